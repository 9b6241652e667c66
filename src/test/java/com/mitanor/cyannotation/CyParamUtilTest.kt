/*
 * Checks that CyParamUtil.initParam fills a Fragment's @CyParam fields from its arguments Bundle.
 * A field is read under its explicit key when one is given, otherwise under the field's name. A
 * field with no matching argument keeps its initial value. Arrays of Bundles arrive from a
 * Parcelable array argument.
 */
package com.mitanor.cyannotation

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.mitanor.cyannotation.util.CyParamUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screens receive their arguments through @CyParam fields. */
@RunWith(RobolectricTestRunner::class)
class CyParamUtilTest {

    class Screen : Fragment() {
        /**
         * Explicit key: filled from "pack_id", not from "packId".
         */
        @CyParam("pack_id")
        var packId: Int = 0

        @CyParam
        var title: String = "default"

        @CyParam
        var from: String = "home"

        /**
         * Nullable and starting null, so a non-null value after initParam can only come from the
         * "pages" argument.
         */
        @CyParam
        var pages: Array<Bundle>? = null
    }

    @Test
    fun argumentsFillTheAnnotatedFieldsByKeyOrFieldName() {
        val page = Bundle().apply { putInt("n", 2) }
        val screen = Screen().apply {
            arguments = Bundle().apply {
                putInt("pack_id", 42)
                putString("title", "课程")
                // Stored as a Parcelable array; the field is typed Array<Bundle>, so initParam
                // must bring it over as Bundles.
                putParcelableArray("pages", arrayOf<Parcelable>(page))
            }
        }
        CyParamUtil.initParam(screen)

        assertEquals(42, screen.packId)
        assertEquals("课程", screen.title)
        // The arguments have no "from", so the initializer "home" survives.
        assertEquals("home", screen.from)
        assertEquals(2, screen.pages!![0].getInt("n"))
    }
}
