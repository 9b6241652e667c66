/*
 * Single request entry; SchoolBagPresenter treats type 1 as contents and any other value as packs.
 */
package com.mitanor.qiye.domain.bag;

public interface ISchoolBagPresenter {

    void getSchoolBagRepository(int type);
}
