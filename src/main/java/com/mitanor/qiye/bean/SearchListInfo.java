/*
 * Holds two search result lists, one of content items and one of packs, with plain accessors for
 * each.
 */
package com.mitanor.qiye.bean;

import com.mitanor.shukebase.db.PackBean;
import com.mitanor.shukehttp.bean.ContentsItemBean;

import java.io.Serializable;
import java.util.List;

public class SearchListInfo implements Serializable {
    private List<ContentsItemBean> contents;
    private List<PackBean> packs;

    public List<ContentsItemBean> getContents() {
        return contents;
    }

    /**
     * Stores the given list reference as it is, without copying it, so later changes to the
     * caller's list show here; null is kept as null.
     */
    public void setContents(List<ContentsItemBean> songInfos) {
        this.contents = songInfos;
    }

    public void setPacks(List<PackBean> packInfos) {
        this.packs = packInfos;
    }

    public List<PackBean> getPacks() {
        return packs;
    }
}
