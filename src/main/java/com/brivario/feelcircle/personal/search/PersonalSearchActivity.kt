/*
 * Shows a two-tab picker. A ViewPager2 holds the book list fragment and the pack list fragment,
 * and a MagicIndicator tab strip is built from the same `tabs` list and bound to the pager. When
 * `selectBean` in PersonalShareVM emits a ThemeContent, the activity returns it to the caller with
 * RESULT_OK and closes. The back button closes the screen without setting a result.
 */
package com.brivario.feelcircle.personal.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukeui.utils.MagicIndicatorUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.brivario.feelcircle.R
import com.brivario.feelcircle.personal.search.fragment.book.PersonalBookListFragment
import com.brivario.feelcircle.personal.search.fragment.pack.PersonalPackListFragment
import kotlinx.android.synthetic.main.feel_circle_activity_search_personal.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class PersonalSearchActivity: BaseVmActivity() {

    /**
     * These titles set both the pager's item count and the navigator's count, so this list must
     * stay the same length as `fragments`.
     */
    val tabs = mutableListOf("书籍", "课程")
    /**
     * `createFragment` indexes this list by pager position, so its order must match `tabs`:
     * position 0 is the book list.
     */
    val fragments = mutableListOf<BaseVmFragment>(PersonalBookListFragment(), PersonalPackListFragment())

    /**
     * Lazy, so the view model is only looked up when `observe` first reads `selectBean`.
     */
    private val shareVM:PersonalShareVM by lazy { getActivityViewModel(PersonalShareVM::class.java) }


    override fun initView() {
        vp.adapter = object : FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return tabs.size
            }

            // Hands back the instance built above for this position instead of creating a new
            // fragment.
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

        }

        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the titles share the strip's width equally instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size;
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val mTitleView = ColorTransitionPagerTitleView(context)
                mTitleView.textSize=16F
                mTitleView.text = tabs[index]
                mTitleView.setPadding(20, 0, 20, 0)
                mTitleView.normalColor = UIUtils.getColor(R.color.brivario_ui_text_3)
                mTitleView.selectedColor = UIUtils.getColor(R.color.brivario_ui_personal_color)
                // A tap on a title moves the pager. The other direction, from swipe to indicator,
                // comes from `bindForViewPager2` below.
                mTitleView.setOnClickListener {
                    vp.currentItem = index
                }
                mTitleView.paint.isFakeBoldText = false
                return mTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the underline at the fixed 17dp `lineWidth` rather than
                    // at the title's width. The accelerate and decelerate interpolators make the
                    // line stretch and then shrink while it slides.
                    this.mode = LinePagerIndicator.MODE_EXACTLY
                    this.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                    this.lineWidth = UIUtil.dip2px(context, 17.0).toFloat()
                    this.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()

                    this.startInterpolator = AccelerateInterpolator()
                    this.endInterpolator = DecelerateInterpolator(2.0f)
                    this.setColors(UIUtils.getColor(R.color.brivario_ui_personal_color))
                }
            }
        }
        miTabs.navigator=commonNavigator


        // Keeps the tab strip in step with pager swipes. This call needs the navigator, which is
        // assigned just above, to already be set.
        MagicIndicatorUtils.bindForViewPager2(vp,miTabs)
        vp.currentItem=0
    }

    override fun loadData() {

    }



    override fun observe() {
        shareVM.selectBean.observe(this, Observer  {
            // The picked ThemeContent goes back under the extra key "value", and `finish` follows
            // at once so the caller receives the result.
            setResult(Activity.RESULT_OK, Intent().putExtra("value",it))
            this.finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_search_personal
    }

    override fun initListener() {
        // The back button finishes without calling `setResult`, so the caller receives Android's
        // default RESULT_CANCELED.
        ivBack.clickNoRepeat {
            this.finish()
        }
    }
}
