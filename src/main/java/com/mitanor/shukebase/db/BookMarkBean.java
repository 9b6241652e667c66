/*
 * Holds one bookmark as a mutable bean: a nullable database id, the current and total page
 * numbers, a time and a name kept as strings, and the id of the content it belongs to.
 * BookMarkBeanDao builds new instances through the six-argument constructor and refreshes existing
 * ones through the setters.
 */
package com.mitanor.shukebase.db;

/**
 * 书签相关字段
 */

public class BookMarkBean {

    /**
     * Null until the row is inserted; BookMarkBeanDao.hasKey tests this, and updateKeyAfterInsert
     * fills it with the new row id.
     */
    private Long id;
    private int currentPage;
    private int totalPage;
    private String bookMarkTime;
    private String bookMarkName;
    /**
     * Links the bookmark to its content; _queryPdfBean_BooMarks selects the bookmarks whose
     * CONTENT_ID equals this value.
     */
    private long contentId;


    public BookMarkBean(Long id, int currentPage, int totalPage,
            String bookMarkTime, String bookMarkName, long contentId) {
        this.id = id;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        this.bookMarkTime = bookMarkTime;
        this.bookMarkName = bookMarkName;
        this.contentId = contentId;
    }

    public BookMarkBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public int getCurrentPage() {
        return currentPage;
    }



    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getBookMarkTime() {
        return bookMarkTime;
    }

    public void setBookMarkTime(String bookMarkTime) {
        this.bookMarkTime = bookMarkTime;
    }

    public String getBookMarkName() {
        return bookMarkName;
    }

    public void setBookMarkName(String bookMarkName) {
        this.bookMarkName = bookMarkName;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
