/*
 * Callbacks a book list detail screen receives: loaded details, a load failure with its code, and
 * the unlock check result.
 */
package com.mitanor.qiye.domain.content;

import com.mitanor.shukehttp.bean.BookListDetailsInfo;
import com.mitanor.shukehttp.bean.CheckListUnlock;

public interface IBookListDetailView {
    void bookListDetailsSuccess(BookListDetailsInfo bookListDetailsInfo);

    void bookListDetailsFails(int code, String errorMsg);

    void checkListUnlockSuccess(CheckListUnlock checkListUnlock);
}
