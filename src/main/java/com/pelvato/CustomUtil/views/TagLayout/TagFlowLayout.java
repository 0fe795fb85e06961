/*
 * Lays children out left to right in rows, and starts a new row when the next child, margins
 * included, would pass the width inside the padding. onMeasure walks the children once to find the
 * widest row and the sum of row heights, and uses them for any dimension that is not fixed
 * exactly. onLayout repeats the same row split, records it in mAllViews and mLineHeight, then
 * places each row below the previous one. Margins count toward every child's slot, which is why
 * all layout params are MarginLayoutParams.
 */
package com.pelvato.CustomUtil.views.TagLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends ViewGroup {
    /**
     * Rows from the last layout pass, rebuilt on each onLayout. Index i here and in mLineHeight
     * describes the same row, whose height is its tallest child plus that child's vertical
     * margins.
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //对 ViewGroup 中 View 进行测量，确定其所占据的宽度和高度，以及最大的宽度和高度

        //测量宽度，如果中宽度已经确定的情况下即为该宽度；否则，其值为占据的最大宽度
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //测量高度，如果高度已经确定的情况下即为该高度；否则，其值为占据的总高度
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //系统指定的宽度值
        int widthUsed = widthMeasure;
        //ViewGroup 中每行占据的宽度值
        int lineWidthUsed = 0;
        //ViewGroup 实际占据的宽度
        int width = 0;

        //ViewGroup 中每行占据的高度值
        int lineHeightUsed = 0;
        //ViewGroup 实际占据的高度值，其值是每行高度的那个总和
        int height = 0;

        //获取子 View 的数量
        int childCount = getChildCount();
        //遍历每一条子 View 计算出其所占用的宽度
        for (int i = 0; i < childCount; i++) {
            //获取子 View 对象
            View childrenMeasure = getChildAt(i);
            // measureChild subtracts this view's padding from what a child may take but not the
            // child's margins, which are added separately below.
            measureChild(childrenMeasure, widthMeasureSpec, heightMeasureSpec);
            // Every child carries MarginLayoutParams; params of any other type are converted when
            // the child is added.
            MarginLayoutParams mlp = (MarginLayoutParams) childrenMeasure.getLayoutParams();
            //子 View 占据的宽高包含其外边距
            int childWidth = childrenMeasure.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            int childHeight = childrenMeasure.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;

            // Wrap when the child would overflow the width inside the padding. Example: 300 px are
            // available, and the children are 120, 120 and 120 wide (margins included) and 40, 50
            // and 30 tall. The first two share a row 240 wide and 50 tall, and the third starts a
            // row 120 wide and 30 tall, giving width 240 and height 80.
            if (lineWidthUsed + childWidth > widthUsed - getPaddingLeft() - getPaddingRight()) {
                //换行，记录当前最大的宽度值
                width = Math.max(width, lineWidthUsed);
                //这里是 height + view 的最大高度
                height += lineHeightUsed;

                // A first child wider than the row also takes this branch; the empty row before it
                // adds 0 height, so the child simply starts the first row.
                lineWidthUsed = childWidth;
                lineHeightUsed = childHeight;
            } else {
                //不换行情况下，使用 view 中最大的高度
                lineWidthUsed += childWidth;

                lineHeightUsed = Math.max(lineHeightUsed, childHeight);
            }

            // The loop never reaches a wrap after the last child, so its row is closed here; with
            // no children both totals stay 0.
            if (i == childCount - 1) {
                //最后一个，则所有 view 循环结束后换行
                width = Math.max(lineWidthUsed, width);
                //这里是 height + view 的最大高度
                height += lineHeightUsed;
            }
        }
        //初始化 ViewGroup 所占用的宽度值
        if (widthMode != MeasureSpec.EXACTLY) {
            // For AT_MOST and UNSPECIFIED the width is the widest row plus the horizontal padding.
            widthMeasure = width + getPaddingLeft() + getPaddingRight();
        }
        //初始化 ViewGroup 所占用的高度值
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasure = height + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthMeasure, heightMeasure);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // onLayout can run many times, so both lists are cleared and the rows are rebuilt from the
        // current measurements.
        mAllViews.clear();
        mLineHeight.clear();
        //ViewGroup 的宽度值
        int width = getWidth();

        //每行已占用的宽度
        int lineWidth = 0;
        //每行的最大高度
        int lineHeight = 0;
        //临时存储每行 View 集合
        List<View> lineViews = new ArrayList<>();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Uses the same overflow test as onMeasure but against the laid-out width, so the rows
            // match whenever the two widths agree.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 换行
                mLineHeight.add(lineHeight);

                mAllViews.add(lineViews);
                lineWidth = 0;
                //新一行的高度从当前 view 开始
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //记录 view
                lineViews = new ArrayList<>();
            } else {
                //使用每行 view 中最大的高度值
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            }
            // 累加当前行已占用的宽度
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            // 将当前 view 存储到 lineViews 中
            lineViews.add(child);
        }

        // 记录最后一行
        mLineHeight.add(lineHeight);
        // 保存该行的 view 集合
        mAllViews.add(lineViews);
        //这里是左侧初始化位置
        int left = getPaddingLeft();
        //这里是顶部的初始化位置
        int top = getPaddingTop();
        //获取所有行的数量
        int lineNumber = mAllViews.size();

        for (int i = 0; i < lineNumber; i++) {
            //视图集合
            lineViews = mAllViews.get(i);
            //视图集合中最大的高度，这里使用高度最大视图
            lineHeight = mLineHeight.get(i);
            //遍历视图集合
            for (int j = 0; j < lineViews.size(); j++) {
                View childTemp = lineViews.get(j);
                // Gone children still count toward the row split above, but here they take no
                // space because left is not advanced for them.
                if (childTemp.getVisibility() == View.GONE) {//视图已经消失了
                    continue;
                }
                MarginLayoutParams lpTemp = (MarginLayoutParams) childTemp
                        .getLayoutParams();
                // Margins offset the child inside its slot. Rows are top-aligned, so shorter
                // children leave space below them within the row height.
                int leftTemp = left + lpTemp.leftMargin;
                int topTemp = top + lpTemp.topMargin;
                int rightTemp = leftTemp + childTemp.getMeasuredWidth();
                int bottomTemp = topTemp + childTemp.getMeasuredHeight();
                childTemp.layout(leftTemp, topTemp, rightTemp, bottomTemp);
                //这里叠加每行中子 view 来确定 view 左侧位置
                left += childTemp.getMeasuredWidth() + lpTemp.leftMargin
                        + lpTemp.rightMargin;
            }
            //换行
            left = getPaddingLeft();
            //这里是叠加每行最大的高度值
            top += lineHeight;
        }
    }

    /**
     * Used when children are inflated from XML, so their layout_margin attributes are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
