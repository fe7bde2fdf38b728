/*
 * Wraps the coach list under coach, and each ReservationCoachDatail holds one coach's values with
 * getters and setters only. The detail class is an inner, non-static class that implements
 * Serializable. It mixes types: most values are strings, while xtpjdj is a float and xtsysl is an
 * int.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

public class ReservationCoach extends BaseVO {
	private List<ReservationCoachDatail> coach;

	public List<ReservationCoachDatail> getCoach() {
		return coach;
	}

	public void setCoach(List<ReservationCoachDatail> coach) {
		this.coach = coach;
	}

	// 预约陪练
	public class ReservationCoachDatail implements Serializable {
		private static final long serialVersionUID = 1L;
		private String xtyhid;// 教练ID
		private String xtyhxm;// 教练姓名
		private String xttglv;// 通过率
		/**
		 * xtpjdj and xtsysl are primitives, so they read 0 when never set. An absent value cannot
		 * be told apart from a real zero.
		 */
		private float xtpjdj;// 评价等级
		private String xtgxms;// 积分
		private String xtlxdh;// 联系电话
		private int xtsysl;// 剩余数量
		/**
		 * Unlike the other fields, this one has its accessors declared first, and it is handled
		 * the same way as the rest.
		 */
		private String xtgxtx;
		public String getXtgxtx() {
			return xtgxtx;
		}

		public void setXtgxtx(String xtgxtx) {
			this.xtgxtx = xtgxtx;
		}

		public String getXtyhid() {
			return xtyhid;
		}

		public void setXtyhid(String xtyhid) {
			this.xtyhid = xtyhid;
		}

		public String getXtyhxm() {
			return xtyhxm;
		}

		public void setXtyhxm(String xtyhxm) {
			this.xtyhxm = xtyhxm;
		}

		public String getXttglv() {
			return xttglv;
		}

		public void setXttglv(String xttglv) {
			this.xttglv = xttglv;
		}

		public float getXtpjdj() {
			return xtpjdj;
		}

		public void setXtpjdj(float xtpjdj) {
			this.xtpjdj = xtpjdj;
		}

		public String getXtgxms() {
			return xtgxms;
		}

		public void setXtgxms(String xtgxms) {
			this.xtgxms = xtgxms;
		}

		public String getXtlxdh() {
			return xtlxdh;
		}

		public void setXtlxdh(String xtlxdh) {
			this.xtlxdh = xtlxdh;
		}

		public int getXtsysl() {
			return xtsysl;
		}

		public void setXtsysl(int xtsysl) {
			this.xtsysl = xtsysl;
		}

	}
}
