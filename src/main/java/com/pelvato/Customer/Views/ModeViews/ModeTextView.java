/*
 * Builds or refills a title-only list row: a RelativeLayout holding one TextView, as tall as the
 * item's row height times the weight, with the title placed at one of nine positions. getModeView
 * chooses between creating a new row and rebinding a row built earlier. Both paths share the same
 * colour rule and getRelativePostion.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.StringUtil;

/**
 * 非点击的文本框
 * <p/>
 * 位置 标题
 */
public class ModeTextView implements ImpModeView {
    private Context mContext;

    public ModeTextView(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getModeView(AppPageTemplateItemDTO item, boolean afresh, View container, ImpItemClick mImpItem, double weight, ViewGroup mViewGroup) {

        /** 如果是已经存在的 */
        if (afresh) {
            // container must be a row this class built earlier, a RelativeLayout whose first child
            // is the title TextView; the casts and getChildAt(0) rely on that.
            return setTextViewWithOutCreate(item, weight, mImpItem, container);
        } else {
            /** 如果是需要新增的 */
            return createTextView(item, weight);
        }
    }

    /**
     * The row height is truncated to int: rowHeight 45 with weight 1.5 gives 67.5, so the row is
     * 67 px.
     */
    private View createTextView(AppPageTemplateItemDTO m, double weight) {
        RelativeLayout rl = new RelativeLayout(mContext);
        AbsListView.LayoutParams mLPRelativeLayout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (m.getRowHeight() * weight));
        RelativeLayout.LayoutParams mLP = getRelativePostion(m.getTitlePosition());
        TextView mTvTitle = new TextView(mContext);
        int titleColor = 0xFF000000;
        // An empty colour string keeps black. Otherwise Color.parseColor reads the string, and it
        // throws IllegalArgumentException for one it cannot parse.
        titleColor = StringUtil.isEmpty(m.getTitleColor()) ? titleColor : Color.parseColor(m.getTitleColor());
        mTvTitle.setText(m.getTitle());
        // The size 18 is in scaled pixels, the unit that setTextSize(float) uses.
        mTvTitle.setTextSize(18);
        mTvTitle.setTextColor(titleColor);

        rl.addView(mTvTitle, mLP);
        rl.setLayoutParams(mLPRelativeLayout);
        return rl;
    }

    private View setTextViewWithOutCreate(AppPageTemplateItemDTO m, double weight, ImpItemClick cl, View tempView) {
        AbsListView.LayoutParams mLPRelativeLayout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (m.getRowHeight() * weight));
        RelativeLayout.LayoutParams mLP = getRelativePostion(m.getTitlePosition());
        int titleColor = 0xFF000000;
        titleColor = StringUtil.isEmpty(m.getTitleColor()) ? titleColor : Color.parseColor(m.getTitleColor());
        // The same TextView is reused. It is removed and added back so that the new position rules
        // take effect, since adding a view that still has a parent throws.
        TextView mTvTitle = ((TextView) ((RelativeLayout) tempView).getChildAt(0));
        mTvTitle.setText(m.getTitle());
        mTvTitle.setTextSize(18);
        mTvTitle.setTextColor(titleColor);
        ((RelativeLayout) tempView).removeAllViews();
        ((RelativeLayout) tempView).addView(mTvTitle, mLP);
        tempView.setLayoutParams(mLPRelativeLayout);
        return tempView;
    }

    /**
     * Positions follow a 3 by 3 grid numbered row by row: 1 to 3 top, 4 to 6 middle, 7 to 9
     * bottom, each going left, centre, right. The value -1 is RelativeLayout.TRUE, which turns a
     * rule on. Any other number adds no rules, so the title sits at the top left, RelativeLayout's
     * default.
     */
    private RelativeLayout.LayoutParams getRelativePostion(int titlePosition) {

        RelativeLayout.LayoutParams mRelativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (titlePosition) {

            // 底部居中
            case 8:

                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

                break;

            // 底部靠左
            case 7:

                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

                break;

            // 底部靠右
            case 9:

                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

                break;

            // 居中
            case 5:

                mRelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                break;

            // 垂直居中靠左
            case 4:
                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                mRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                break;

            // 垂直居中靠右
            case 6:

                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                mRelativeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

                break;

            // 顶部居中
            case 2:

                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                mRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

                break;

            // 顶部靠左
            case 1:
                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

                break;

            // 顶部靠右
            case 3:

                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

                break;

            default:
                break;
        }
        return mRelativeParams;

    }
}
