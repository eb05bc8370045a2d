/*
 * A TabLayout that resizes each tab to a fixed share of the screen width so that at most four fit
 * across. The attribute constructor records the screen width and posts resetTabParams, so resizing
 * runs after the tabs have been added. getTabStrip reaches TabLayout's private mTabStrip container
 * through reflection. The one-argument constructor does neither, so its tabs keep their default
 * sizes.
 */
package com.sollano.view

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import android.widget.LinearLayout
import java.lang.reflect.Field

class SlidingTabLayout : TabLayout {
    private val mTabVisibleCount = 4                    // 设置tabLayout显示的个数
    private var mCurrentTabVisibleCount = mTabVisibleCount
    private var mLastTabVisibleRatio: Float = 0f
    private var tabWidth: Int = 0
    private var mScreenWidth: Int = 0                      // 屏幕宽度

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mScreenWidth = resources.displayMetrics.widthPixels
        post { resetTabParams() }
    }

    private fun resetTabParams() {
        val mTabStrip = getTabStrip()
        if (mTabStrip.childCount < mTabVisibleCount) {
            // With fewer than four tabs, the visible count drops to the real count so the tabs
            // fill the width.
            mCurrentTabVisibleCount = mTabStrip.childCount
        }
        for (i in 0 until mTabStrip.childCount) {
            val tab = mTabStrip.getChildAt(i) as LinearLayout
            // For example, a 1080 px screen with 4 tabs and ratio 0 gives 270 px each, and with 2
            // tabs 540 px.
            tabWidth = (mScreenWidth / (mCurrentTabVisibleCount.toFloat() + mLastTabVisibleRatio)).toInt()

            tab.clipChildren = false
            tab.clipToPadding = false
            tab.setPadding(0, 0, 0, 0)

            // A height of -1 is MATCH_PARENT.
            tab.layoutParams = LinearLayout.LayoutParams(tabWidth, -1)

            tab.invalidate()
        }
    }

    fun getTabStrip(): LinearLayout {
        var field: Field? = null
        try {
            field = TabLayout::class.java.getDeclaredField("mTabStrip")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        // If the field was not found, the error is printed above and this !! then throws.
        field!!.isAccessible = true
        var mTabStrip: LinearLayout? = null
        try {
            mTabStrip = field.get(this) as LinearLayout?
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        mTabStrip!!.clipChildren = false
        return mTabStrip
    }

    fun scrollChange(position: Int) {
        val tab = getTabAt(position)
        // A position with no tab makes getTabAt return null, and the !! throws.
        tab!!.select()
    }
}
