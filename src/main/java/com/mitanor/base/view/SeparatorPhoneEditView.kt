/*
 * On every edit, the watcher reduces the text to at most 11 digits and rebuilds it with spaces
 * after the 3rd and 7th digits. It writes the result back only if it differs, then restores the
 * cursor by counting digits. The formatting flag stops that write-back from running the formatting
 * a second time. The listener receives the same digit string that phoneNum reads from the shown
 * text.
 */
package com.mitanor.base.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Phone number input that shows an 11-digit mobile number as "138 1234 5678" while the caller reads
 * the plain digits through [phoneNum] and is told about changes through [setOnTextChange].
 */
class SeparatorPhoneEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The listener is called only from afterTextChanged, once per edit.
     */
    private var onTextChange: ((String) -> Unit)? = null
    /**
     * This flag is true only around the replace call below.
     */
    private var formatting = false

    /**
     * The number without separators.
     */
    val phoneNum: String
        get() = text?.toString()?.replace(SEPARATOR.toString(), "") ?: ""

    init {
        // The phone input type leads the keyboard to offer digits, and the watcher drops any other
        // typed or pasted characters.
        inputType = InputType.TYPE_CLASS_PHONE
        // 11 digits plus the two separators
        filters = arrayOf(InputFilter.LengthFilter(MAX_DIGITS + 2))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The replace below calls this method again; that nested call returns here, and
                // only the outer call notifies the listener.
                if (formatting || s == null) return
                // take keeps the first 11 digits, so pasting 13 digits drops the last two.
                val digits = s.toString().filter { it.isDigit() }.take(MAX_DIGITS)
                val formatted = format(digits)
                // Skipping text that is already correct avoids a needless replace and leaves the
                // cursor where the user put it.
                if (formatted != s.toString()) {
                    formatting = true
                    // Keeps the cursor after the same number of digits as before the reformat.
                    val digitsBeforeCursor = s.subSequence(0, selectionEnd.coerceIn(0, s.length))
                        .count { it.isDigit() }
                    s.replace(0, s.length, formatted)
                    // Example: for "13812" with the cursor at the end, 5 digits precede the
                    // cursor, the text becomes "138 12", and cursorFor returns 6.
                    setSelection(cursorFor(formatted, digitsBeforeCursor))
                    formatting = false
                }
                // The listener is called even when no reformatting was needed, including with ""
                // after the field is cleared.
                onTextChange?.invoke(digits)
            }
        })
    }

    /**
     * Called with the plain digits after every change.
     */
    fun setOnTextChange(listener: (String) -> Unit) {
        onTextChange = listener
    }

    /**
     * Example: "13812345678" becomes "138 1234 5678"; shorter input gets only the separators it
     * reaches, so "1381" becomes "138 1".
     */
    private fun format(digits: String): String {
        val sb = StringBuilder()
        digits.forEachIndexed { index, c ->
            if (index == 3 || index == 7) sb.append(SEPARATOR)
            sb.append(c)
        }
        return sb.toString()
    }

    private fun cursorFor(formatted: String, digitCount: Int): Int {
        // With no digits before the cursor, it goes to the start.
        if (digitCount <= 0) return 0
        var seen = 0
        formatted.forEachIndexed { index, c ->
            if (c.isDigit()) {
                // The cursor lands just after the n-th digit, so after "138" it stays before the
                // following space.
                seen++
                if (seen == digitCount) return index + 1
            }
        }
        // If fewer digits exist than requested, the cursor goes to the end of the text.
        return formatted.length
    }

    companion object {
        private const val SEPARATOR = ' '
        private const val MAX_DIGITS = 11
    }
}
