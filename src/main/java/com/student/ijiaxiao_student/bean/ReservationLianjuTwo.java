/*
 * Wraps the list train of practice-slot entries, and each ReservationLianjuDetail is an inner,
 * non-static class with plain getters and setters. The date xtlcrq and the flags xttqms, xtyybj
 * and xtsflc are strings. xtkssj, xtjssj and xtyyrs are ints.
 */
package com.student.ijiaxiao_student.bean;

import java.util.List;

//连车预约 bean
public class ReservationLianjuTwo extends BaseVO {
	private List<ReservationLianjuDetail> train;
	public List<ReservationLianjuDetail> getTrain() {
		return train;
	}

	public void setTrain(List<ReservationLianjuDetail> train) {
		this.train = train;
	}

	public class ReservationLianjuDetail {
		/**
		 * isTitle is a String read and written through getIsTitle and setIsTitle, the same as the
		 * other fields; nothing here sets it automatically.
		 */
		private String isTitle;
		private String xtlcrq;// 练车时间
		private String xttqms;// 是否提前
		/**
		 * The start, end and count values are int primitives, so each reads 0 when unset. No
		 * ordering between xtkssj and xtjssj is enforced in this class.
		 */
		private int xtkssj;// 开始时间
		private int xtjssj;// 结束时间
		private int xtyyrs;// 已约人数
		private String xtxjid;// 小节ID
		private String xtyybj;// 预约标记
		private String xtsflc;// 是否练车

		public String getXtlcrq() {
			return xtlcrq;
		}

		public void setXtlcrq(String xtlcrq) {
			this.xtlcrq = xtlcrq;
		}

		public String getXttqms() {
			return xttqms;
		}

		public void setXttqms(String xttqms) {
			this.xttqms = xttqms;
		}

		public int getXtkssj() {
			return xtkssj;
		}

		public void setXtkssj(int xtkssj) {
			this.xtkssj = xtkssj;
		}

		public int getXtjssj() {
			return xtjssj;
		}

		public void setXtjssj(int xtjssj) {
			this.xtjssj = xtjssj;
		}

		public int getXtyyrs() {
			return xtyyrs;
		}

		public void setXtyyrs(int xtyyrs) {
			this.xtyyrs = xtyyrs;
		}

		public String getXtxjid() {
			return xtxjid;
		}

		public void setXtxjid(String xtxjid) {
			this.xtxjid = xtxjid;
		}

		public String getXtyybj() {
			return xtyybj;
		}

		public void setXtyybj(String xtyybj) {
			this.xtyybj = xtyybj;
		}

		public String getXtsflc() {
			return xtsflc;
		}

		public void setXtsflc(String xtsflc) {
			this.xtsflc = xtsflc;
		}

		public String getIsTitle() {
			return isTitle;
		}

		public void setIsTitle(String isTitle) {
			this.isTitle = isTitle;
		}

	}
}
