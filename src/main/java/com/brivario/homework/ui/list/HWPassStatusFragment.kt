/*
 * Shows two HWListFragment pages in a ViewPager2 under a two-tab MagicIndicator bar. initView
 * builds both children with the same fragment_key type and a list_key of 0 or 1, and fills the
 * pager with them. initListener then builds a tab navigator, attaches it, and binds it to that
 * same pager. The selected title color and the underline color both come from the
 * enterprise-version check.
 */
package com.brivario.homework.ui.list

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.mitanor.base.mvvm.BaseFragment
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.MagicIndicatorUtils
import com.mitanor.shukeui.utils.initFragment
import com.brivario.homework.R

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class HWPassStatusFragment : BaseFragment() {

    /**
     * Copied unchanged into both child fragments' arguments, so the two pages share this type and
     * differ only by list_key.
     */
    @CyParam("fragment_key")
    private var type: Int = 0

    // 定义一个可变列表
    private val tabList: ArrayList<String> = arrayListOf("书籍", "课程")

    override fun getLayoutId(): Int {
        return R.layout.hw_fragment_pass_status
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        // 创建用于存储碎片的可变列表
        val mFragmentList = mutableListOf<Fragment>()
        // list_key tells each child which of the two lists it shows; 0 belongs to the first tab.
        val bundle1 = Bundle().apply {
            putInt("fragment_key", type)
            putInt("list_key", 0)
        }
        // 初始化并添加第一个子碎片
        mFragmentList.add(HWListFragment().apply { arguments = bundle1 })
        val bundle2 = Bundle().apply {
            putInt("fragment_key", type)
            putInt("list_key", 1)
        }
        // 初始化并添加第二个子碎片
        mFragmentList.add(HWListFragment().apply { arguments = bundle2 })
        // 获取数据和适配 ViewPager2
        requireView().findViewById<ViewPager2>(R.id.vpHwList)
            .initFragment(this,
                mFragmentList
            )

    }

    /**
     * Looks up vpHwList again, so it relies on initView having already filled the pager. The
     * navigator gets its adapter before it is attached to tabLayout, and the binding then ties the
     * indicator to the pager's page changes.
     */
    override fun initListener() {
        // 创建CommonNavigator对象
        val commonNavigator = CommonNavigator(requireContext())
        // 设置CommonNavigatorAdapter适配器
        commonNavigator.adapter = getCommonNavigatorAdapter()
        // 获取MagicIndicator对象
        requireView().findViewById<MagicIndicator>(R.id.tabLayout).navigator =
            commonNavigator
        // 将MagicIndicator与ViewPager2进行绑定
        MagicIndicatorUtils.bindForViewPager2(
            requireView().findViewById<ViewPager2>(R.id.vpHwList),
            requireView().findViewById<MagicIndicator>(R.id.tabLayout)
        )
    }

    override fun loadData() {

    }

    override fun stopLoadData() {

    }


    // 构建ViewPager与TabLayout的适配器，连接ViewPager与TabLayout的关键。
    // 定义一个getCommonNavigatorAdapter()方法，返回CommonNavigatorAdapter对象
    private fun getCommonNavigatorAdapter(): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {
            // 实现getCount()方法，返回tab的数量
            override fun getCount(): Int {
                // Each tab index is passed straight to setCurrentItem, so this count has to match
                // the two pages built in initView.
                return tabList.size
            }

            // 实现getTitleView()方法，返回tab的标题View
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // 创建ColorTransitionPagerTitleView对象
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                // 设置文本字体大小
                colorTransitionPagerTitleView.setTextSize(16f)
                // 设置文本内容
                colorTransitionPagerTitleView.text = tabList[index]
                // 设置文本左右边距
                colorTransitionPagerTitleView.setPadding(70, 0, 70, 0)
                // 设置正常状态下的文本颜色
                colorTransitionPagerTitleView.normalColor = UIUtils.getColor(R.color.brivario_ui_text_2)
                // 判断是否为企业版，设置选中状态下的文本颜色
                if (AppInfoUtil.isQiYeVersion()) {
                    colorTransitionPagerTitleView.selectedColor =
                        UIUtils.getColor(R.color.brivario_ui_enterprise_color)
                } else {
                    colorTransitionPagerTitleView.selectedColor =
                        UIUtils.getColor(R.color.brivario_ui_personal_color)
                }
                // 点击tab切换到对应页面
                colorTransitionPagerTitleView.setOnClickListener {
                    // Looks up the pager at click time and jumps to the page at this tab's index;
                    // for example, tapping index 1 shows the list_key 1 page.
                    requireView().findViewById<ViewPager2>(R.id.vpHwList)
                        .setCurrentItem(index)
                }
                return colorTransitionPagerTitleView
            }

            // 实现getIndicator()方法，返回底部游标View
            override fun getIndicator(context: Context): IPagerIndicator {
                // 创建LinePagerIndicator对象
                val indicator = LinePagerIndicator(context)
                // 设置游标模式
                indicator.mode = 2
                // 设置游标高度
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                // 设置游标宽度
                indicator.lineWidth = UIUtil.dip2px(context, 28.0).toFloat()
                // 设置游标圆角半径
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // 设置游标滑动的开始插值器
                indicator.startInterpolator = AccelerateInterpolator()
                // 设置游标滑动的结束插值器
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // 判断是否为企业版，设置游标颜色
                if (AppInfoUtil.isQiYeVersion()) {
                    indicator.setColors(UIUtils.getColor(R.color.brivario_ui_enterprise_color))
                } else {
                    indicator.setColors(UIUtils.getColor(R.color.brivario_ui_personal_color))
                }
                return indicator
            }
        }
    }
}
