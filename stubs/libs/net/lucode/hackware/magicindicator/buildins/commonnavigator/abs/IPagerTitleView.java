// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView,
// not served by Maven Central): the callbacks a CommonNavigator title view receives.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** This title's page became the selected page. */
    void onSelected(int index, int totalCount);

    /** This title's page is no longer the selected page. */
    void onDeselected(int index, int totalCount);

    /**
     * This title is being scrolled away from; leavePercent runs from 0 (fully selected) to 1 (fully
     * left). leftToRight is true when the pager moves towards higher positions.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** This title is being scrolled to; enterPercent runs from 0 (not entered) to 1 (fully entered). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
