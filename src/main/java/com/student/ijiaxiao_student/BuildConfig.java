package com.student.ijiaxiao_student;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
