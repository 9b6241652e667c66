/*
 * Keeps the classroom search history in the local database through one shared helper. getInstance
 * builds the helper on first use, and callers then read the history newest first, add one search
 * at a time, or clear it. The shared DAO session must be available before the first getInstance
 * call, because the constructor fetches the DAO from it.
 */
package com.brivario.search.db;

import com.mitanor.shukebase.db.MaterialSearchBean;
import com.mitanor.shukebase.db.MaterialSearchBeanDao;
import com.mitanor.shukebase.db.THDatabaseLoader;

import java.util.List;

/**
 * Singleton over the classroom search-history DAO; the DAO is fetched once from the shared session
 * when the instance is first created.
 */
public class MaterialSearchBeanDaoHelper {
    private final MaterialSearchBeanDao materialSearchBeanDao;
    private static MaterialSearchBeanDaoHelper instance;

    private MaterialSearchBeanDaoHelper() {
        materialSearchBeanDao = THDatabaseLoader.getDaoSession().getMaterialSearchBeanDao();
    }

    /**
     * Lazy init is unsynchronized, so concurrent first calls may build two instances.
     */
    public static MaterialSearchBeanDaoHelper getInstance() {
        if (instance == null) {
            instance = new MaterialSearchBeanDaoHelper();
        }
        return instance;
    }

    /**
     * Every stored search, newest first.
     */
    public List<MaterialSearchBean> getOrderAllData() {
        return materialSearchBeanDao.queryBuilder()
                .orderDesc(MaterialSearchBeanDao.Properties.SearchDate)
                .list();
    }

    /**
     * Returns the row id, or -1 when bean is null and nothing is written.
     */
    public long insert(MaterialSearchBean bean) {
        long id = -1;
        if (bean != null) {
            id = materialSearchBeanDao.insert(bean);
        }
        return id;
    }

    /**
     * Removes every stored search at once, so a later getOrderAllData returns an empty list.
     */
    public void deleteAll() {
        materialSearchBeanDao.deleteAll();
    }
}
