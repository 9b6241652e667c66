/*
 * A RelativeLayout action bar that inflates its own layout, then reads XML attributes to set the
 * background, the title, the right-side text and the right-icon tint. After construction, public
 * setters change the title, show the back button, and switch the right slot between text mode and
 * icon mode. Showing one mode hides the other and makes the vRight container visible. The
 * rightIconColor field is shared between init and setRightIcon. XML or a colour string can set it,
 * and any non-zero value tints each icon set later.
 */
package com.mitanor.base.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout

import androidx.core.graphics.drawable.DrawableCompat

import com.mitanor.base.R
import com.mitanor.base.utils.AppConfig

import kotlinx.android.synthetic.main.base_custom_action_bar.view.*

class CustomActionBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    // Zero means "no tint". The value persists, so a later setRightIcon call without a colour
    // string reuses the last colour set.
    private var rightIconColor = 0
    // Treated as a colour resource id and resolved through resources.getColor. It is the fallback
    // for the title and right text when the XML gives no colour.
    private var defaultTextColor = AppConfig.getTitleColor(context)

    init {
        // Inflating first, with this view as the root, creates title, rightText and the other
        // child views before init writes attributes into them.
        View.inflate(context, R.layout.base_custom_action_bar, this)
        // The TypedArray must be recycled once reading is done; the finally block does this even
        // if reading throws.
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomActionBar);
        try {
            if (typeArray.hasValue(R.styleable.CustomActionBar_barBg)) {
                val bg = typeArray.getDrawable(R.styleable.CustomActionBar_barBg)
                // API 16 added the background setter; older versions only have
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.background = bg
                } else {
                    view.setBackgroundDrawable(bg)
                }
            }

            // When the attribute is absent, getString yields null, so the title starts empty.
            title.text = typeArray.getString(R.styleable.CustomActionBar_title)
            if (typeArray.hasValue(R.styleable.CustomActionBar_titleColor)) {
                title.setTextColor(
                    typeArray.getColor(
                        R.styleable.CustomActionBar_titleColor,
                        Color.BLACK
                    )
                )
            } else {
                // On API 23 and above, getColor takes a theme argument, passed here as null; older
                // versions only have the one-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    title.setTextColor(resources.getColor(defaultTextColor, null))
                } else {
                    title.setTextColor(resources.getColor(defaultTextColor))
                }
            }
            // The size from getDimension is in pixels, so it is applied with the pixel unit.
            if (typeArray.hasValue(R.styleable.CustomActionBar_titleSize)) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typeArray.getDimension(R.styleable.CustomActionBar_titleSize, 18f))
            }

            if (typeArray.hasValue(R.styleable.CustomActionBar_rightTextColor)) {
                rightText.setTextColor(
                    typeArray.getColor(
                        R.styleable.CustomActionBar_rightTextColor,
                        Color.BLACK
                    )
                )
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    rightText.setTextColor(resources.getColor(defaultTextColor, null))
                } else {
                    rightText.setTextColor(resources.getColor(defaultTextColor))
                }
            }
            if (typeArray.hasValue(R.styleable.CustomActionBar_rightTextSize)) {
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typeArray.getDimension(R.styleable.CustomActionBar_rightTextSize, 15f))
            }
            if (typeArray.hasValue(R.styleable.CustomActionBar_rightIconColor)) {
                // Holds a color value, which setRightIcon uses directly as the tint.
                rightIconColor =
                    typeArray.getColor(R.styleable.CustomActionBar_rightIconColor, 0)
            }
        } catch (e: Exception) {
            // If any attribute read throws, the remaining attributes are not applied, but the
            // TypedArray is still recycled.
            e.printStackTrace()
        } finally {
            typeArray.recycle()
        }
    }

    // A null or empty value is ignored, so the current title stays.
    fun setTitle(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            title.text = value
        }
    }

    // Same rule as the String overload: null or empty input keeps the current title.
    fun setTitle(value: CharSequence?) {
        if (!TextUtils.isEmpty(value)) {
            title.text = value
        }
    }

    // The back button only becomes visible once a listener is attached.
    fun setOnBackClick(onClickListener: OnClickListener) {
        back.setOnClickListener(onClickListener)
        back.visibility = View.VISIBLE
    }

    // Swaps the back image first, then applies the listener and visibility through the
    // one-argument overload.
    fun setOnBackClick(resId: Int, onClickListener: OnClickListener) {
        back.setImageResource(resId)
        setOnBackClick(onClickListener)
    }

    // The argument is a colour resource id, not an ARGB value, because it goes through
    // resources.getColor.
    fun setCenterColor(color: Int) {
        title.setTextColor(resources.getColor(color))
    }

    // Switches the right slot to text mode: the icon is hidden and the text and its container are
    // shown.
    fun setRightText(value: String, onClick: OnClickListener) {
        rightText.text = value
        rightText.setOnClickListener(onClick)
        rightIcon.visibility = View.GONE
        rightText.visibility = View.VISIBLE
        vRight.visibility = View.VISIBLE
    }

    fun getRightText(): String {
        return rightText.text.toString()
    }

    // iconColor is parsed with Color.parseColor, for example "#FF0000", and stored in
    // rightIconColor for later calls. An unparseable string throws IllegalArgumentException.
    fun setRightIcon(resId: Int, iconColor: String = "", onClickListener: OnClickListener) {
        val drawable = resources.getDrawable(resId)
        if (!TextUtils.isEmpty(iconColor)) {
            rightIconColor = Color.parseColor(iconColor)
        }
        // A colour of 0 (fully transparent) is the "no tint" marker, so the drawable keeps its own
        // colours.
        if (rightIconColor != 0) {
            DrawableCompat.setTint(drawable, rightIconColor)
        }
        rightIcon.setImageDrawable(drawable)
        rightIcon.setOnClickListener(onClickListener)
        rightText.visibility = View.GONE
        rightIcon.visibility = View.VISIBLE
        vRight.visibility = View.VISIBLE
    }

    // GONE is turned into INVISIBLE, so the right container keeps occupying its layout space;
    // other values pass through unchanged.
    fun setRightVisible(visible: Int) {
        if (visible == View.GONE) {
            vRight.visibility = View.INVISIBLE
        } else {
            vRight.visibility = visible
        }
    }

    // Unlike the two-argument overload, this leaves the click listener and the icon's visibility
    // unchanged.
    fun setRightText(value: String) {
        rightText.text = value
        vRight.visibility = View.VISIBLE
    }
}
