/*
 * Touch listener for a TextView showing a Spannable: it maps each touch point to a character
 * offset and looks for a ClickableSpan there. A down on a span highlights that span's text and
 * marks the press. An up fires the span's click only after such a down, then clears the highlight.
 * Touches elsewhere tint the whole view on down and are passed on.
 */
package com.mitanor.qiye.view.commenview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitanor.qiye.R;

public class TouchEventHelper implements View.OnTouchListener {
	private Spannable spannable;
	private static String TAG = "TouchEventHelper";
	private BackgroundColorSpan mBgSpan;
	/**
	 * Set true by a down on a span and false by a down elsewhere, so an up fires a click only when
	 * the gesture began on a span.
	 */
	private boolean isClickableSpanDownEvent;
	private int textViewBgColor;
	private int clickableSpanBgClor;

	public TouchEventHelper(Spannable spannable) {
		this.spannable = spannable;
	}

	public TouchEventHelper(Spannable spannable, int clickableSpanBgClor,int textViewBgColor) {
		this(spannable);
		this.textViewBgColor = textViewBgColor;
		this.clickableSpanBgClor = clickableSpanBgClor;
	}

	private void resetViewBg(TextView view) {
		if (view == null) {
			return;
		}
		Selection.removeSelection(spannable);
		view.setBackgroundResource(R.color.transparent);
	}

	private void resetClickableSpanBg(TextView view) {
		if (view == null) {
			return;
		}
		if (mBgSpan != null) {
			spannable.removeSpan(mBgSpan);
		}
		// setText re-applies the spannable so the removed highlight is redrawn away.
		view.setText(spannable);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int action = ev.getAction();
		if (!(v instanceof TextView)) {
			return false;
		}
		TextView widget = (TextView) v;
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		// Turns view coordinates into layout coordinates, e.g. x=50 with 10px left padding and
		// scrollX 5 becomes 45.
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		if (layout == null) {
			return false;
		}

		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		// 是否被点击了需要响应的文字 即 ClickableSpan
		ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
		if (link == null || link.length == 0) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				resetViewBg(widget);
				resetClickableSpanBg(widget);
			}else if (action == MotionEvent.ACTION_DOWN) {
				v.setBackgroundColor(textViewBgColor);
				isClickableSpanDownEvent = false;

			}else if(action == MotionEvent.ACTION_MOVE){
				// 移动时保持当前背景状态
			}
			else {
				resetViewBg(widget);
				resetClickableSpanBg(widget);
			}

			// Returning false leaves touches off any span to the view's other handling.
			return false;
		}

		if (action == MotionEvent.ACTION_UP) {
			resetViewBg(widget);
			if(isClickableSpanDownEvent) {
				link[0].onClick(widget);
			}
			resetClickableSpanBg(widget);
		} else if (action == MotionEvent.ACTION_DOWN) {
			// 获取ClickableSpan文字的起止位置，设置背景色
			mBgSpan = new BackgroundColorSpan(clickableSpanBgClor);
			int startLink = spannable.getSpanStart(link[0]);
			int endLink = spannable.getSpanEnd(link[0]);
			// The highlight spans the link's full start to end range, not just the touched
			// character.
			spannable.setSpan(mBgSpan, startLink, endLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			widget.setText(spannable);
			isClickableSpanDownEvent = true;

		} else if (action == MotionEvent.ACTION_MOVE) {
			// 移动时保持当前背景状态
		} else if (action == MotionEvent.ACTION_CANCEL) {
			resetViewBg(widget);
			resetClickableSpanBg(widget);
		} else {
			resetViewBg(widget);
			resetClickableSpanBg(widget);
		}
		// Returning true consumes every event that lands on a span.
		return true;
	}
}
