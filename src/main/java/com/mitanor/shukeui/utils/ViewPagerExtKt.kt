/*
 * Extension functions that attach adapters to ViewPager and ViewPager2 from a ready list of
 * fragments or views, and forward ViewPager2 scroll events to a MagicIndicator. Each adapter keeps
 * a reference to the caller's list and reads it by position, so the page count is the list's size
 * whenever the pager asks. The ViewPager2 variants return the pager so calls can be chained.
 */
@file:JvmName("ViewPagerExtKt")

package com.mitanor.shukeui.utils

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * ViewPager2初始化Fragment
 */
fun ViewPager2.initFragment(fragment: Fragment, fragments: List<Fragment>): ViewPager2 {
    // Passing a Fragment scopes the pages to its child fragment manager and its lifecycle.
    val pagerAdapter: FragmentStateAdapter = object : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            // Hands back the instance stored at position instead of constructing a new fragment.
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
    adapter = pagerAdapter
    return this
}

/**
 * ViewPager2初始化Fragment
 */
fun ViewPager2.initFragment(activity: FragmentActivity, fragments: List<Fragment>): ViewPager2 {
    // Passing an activity scopes the pages to its fragment manager and its lifecycle.
    val pagerAdapter: FragmentStateAdapter = object : FragmentStateAdapter(activity) {

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
    adapter = pagerAdapter
    return this
}

fun ViewPager.initFragment(fm: FragmentManager, list: List<Fragment>, titles: List<String>? = null) {
    // Only the visible page is resumed; off-screen pages stay started.
    adapter = object : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // A null titles list gives null titles. A non-null list needs at least list.size
            // entries, or get throws.
            return titles?.get(position)
        }
    }


}

/**
 * ViewPager加载View
 */
fun ViewPager.initView(list: List<View>) {
    val pagerAdapter: PagerAdapter = object : androidx.viewpager.widget.PagerAdapter() {
        override fun getCount(): Int {
            return list.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // This works because instantiateItem returns the view itself as the page key.
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(list[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = list[position]
            // A view can have only one parent, so the views in list must not already be attached
            // elsewhere.
            container.addView(view)
            return view
        }

    }
    adapter = pagerAdapter
}

fun ViewPager.initFragment(fragmentManager: FragmentManager, fragments: List<Fragment>) {
    // Passing null explicitly picks the three-argument overload with no titles.
    initFragment(fragmentManager, fragments, null)
}

fun ViewPager2.bindTabLayout(tabLayout: MagicIndicator) {
    // Each call registers another callback, so calling it twice forwards every event twice.
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            tabLayout.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            tabLayout.onPageScrollStateChanged(state)
        }
    })
}
