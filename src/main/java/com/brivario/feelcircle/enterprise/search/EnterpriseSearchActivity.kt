/*
 * Hosts a search screen with three tabs: a ViewPager2 shows one fragment per tab title, and a
 * MagicIndicator tab strip above it switches pages when a title is tapped. The tabs and fragments
 * lists are parallel by index, so title i always pairs with fragments[i]. The activity loads no
 * data itself. It observes EnterpriseShareVM.selectBean, and when a fragment posts a chosen
 * ThemeContent there, it returns it to the caller with RESULT_OK under the "value" extra and
 * closes. The back button closes without setting a result.
 */
package com.brivario.feelcircle.enterprise.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukeui.utils.MagicIndicatorUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.brivario.feelcircle.R
import com.brivario.feelcircle.enterprise.search.fragment.book.EnterpriseBookListFragment
import com.brivario.feelcircle.enterprise.search.fragment.enterprisepack.EnterpriseClassroomListFragment
import com.brivario.feelcircle.enterprise.search.fragment.pack.EnterprisePackListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class EnterpriseSearchActivity: BaseVmActivity() {

    /**
     * The size of this list drives both the pager item count and the navigator tab count, so
     * adding a title needs a matching entry in fragments.
     */
    private val tabs = mutableListOf<String>("书籍","课程","企业课程")

    private val shareVM by lazy { getActivityViewModel(EnterpriseShareVM::class.java) }

    /**
     * These instances are built once with the activity and handed out by createFragment, so the
     * list must have at least tabs.size entries or createFragment throws
     * IndexOutOfBoundsException.
     */
    private val fragments = mutableListOf<BaseVmFragment>(
        EnterpriseBookListFragment()
        ,EnterprisePackListFragment()
        ,EnterpriseClassroomListFragment()
    )




    override fun initView() {
        findViewById<ViewPager2>(R.id.vp).adapter = object : FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return tabs.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        val navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size

            // Called once per tab index. Each title fades between the grey normal colour and the
            // enterprise selected colour, and tapping it moves the pager to the same index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    setTextSize(16f)
                    text = tabs[index]
                    setPadding(6, 0, 6, 0)
                    normalColor = UIUtils.getColor(R.color.brivario_ui_text_3)
                    selectedColor = UIUtils.getColor(R.color.brivario_ui_enterprise_color)
                    setOnClickListener {
                        findViewById<ViewPager2>(R.id.vp).setCurrentItem(index)
                    }
                    paint.isFakeBoldText = false // 禁止粗体
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY gives the underline a fixed lineWidth of 17dp, so its length
                    // does not follow the title text width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = UIUtil.dip2px(context, 4.0).toFloat() // 指示器高度
                    lineWidth = UIUtil.dip2px(context, 17.0).toFloat() // 指示器宽度
                    roundRadius = UIUtil.dip2px(context, 3.0).toFloat() // 指示器圆角半径
                    startInterpolator = AccelerateInterpolator() // 滑动速度
                    endInterpolator = DecelerateInterpolator(2.0f) // 到达速度
                    setColors(UIUtils.getColor(R.color.brivario_ui_enterprise_color)) // 指示器颜色
                }
            }
        }

        val navigator = CommonNavigator(this).apply {

            // Adjust mode spreads the three titles evenly across the strip's width instead of
            // letting them scroll.
            isAdjustMode = true
            adapter = navigatorAdapter
        }

        findViewById<MagicIndicator>(R.id.miTabs).apply {
            this.navigator = navigator
        }

        val viewPager = findViewById<ViewPager2>(R.id.vp)
        val magicIndicator = findViewById<MagicIndicator>(R.id.miTabs)

        MagicIndicatorUtils.bindForViewPager2(viewPager,magicIndicator)


            // Opens the screen on the first tab, the book list.
            findViewById<ViewPager2>(R.id.vp).setCurrentItem(0)


    }

    override fun initListener() {
        // Finishing here sets no result, so the caller receives Activity's default
        // RESULT_CANCELED.
        findViewById<ImageView>(R.id.ivBack).clickNoRepeat {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_search_enterprise

    }

    override fun observe() {
        shareVM.selectBean.observe(this){
            // The selected ThemeContent travels back under the "value" key, and the caller must
            // read that same key.
            setResult(Activity.RESULT_OK, Intent().putExtra("value",it))
            finish()
        }
    }
    /**
     * Loading is left to each tab's fragment; the book list, for example, starts its own search in
     * its loadData.
     */
    override fun loadData() {}
}
