/*
 * Lazily creates one wrapper around the PDF bean DAO from the shared DAO session. It saves a bean,
 * fetches the single bean for a content id and clears the table.
 */
package com.mitanor.qiye.db;

import com.mitanor.shukebase.db.PdfBean;
import com.mitanor.shukebase.db.PdfBeanDao;
import com.mitanor.shukebase.db.THDatabaseLoader;

public class PDFBeanDaoHelper {

    private final PdfBeanDao pdfBeanDao;
    private static PDFBeanDaoHelper instance;

    private PDFBeanDaoHelper() {
        pdfBeanDao = THDatabaseLoader.getDaoSession().getPdfBeanDao();
    }

    public static PDFBeanDaoHelper getInstance() {
        if (instance == null) {
            instance = new PDFBeanDaoHelper();
        }

        return instance;
    }


    /**
     * A null bean returns -1 without touching the DAO.
     */
    public long insertOrReplaceData(PdfBean data) {
        long id = -1;
        if (data != null) {
            id = pdfBeanDao.insertOrReplace(data);
        }
        return id;
    }

    public PdfBean getPDFDataBy(int contentId) {
        // unique() returns null when nothing matches and throws when more than one row has this
        // content id, so the descending order does not change the result.
        return pdfBeanDao.queryBuilder()
                .where(PdfBeanDao.Properties.ContentId.eq(contentId))
                .orderDesc(PdfBeanDao.Properties.ContentId)
                .build()
                .unique();
    }

    public void deleteData() {
        pdfBeanDao.deleteAll();
    }
}
