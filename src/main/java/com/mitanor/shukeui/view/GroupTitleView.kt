/*
 * Builds a titled section by inflating a title layout into itself. When a subclass overrides
 * childLayoutId, it also inflates that layout as the body inside the flChild container. setTitle
 * fills the SubTitleView, and findV looks up views in the body.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.shukeui.R

open class GroupTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    val options = ImageOptions(R.mipmap.brivario_ui_img_default_102_130, R.mipmap.brivario_ui_img_default_102_130).apply {
        radius = 4
    }

    private var childView: View? = null

    /**
     * childLayoutId is read during construction, before a subclass's own properties are set up, so
     * an override must not depend on them.
     */
    init {
        inflate(context, R.layout.brivario_ui_view_group_title, this)
        val layoutId = childLayoutId
        if (layoutId != 0) {
            // The body is inflated without a parent, so addChildView supplies its layout params.
            childView = View.inflate(context, layoutId, null)
            addChildView(childView!!)
        }
    }

    open val childLayoutId: Int
        get() = 0

    fun setTitle(title: String?, titleClick: View.OnClickListener? = null) {
        findViewById<SubTitleView>(R.id.stv).setTitleDes(title)
        // With no listener, any earlier subtitle or click handler stays in place.
        if (titleClick != null) {
            findViewById<SubTitleView>(R.id.stv).setSubTitleDes("查看全部")
            findViewById<SubTitleView>(R.id.stv).setOnClickListener(titleClick)
        }
    }

    private fun addChildView(view: View): Unit {
        findViewById<FrameLayout>(R.id.flChild).run {
            removeAllViews()
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            addView(view, FrameLayout.LayoutParams(-1, -2))
        }
    }

    fun <T : View> findV(id: Int, view: View? = null): T? {
        // Returns null when there is no body and no view is passed.
        return (view ?: childView)?.findViewById<T>(id)
    }
}
