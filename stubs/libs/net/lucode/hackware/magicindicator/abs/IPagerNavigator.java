// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by Maven Central):
// the navigator contract a MagicIndicator hosts (CommonNavigator is the only implementation).
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator has been put into a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the navigator is replaced or removed from its MagicIndicator. */
    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator from its data source. */
    void notifyDataSetChanged();
}
