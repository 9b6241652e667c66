/*
 * Defines the round trips between the document screens and OfficePresenter. getContentDetail is
 * answered by showDetail, loadFile by showFile, and a failure of either by error. commitRecord
 * reports nothing back.
 */
package com.mitanor.qiye.office

import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukebase.db.ContentBean
import java.io.File

/**
 * MVP contract of the course-document screens (PdfActivity, OfficeActivity): load the class hour's
 * detail, download its document, and commit the study record once it is shown.
 */
interface OfficeContract {

    interface View : IBaseView {
        fun showDetail(contentBean: ContentBean)

        /**
         * Called on the main thread once the file is on disk, whether it was just downloaded or
         * already stored.
         */
        fun showFile(file: File)

        fun error(errorMsg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /** Loads the detail of a class-hour material. */
        fun getContentDetail(classHourId: Int)

        /** Downloads the document at [url] (kept per class hour, with the extension [type]). */
        fun loadFile(url: String?, classHourId: Int, type: String)

        /** Commits the study record of the material; [isDownload] is 1 when the file is local. */
        fun commitRecord(classHourId: Int, contentType: Int, isDownload: Int)
    }
}
