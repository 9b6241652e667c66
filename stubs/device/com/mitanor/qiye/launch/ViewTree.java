// Device stand-in (the app's host here) for the start command `mvn -B -q test-compile exec:exec@run-app`:
// reads a window's views the way a person looks at the phone (printed tree, PNG) and finds what to tap.
package com.mitanor.qiye.launch;

import java.util.List;
import java.util.function.Predicate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

/** Printing, searching, touching and drawing views of a window. */
final class ViewTree {

    private static final int MAX_TEXT = 160;

    private ViewTree() {
    }

    /** Appends the visible part of the tree under {@code v}, one view a line, indented by depth. */
    static void dump(View v, int depth, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(describe(v)).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onScreen(g, g.getChildAt(i))) {
                    dump(g.getChildAt(i), depth + 1, out);
                }
            }
        }
    }

    /**
     * False for a child laid out wholly beside its parent's horizontally scrolled window: the other pages of a pager,
     * which a person does not see until swiping there.
     */
    static boolean onScreen(ViewGroup parent, View child) {
        int width = parent.getWidth();
        if (width <= 0 || child.getWidth() <= 0) {
            return true;
        }
        int left = parent.getScrollX();
        return child.getRight() > left && child.getLeft() < left + width;
    }

    /** One line: class, #id, text, hint, checked state, content description, disabled. */
    static String describe(View v) {
        StringBuilder line = new StringBuilder(simpleName(v.getClass()));
        String id = idName(v);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0 || !(v instanceof EditText)) {
                line.append(" \"").append(clip(text)).append('"');
            }
            CharSequence hint = tv.getHint();
            if (hint != null && hint.length() > 0 && (v instanceof EditText || text == null || text.length() == 0)) {
                line.append(" hint=\"").append(clip(hint)).append('"');
            }
        }
        if (v instanceof Checkable) {
            line.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        }
        CharSequence desc = v.getContentDescription();
        if (desc != null && desc.length() > 0) {
            line.append(" desc=\"").append(clip(desc)).append('"');
        }
        if (!v.isEnabled() && (v.isClickable() || v instanceof TextView)) {
            line.append(" (disabled)");
        }
        return line.toString();
    }

    /** The id's entry name (as in R.id.x / @+id/x), or null. */
    static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException | NullPointerException e) {
            return null;
        }
    }

    private static String simpleName(Class<?> cls) {
        while (cls.getSimpleName().isEmpty() && cls.getSuperclass() != null) {
            cls = cls.getSuperclass(); // anonymous subclass: show what it extends
        }
        return cls.getSimpleName();
    }

    private static String clip(CharSequence text) {
        String s = String.valueOf(text).replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"");
        return s.length() > MAX_TEXT ? s.substring(0, MAX_TEXT) + "..." : s;
    }

    /** First visible view under root (depth first, in drawing order) that matches. */
    static View find(View root, Predicate<View> match) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!onScreen(g, g.getChildAt(i))) {
                    continue;
                }
                View found = find(g.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Predicate<View> hasId(String name) {
        String wanted = name.startsWith("#") ? name.substring(1) : name;
        return v -> wanted.equals(idName(v));
    }

    static Predicate<View> showsText(String text, boolean exact) {
        return v -> {
            CharSequence[] shown = {
                v instanceof TextView ? ((TextView) v).getText() : null,
                v instanceof TextView ? ((TextView) v).getHint() : null,
                v.getContentDescription()};
            for (CharSequence s : shown) {
                if (s == null || s.length() == 0) {
                    continue;
                }
                String t = s.toString().strip();
                if (exact ? t.equals(text) : t.toLowerCase().contains(text.toLowerCase())) {
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Taps as a finger does: a touch down and up at the view's centre, dispatched through the topmost window there
     * ({@link #reached}; the window's Activity or Dialog first, then down the tree to whatever lies under the finger
     * there), after scrolling the view into sight if its centre is hidden. What the tap does is up to the views under
     * the finger: a click, an AdapterView's item click, a GestureDetector's tap. Answers what was tapped: the view's
     * nearest clickable ancestor (or row of an AdapterView), or why nothing was (what covers it).
     */
    static String click(View target, List<Object[]> windows) {
        String what = null;
        View v = target;
        while (v != null && what == null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                what = v.isEnabled() ? describe(v) : describe(v) + " is disabled: nothing happens";
            }
            ViewParent parent = v.getParent();
            if (what == null && parent instanceof AdapterView) {
                int position = ((AdapterView<?>) parent).getPositionForView(v);
                if (position != AdapterView.INVALID_POSITION) {
                    what = "item " + position + " of " + describe((View) parent);
                }
            }
            v = parent instanceof View ? (View) parent : null;
        }
        int[] at = centre(target);
        if (at == null) {
            target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
            at = centre(target);
        }
        if (at == null) {
            return describe(target) + " (out of sight, even scrolled: nothing to touch)";
        }
        Object[] reached = reached(target.getRootView(), at, windows);
        View window = (View) reached[1];
        at = (int[]) reached[2];
        long down = SystemClock.uptimeMillis();
        boolean taken = touch(window, down, down, MotionEvent.ACTION_DOWN, at);
        taken |= touch(window, down, down + TAP_MS, MotionEvent.ACTION_UP, at);
        if (window != target.getRootView()) {
            return "nothing: " + describe(target) + covered(reached);
        }
        if (what != null) {
            return what;
        }
        return describe(target) + (taken ? "" : " (nothing there answers a touch)");
    }

    /**
     * Drags a finger across the view, as {@link #click} touches it: down at its centre, moving a third of its width
     * left (or right) in ten steps, up there. Answers what was dragged, or why nothing was.
     */
    static String drag(View target, boolean left, List<Object[]> windows) {
        int[] at = centre(target);
        if (at == null) {
            return describe(target) + " (out of sight: nothing to drag)";
        }
        Object[] reached = reached(target.getRootView(), at, windows);
        View window = (View) reached[1];
        at = (int[]) reached[2];
        long down = SystemClock.uptimeMillis();
        boolean taken = touch(window, down, down, MotionEvent.ACTION_DOWN, at);
        int distance = target.getWidth() / 3 * (left ? -1 : 1);
        int[] to = at;
        for (int step = 1; step <= 10; step++) {
            to = new int[] {at[0] + distance * step / 10, at[1]};
            taken |= touch(window, down, down + step * 20L, MotionEvent.ACTION_MOVE, to);
        }
        taken |= touch(window, down, down + 220, MotionEvent.ACTION_UP, to);
        if (window != target.getRootView()) {
            return "nothing: " + describe(target) + covered(reached);
        }
        return describe(target) + " " + Math.abs(distance) + " px " + (left ? "left" : "right")
                + (taken ? "" : " (nothing there answers a touch)");
    }

    /** How long the finger rests on the glass in a tap. */
    private static final long TAP_MS = 60;

    /** The view's centre in its window, or null when that point is not in sight (scrolled or clipped away). */
    private static int[] centre(View v) {
        Rect shown = new Rect();
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        int x = xy[0] + v.getWidth() / 2;
        int y = xy[1] + v.getHeight() / 2;
        return v.getGlobalVisibleRect(shown) && shown.contains(x, y) ? new int[] {x, y} : null;
    }

    /**
     * The window a finger on the screen at {@code at} (a point in {@code window}) reaches, as the phone finds it among
     * the windows on screen (label and root, topmost first): the topmost one that holds the point or, lying outside
     * it, is modal (a dialog, a focusable popup: it takes every touch); one that takes no touch is passed over.
     * Answers its label, its root and the point in it.
     */
    private static Object[] reached(View window, int[] at, List<Object[]> windows) {
        DisplayMetrics dm = window.getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        Rect own = placed(window, params(window), screen);
        int x = own.left + at[0];
        int y = own.top + at[1];
        for (Object[] w : windows) {
            View root = (View) w[1];
            WindowManager.LayoutParams lp = params(root);
            int flags = lp == null ? 0 : lp.flags;
            Rect where = placed(root, lp, screen);
            if (root == window || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && (where.contains(x, y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0)) {
                return new Object[] {w[0], root, new int[] {x - where.left, y - where.top}};
            }
        }
        return new Object[] {null, window, at};
    }

    /** What covers a view, from what {@link #reached} answered: the window and its view under the finger. */
    private static String covered(Object[] reached) {
        View root = (View) reached[1];
        int[] at = (int[]) reached[2];
        if (at[0] < 0 || at[1] < 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight()) {
            return " is covered by the " + reached[0] + ", which takes every touch on screen (the finger is beside it)";
        }
        return " is covered by the " + reached[0] + " (under the finger: " + describe(under(root, at)) + ")";
    }

    /** The innermost visible view at that point of its window, the last drawn where views overlap. */
    private static View under(View v, int[] at) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View child = g.getChildAt(i);
                int[] xy = new int[2];
                child.getLocationInWindow(xy);
                if (child.getVisibility() == View.VISIBLE && at[0] >= xy[0] && at[0] < xy[0] + child.getWidth()
                        && at[1] >= xy[1] && at[1] < xy[1] + child.getHeight()) {
                    return under(child, at);
                }
            }
        }
        return v;
    }

    private static WindowManager.LayoutParams params(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) lp : null;
    }

    /** Where a window lies on the screen: its size placed by its attributes' gravity and offset (centred without). */
    private static Rect placed(View root, WindowManager.LayoutParams lp, Rect screen) {
        int gravity = lp == null ? Gravity.CENTER : lp.gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START
                : lp.gravity;
        Rect where = new Rect();
        Gravity.apply(Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR), root.getWidth(),
                root.getHeight(), screen, lp == null ? 0 : lp.x, lp == null ? 0 : lp.y, where);
        return where;
    }

    private static boolean touch(View window, long downTime, long time, int action, int[] at) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, at[0], at[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        try {
            return window.dispatchTouchEvent(event);
        } finally {
            event.recycle();
        }
    }

    /**
     * Presses and holds as a finger would: the view itself or its nearest long-clickable ancestor; a row of an
     * AdapterView gets the item long click. Answers what was pressed, or why nothing was.
     */
    static String longClick(View target) {
        View v = target;
        while (v != null) {
            if (v.isLongClickable()) {
                if (!v.isEnabled()) {
                    return describe(v) + " is disabled: nothing happens";
                }
                v.performLongClick();
                return describe(v);
            }
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                if (position != AdapterView.INVALID_POSITION) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position,
                            list.getItemIdAtPosition(position));
                    return "item " + position + " of " + describe(list);
                }
            }
            v = parent instanceof View ? (View) parent : null;
        }
        return describe(target) + " (nothing there answers a long press)";
    }

    /** A window to draw: its root view and its window attributes (null for the activity's own window). */
    static final class Layer {
        final View root;
        final WindowManager.LayoutParams params;

        Layer(View root, WindowManager.LayoutParams params) {
            this.root = root;
            this.params = params;
        }
    }

    /** Draws the activity window and the windows above it (dialogs, popups) into one bitmap of the screen. */
    static Bitmap render(View decor, List<Layer> above) {
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = decor.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        // state-change animations (a radio button's dot, a ripple) drawn as they end, as a person sees them
        decor.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Rect screen = new Rect(0, 0, w, h);
        for (Layer layer : above) {
            View root = layer.root;
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                continue;
            }
            root.jumpDrawablesToCurrentState();
            WindowManager.LayoutParams lp = layer.params;
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            Rect where = placed(root, lp, screen);
            canvas.save();
            canvas.translate(where.left, where.top);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
