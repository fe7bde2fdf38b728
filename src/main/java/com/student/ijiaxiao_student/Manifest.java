/*
 * Holds the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.student.ijiaxiao_student;

/**
 * 自动生成的帮助类，表示应用程序的清单。
 */

public  final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.student.ijiaxiao_student.permission.JPUSH_MESSAGE";
    }
}
