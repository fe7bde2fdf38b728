/*
 * Wraps the exam list under exam. Each ReservationExamDateil is an inner, non-static class that
 * holds one entry's strings plus the int xtksrs, with plain getters and setters. Dates such as
 * xtksrq stay strings and are never parsed here.
 */
package com.student.ijiaxiao_student.bean;

import java.util.List;

public class ReservationExam extends BaseVO {

	public ReservationExam() {
		super();
	}

	private List<ReservationExamDateil> exam;

	public List<ReservationExamDateil> getExam() {
		return exam;
	}

	public void setExam(List<ReservationExamDateil> exam) {
		this.exam = exam;
	}

	// 预约考试
	public class ReservationExamDateil {
		private String kmksid;// 科目考试
		private String xtkmid;// 科目ID
		private String xtkmbt;// 科目标题
		/**
		 * This is an int primitive, so it reads 0 when never set and can never be null, unlike
		 * every other field in the class.
		 */
		private int xtksrs;// 开始人数
		private String xtksyy;// 考试原因
		private String xtksrq;// 考试日期
		private String xttqms;// 是否提前
		
		public String getXtksrq() {
			return xtksrq;
		}

		public void setXtksrq(String xtksrq) {
			this.xtksrq = xtksrq;
		}

		public String getXttqms() {
			return xttqms;
		}

		public void setXttqms(String xttqms) {
			this.xttqms = xttqms;
		}

		public String getXtkmbt() {
			return xtkmbt;
		}

		public void setXtkmbt(String xtkmbt) {
			this.xtkmbt = xtkmbt;
		}

		public String getXtkmid() {
			return xtkmid;
		}

		public void setXtkmid(String xtkmid) {
			this.xtkmid = xtkmid;
		}
	

		public int getXtksrs() {
			return xtksrs;
		}

		public void setXtksrs(int xtksrs) {
			this.xtksrs = xtksrs;
		}

		public String getKmksid() {
			return kmksid;
		}

		public void setKmksid(String kmksid) {
			this.kmksid = kmksid;
		}

		public String getXtksyy() {
			return xtksyy;
		}

		public void setXtksyy(String xtksyy) {
			this.xtksyy = xtksyy;
		}

	}
}
