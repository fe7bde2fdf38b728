/*
 * Describes one record of String values together with two lists of nested records, fee and
 * environment, all reached through plain getters and setters. The class and both nested types
 * implement Serializable, but none declares serialVersionUID, so the runtime derives one from each
 * class's shape and adding, removing or renaming members changes it. Every scalar here is a
 * String, so no parsing or checking happens in this class. xtxysl and xtbmfy, which
 * DrivingSchoolMessageDetail holds as int and Double, stay text here.
 */
package com.student.ijiaxiao_student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 驾校信息
 */
public class DVSC extends BaseVO implements Serializable {
    /**
     * Kept as given, null included. The nested fee and environment records carry their own xtjxid,
     * and nothing here keeps those in step with this one.
     */
    private String xtjxid;
    private String xtyhdj;
    private String xtbmfy;
    private String xtllsl;
    private String xtyhxm;
    private String xtgxtx;
    private String xtxysl;
    private String xtjjxx;
    private String news;
    private String score;
    private String xtdzmc;
    private String xtlxdh;
    private String xtlcmc;
    /***
     * 概要
     */
    private String synopsis;
    /***
     * 费用
     */
    private List<DVSC.fee> fee;
    /***
     * 环境
     */
    private List<environment> environment;

    /**
     * Static nested, so instances are created without a DVSC instance. Inside DVSC, the simple
     * name environment means this class in type positions and the list field in expressions.
     */
    public static class environment implements Serializable {
        /**
         * xtljdz:数据类型为String  描述为 环境图片地址
         * xtjxid:数据类型为String  描述为 驾校id
         */
        private String xtyhid;
        private String xtljdz;
        private String xtjxid;

        public String getXtyhid() {
            return xtyhid;
        }

        public void setXtyhid(String xtyhid) {
            this.xtyhid = xtyhid;
        }

        public String getXtjxid() {
            return xtjxid;
        }

        public void setXtjxid(String xtjxid) {
            this.xtjxid = xtjxid;
        }

        public String getXtljdz() {
            return xtljdz;
        }

        public void setXtljdz(String xtljdz) {
            this.xtljdz = xtljdz;
        }
    }

    /**
     * Static nested type whose name matches the fee field. Inside DVSC, fee in a type position
     * means this class and in an expression means the list; the accessors spell the type DVSC.fee,
     * which resolves the same way.
     */
    public static class fee implements Serializable {
        /**
         * xtflid 数据类型为String  描述为驾校收费分类id
         * xtjxid,数据类型为String  描述为 驾校id
         * xtjzfy, 数据类型为 String  描述为 减征费用
         * xtjzbt,      数据类型为 String  描述为 减征标题
         * xtjznr,      数据类型为 String  描述为 减征内容
         * jxflbz 是否有减征标识 y有 n无
         */

        private String xtflid;
        private String xtjxid;
        private String xtjzfy;
        private String xtjzbt;
        private String xtjznr;
        /**
         * Held as a String rather than a boolean, so callers compare text, and any other value is
         * stored unchanged.
         */
        private String jxflbz;

        public String getXtflid() {
            return xtflid;
        }

        public void setXtflid(String xtflid) {
            this.xtflid = xtflid;
        }

        public String getXtjxid() {
            return xtjxid;
        }

        public void setXtjxid(String xtjxid) {
            this.xtjxid = xtjxid;
        }

        public String getXtjzbt() {
            return xtjzbt;
        }

        public void setXtjzbt(String xtjzbt) {
            this.xtjzbt = xtjzbt;
        }

        public String getXtjzfy() {
            return xtjzfy;
        }

        public void setXtjzfy(String xtjzfy) {
            this.xtjzfy = xtjzfy;
        }

        public String getXtjznr() {
            return xtjznr;
        }

        public void setXtjznr(String xtjznr) {
            this.xtjznr = xtjznr;
        }

        public String getJxflbz() {
            return jxflbz;
        }

        public void setJxflbz(String jxflbz) {
            this.jxflbz = jxflbz;
        }
    }


    public String getXtyhxm() {
        return xtyhxm;
    }

    public void setXtyhxm(String xtyhxm) {
        this.xtyhxm = xtyhxm;
    }

    public String getXtgxtx() {
        return xtgxtx;
    }

    public void setXtgxtx(String xtgxtx) {
        this.xtgxtx = xtgxtx;
    }

    public String getXtyhdj() {
        return xtyhdj;
    }

    public void setXtyhdj(String xtyhdj) {
        this.xtyhdj = xtyhdj;
    }

    public String getXtxysl() {
        return xtxysl;
    }

    public void setXtxysl(String xtxysl) {
        this.xtxysl = xtxysl;
    }

    public String getXtbmfy() {
        return xtbmfy;
    }

    public void setXtbmfy(String xtbmfy) {
        this.xtbmfy = xtbmfy;
    }

    public String getXtllsl() {
        return xtllsl;
    }

    public void setXtllsl(String xtllsl) {
        this.xtllsl = xtllsl;
    }

    public String getXtjxid() {
        return xtjxid;
    }

    public void setXtjxid(String xtjxid) {
        this.xtjxid = xtjxid;
    }

    public String getXtjjxx() {
        return xtjjxx;
    }

    public void setXtjjxx(String xtjjxx) {
        this.xtjjxx = xtjjxx;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setFee runs, so callers that
     * iterate it must check for null first.
     */
    public List<DVSC.fee> getFee() {
        return fee;
    }

    public void setFee(List<DVSC.fee> fee) {
        this.fee = fee;
    }

    public List<DVSC.environment> getEnvironment() {
        return environment;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getEnvironment.
     */
    public void setEnvironment(List<DVSC.environment> environment) {
        this.environment = environment;
    }

    public String getXtdzmc() {
        return xtdzmc;
    }

    public void setXtdzmc(String xtdzmc) {
        this.xtdzmc = xtdzmc;
    }

    public String getXtlxdh() {
        return xtlxdh;
    }

    public void setXtlxdh(String xtlxdh) {
        this.xtlxdh = xtlxdh;
    }

    public String getXtlcmc() {
        return xtlcmc;
    }

    public void setXtlcmc(String xtlcmc) {
        this.xtlcmc = xtlcmc;
    }
}
