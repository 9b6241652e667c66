// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData,
// not served by Maven Central): the bounds of one title and of its content inside the title container.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }

    public boolean sameAs(PositionData o) {
        return o != null && mLeft == o.mLeft && mTop == o.mTop && mRight == o.mRight && mBottom == o.mBottom
                && mContentLeft == o.mContentLeft && mContentTop == o.mContentTop
                && mContentRight == o.mContentRight && mContentBottom == o.mContentBottom;
    }
}
