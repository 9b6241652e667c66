/*
 * Contract for loading a book list's details and checking whether the list is unlocked.
 */
package com.mitanor.qiye.domain.content;

import android.app.Activity;

/**
 * ClassName:IBookListDetailPresenter
 */
public interface IBookListDetailPresenter {

    void bookListDetails(Activity context,int listId,boolean isRefresh);

    void checkListUnlock(int listId,int position);

}
