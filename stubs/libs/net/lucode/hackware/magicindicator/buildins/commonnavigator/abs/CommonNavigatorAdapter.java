// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter,
// not served by Maven Central): supplies the titles and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * The library's adapter also has getTitleWeight and notifyDataSetInvalidated; this stub has
 * neither, so adjust-mode titles always share the width equally.
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    /** The title for page index; the returned object must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator (a View), or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /** Tells the navigators using this adapter to rebuild their titles and indicator. */
    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
