/*
 * Holds one CourseV2Dao per session, built on the session's own copy of the master's config, so
 * identity caches are not shared between sessions.
 */
package com.obdelin.timetab.utils.timetab.beanv2;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseV2DaoConfig;

    private final CourseV2Dao courseV2Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session a private identity scope, and the type chosen by DaoMaster
        // decides whether loaded entities are cached.
        courseV2DaoConfig = daoConfigMap.get(CourseV2Dao.class).clone();
        courseV2DaoConfig.initIdentityScope(type);

        courseV2Dao = new CourseV2Dao(courseV2DaoConfig, this);

        registerDao(CourseV2.class, courseV2Dao);
    }

    public void clear() {
        // Dropping cached entities makes later loads build fresh objects from the database.
        courseV2DaoConfig.clearIdentityScope();
    }

    public CourseV2Dao getCourseV2Dao() {
        return courseV2Dao;
    }

}
