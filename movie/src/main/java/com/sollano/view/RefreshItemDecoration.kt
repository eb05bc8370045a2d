/*
 * Draws the theme's list divider between RecyclerView children. In vertical mode it draws a
 * horizontal line under each child; in horizontal mode it draws a vertical line to each child's
 * right. The constructor loads the drawable from android.R.attr.listDivider and sets the
 * orientation, and onDraw picks the drawing routine from it.
 */
package com.sollano.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView

class RefreshItemDecoration
/**
 * 获得属性值，给Divider，设置方向
 */
constructor(context: Context, orientation: Int = 1) : RecyclerView.ItemDecoration() {
    private val attrs = intArrayOf(android.R.attr.listDivider)

    /**
     * @see .setOrientation
     */
    private var mOrientation: Int = 0

    /**
     * @see .onDraw
     */
    private var mDivider: Drawable? = null

    // These values match the constructor's orientation argument, whose default of 1 means
    // vertical.
    var HORIZONTAL_LIST = 0
        private set
    val VERTICAL_LIST = 1

    init {
        mOrientation = VERTICAL_LIST
        val array = context.obtainStyledAttributes(attrs)
        mDivider = array.getDrawable(0)
        array.recycle()
        setOrientation(orientation)
    }

    /**
     * 设置方向
     */
    private fun setOrientation(orientation: Int) {
        // Any other value is ignored, leaving the vertical default set in init.
        if (orientation == HORIZONTAL_LIST || orientation == VERTICAL_LIST) {
            mOrientation = orientation
        }
    }

    /**
     * 绘制Item的Divider
     */
    override fun onDraw(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        // HORIZONTAL_LIST places items in a row, so the separators between them are vertical
        // lines.
        if (mOrientation == HORIZONTAL_LIST) {
            drawVerticalLine(c!!, parent!!, state!!)
        } else {
            drawHorizontalLine(c!!, parent!!, state!!)
        }
    }

    /**
     * 水平方向，Item的线绘制
     */
    private fun drawHorizontalLine(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = state.itemCount
        var childCount = parent.childCount
        // When every item is attached, the last child gets no divider: 5 items and 5 children draw
        // 4 lines. When only part of the list is attached, every visible child gets one.
        if (childCount == itemCount) {
            childCount--
        }
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts at the child's bottom plus its bottom margin, spans the padded width
            // and is intrinsicHeight tall.
            val top = child
                .bottom + params.bottomMargin
            val bottom = top + mDivider!!.intrinsicHeight
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(c)
        }
    }

    /**
     * 垂直方向，Item绘制
     */
    private fun drawVerticalLine(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = state.itemCount
        var childCount = parent.childCount
        if (childCount == itemCount) {
            childCount--
        }
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child
                .right + params.rightMargin
            // The line is intrinsicWidth wide, from the child's right edge plus margin, and spans
            // the padded height.
            val right = left + mDivider!!.intrinsicWidth

            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(c)
        }
    }
}
