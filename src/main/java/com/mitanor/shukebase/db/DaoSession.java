/*
 * Holds one DAO per entity table, each bound to a clone of the master's config that carries this
 * session's identity scope type. The constructor clones each config from the map built by
 * DaoMaster and sets its scope. It then builds each DAO on its config and registers it by entity
 * class with AbstractDaoSession, so generic calls on an entity find the right DAO. clear empties
 * all identity scopes. The getters return the DAOs built here, which stay the same for the
 * session's whole life.
 */
package com.mitanor.shukebase.db;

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

    /**
     * One config per DAO, cloned from the master's map and given the identity scope type passed to
     * the constructor.
     */
    private final DaoConfig bookMarkBeanDaoConfig;
    private final DaoConfig contentBeanDaoConfig;
    private final DaoConfig materialSearchBeanDaoConfig;
    private final DaoConfig musicBeanDaoConfig;
    private final DaoConfig packBeanDaoConfig;
    private final DaoConfig pdfBeanDaoConfig;
    private final DaoConfig playTempRecordDaoConfig;
    private final DaoConfig studyRecordDaoConfig;

    private final BookMarkBeanDao bookMarkBeanDao;
    private final ContentBeanDao contentBeanDao;
    private final MaterialSearchBeanDao materialSearchBeanDao;
    private final MusicBeanDao musicBeanDao;
    private final PackBeanDao packBeanDao;
    private final PdfBeanDao pdfBeanDao;
    private final PlayTempRecordDao playTempRecordDao;
    private final StudyRecordDao studyRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a class DaoMaster did not register, and clone on that null throws.
        // Each config is cloned and scoped here, before the DAOs are built below.
        bookMarkBeanDaoConfig = daoConfigMap.get(BookMarkBeanDao.class).clone();
        bookMarkBeanDaoConfig.initIdentityScope(type);

        contentBeanDaoConfig = daoConfigMap.get(ContentBeanDao.class).clone();
        contentBeanDaoConfig.initIdentityScope(type);

        materialSearchBeanDaoConfig = daoConfigMap.get(MaterialSearchBeanDao.class).clone();
        materialSearchBeanDaoConfig.initIdentityScope(type);

        musicBeanDaoConfig = daoConfigMap.get(MusicBeanDao.class).clone();
        musicBeanDaoConfig.initIdentityScope(type);

        packBeanDaoConfig = daoConfigMap.get(PackBeanDao.class).clone();
        packBeanDaoConfig.initIdentityScope(type);

        pdfBeanDaoConfig = daoConfigMap.get(PdfBeanDao.class).clone();
        pdfBeanDaoConfig.initIdentityScope(type);

        playTempRecordDaoConfig = daoConfigMap.get(PlayTempRecordDao.class).clone();
        playTempRecordDaoConfig.initIdentityScope(type);

        studyRecordDaoConfig = daoConfigMap.get(StudyRecordDao.class).clone();
        studyRecordDaoConfig.initIdentityScope(type);

        // Built only after every config is scoped, each DAO with its own config and this session.
        bookMarkBeanDao = new BookMarkBeanDao(bookMarkBeanDaoConfig, this);
        contentBeanDao = new ContentBeanDao(contentBeanDaoConfig, this);
        materialSearchBeanDao = new MaterialSearchBeanDao(materialSearchBeanDaoConfig, this);
        musicBeanDao = new MusicBeanDao(musicBeanDaoConfig, this);
        packBeanDao = new PackBeanDao(packBeanDaoConfig, this);
        pdfBeanDao = new PdfBeanDao(pdfBeanDaoConfig, this);
        playTempRecordDao = new PlayTempRecordDao(playTempRecordDaoConfig, this);
        studyRecordDao = new StudyRecordDao(studyRecordDaoConfig, this);

        // Registers each DAO under its entity class for AbstractDaoSession's generic insert, load
        // and query methods.
        registerDao(BookMarkBean.class, bookMarkBeanDao);
        registerDao(ContentBean.class, contentBeanDao);
        registerDao(MaterialSearchBean.class, materialSearchBeanDao);
        registerDao(MusicBean.class, musicBeanDao);
        registerDao(PackBean.class, packBeanDao);
        registerDao(PdfBean.class, pdfBeanDao);
        registerDao(PlayTempRecord.class, playTempRecordDao);
        registerDao(StudyRecord.class, studyRecordDao);
    }
    
    /**
     * Empties every identity scope, so entities loaded afterwards are new objects even for rows
     * that were loaded before.
     */
    public void clear() {
        bookMarkBeanDaoConfig.clearIdentityScope();
        contentBeanDaoConfig.clearIdentityScope();
        materialSearchBeanDaoConfig.clearIdentityScope();
        musicBeanDaoConfig.clearIdentityScope();
        packBeanDaoConfig.clearIdentityScope();
        pdfBeanDaoConfig.clearIdentityScope();
        playTempRecordDaoConfig.clearIdentityScope();
        studyRecordDaoConfig.clearIdentityScope();
    }

    /**
     * The DAO fields are final, so each getter returns the same instance for the session's whole
     * life.
     */
    public BookMarkBeanDao getBookMarkBeanDao() {
        return bookMarkBeanDao;
    }

    public ContentBeanDao getContentBeanDao() {
        return contentBeanDao;
    }

    public MaterialSearchBeanDao getMaterialSearchBeanDao() {
        return materialSearchBeanDao;
    }

    public MusicBeanDao getMusicBeanDao() {
        return musicBeanDao;
    }

    public PackBeanDao getPackBeanDao() {
        return packBeanDao;
    }

    public PdfBeanDao getPdfBeanDao() {
        return pdfBeanDao;
    }

    public PlayTempRecordDao getPlayTempRecordDao() {
        return playTempRecordDao;
    }

    public StudyRecordDao getStudyRecordDao() {
        return studyRecordDao;
    }

}
