/*
 * Opens classroom documents as the enterprise customer and checks two things: each document type
 * routes to its own screen, and the downloaded bytes equal the file in BackendServer's resources.
 * Both tests share open(), which starts the screen, waits for the title, waits for a non-empty
 * local file, then compares the bytes.
 */
package com.mitanor.qiye.office

import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.mitanor.base.utils.FileUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Classroom documents of the enterprise customer: the screen for the type shows the document it downloaded. */
class DocumentJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Before
    fun prepare() {
        // Storage write permission is granted before each test so the download into the file store
        // can go ahead.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun <T : Activity> open(material: Int, type: Int, cls: Class<T>, titleId: Int, title: String, doc: String) {
        // go2Office is called with a built Activity rather than the application, the way a
        // classroom screen calls it.
        IntentUtil.go2Office(Robolectric.buildActivity(Activity::class.java).setup().get(), material, type) // a classroom screen's call
        val screen = driver.awaitStart(cls)
        driver.await("the document's title") { screen.findViewById<TextView>(titleId).text.takeIf { it == title } }
        // The local name is the material id plus the document's extension; for example, 80111 and
        // handbook.pdf give office/80111.pdf.
        val local = File(FileUtils.getFileStoreRoot(FileUtils.TYPE_DOWNLOAD, false), "office/$material.${doc.substringAfter('.')}")
        // File.length() is 0 for a missing file as well as an empty one, so this waits for the
        // file to exist and hold content.
        driver.await("the downloaded document") { local.takeIf { it.length() > 0 } }
        // Both sides are turned into lists because assertEquals on byte arrays would compare
        // identity, not content.
        assertEquals(BackendServer::class.java.getResource("docs/$doc")!!.readBytes().toList(), local.readBytes().toList())
    }

    @Test
    fun job70PdfMaterialIsDownloadedIntoThePdfScreen() =
        open(80111, 3, PdfActivity::class.java, R.id.tvTitle, "员工手册", "handbook.pdf")

    @Test
    fun job70WordMaterialIsDownloadedIntoTheDocumentScreen() =
        open(80212, 4, OfficeActivity::class.java, R.id.tvOfficeTitle, "账号安全制度", "rules.docx")
}
