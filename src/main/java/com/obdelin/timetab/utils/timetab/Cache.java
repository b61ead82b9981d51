/*
 * Holds one process-wide greenDAO session over the timetab.db database file and hands out its
 * course DAO. init must run before getCourseV2Dao, or daoSession is still null. Each call to init
 * opens a new helper and replaces the session.
 */
package com.obdelin.timetab.utils.timetab;

import android.content.Context;

import com.obdelin.timetab.utils.timetab.beanv2.CourseV2Dao;
import com.obdelin.timetab.utils.timetab.beanv2.DaoMaster;
import com.obdelin.timetab.utils.timetab.beanv2.DaoSession;

/**
 * 课程表数据库 -- timetab.db
 */
public class Cache {
    private static final Cache INSTANCE = new Cache();
    private DaoSession daoSession;

    public static Cache instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The dev helper drops and recreates its tables when the schema version changes, so stored
        // courses do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "timetab.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public CourseV2Dao getCourseV2Dao() {
        return daoSession.getCourseV2Dao();
    }
}
