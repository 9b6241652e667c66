/*
 * One saved search entry: the keyword that was typed and when it was searched, plus a row id.
 * MaterialSearchBeanDao fills instances from table rows and reads them back through the getters
 * when saving.
 */
package com.mitanor.shukebase.db;

import java.util.Date;

/**
 * 课堂搜索历史
 */
public class MaterialSearchBean {

    /**
     * Null until the bean is stored. A null id is left unbound on insert, so SQLite assigns the
     * key and the DAO writes it back here.
     */
    private Long id;
    /**
     * 搜索关键字
     */
    private String search_name;
    /**
     * 搜索时间，历史按它倒序显示
     */
    private Date searchDate;

    /**
     * Argument order matches the column order the DAO reads in readEntity.
     */
    public MaterialSearchBean(Long id, String search_name, Date searchDate) {
        this.id = id;
        this.search_name = search_name;
        this.searchDate = searchDate;
    }

    public MaterialSearchBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public Date getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }
}
