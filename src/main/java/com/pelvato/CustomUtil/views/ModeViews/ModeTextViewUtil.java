/*
 * Builds or rebinds a text component row: a RelativeLayout holding one title TextView, placed at
 * one of nine spots and sized to the item's row height times the weight. A new row is created when
 * no reuse is asked for; otherwise the given view is updated in place. Both paths share the same
 * sizing, color and placement rules.
 */
package com.pelvato.CustomUtil.views.ModeViews;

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
 * 文本组件视图
 */
public class ModeTextViewUtil implements ImpModeViewUtil{
	private Context mContext;

	public ModeTextViewUtil(Context context) {
		this.mContext = context;
	}


	@Override
	public View getModeView(AppPageTemplateItemDTO appPageTemplateItemDTO,boolean sliderView, View convertView,ImpItemClickUtil impItemClick, double weight,ViewGroup parent) {
		// sliderView is the reuse flag from the adapter: false builds a new container, and true
		// rebinds convertView, which must be a view made by createTextView.
		if (!sliderView) {
			return createTextView(appPageTemplateItemDTO, weight);
		} else {
			return setTextViewWithOutCreate(appPageTemplateItemDTO, weight, impItemClick, convertView);
		}

	}

	/**
	 * 创建文本游视图
	 * @param appPageTemplateItemDTO 文本组件项
	 * @param weight 高宽比例
     * @return 视图
     */
	private View createTextView(AppPageTemplateItemDTO appPageTemplateItemDTO, double weight) {
		RelativeLayout relativeLayout = new RelativeLayout(mContext);

		// The row height is scaled by weight and truncated: rowHeight 100 with weight 1.5 gives
		// 150px.
		int height = appPageTemplateItemDTO.getRowHeight();
		// AbsListView.LayoutParams because the container is placed as a ListView row.
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * weight));
		RelativeLayout.LayoutParams rLParamsTitle = getRelativePostion(appPageTemplateItemDTO.getTitlePosition());
		// An empty color string falls back to black; any other value goes to Color.parseColor,
		// which throws IllegalArgumentException when it cannot parse it.
		int color = StringUtil.isEmpty(appPageTemplateItemDTO.getTitleColor()) ?
				Color.BLACK : Color.parseColor(appPageTemplateItemDTO.getTitleColor());

		TextView tvTitle = new TextView(mContext);
		tvTitle.setText(appPageTemplateItemDTO.getTitle());
		// 18 scaled pixels, the unit setTextSize(float) uses.
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(color);
		relativeLayout.addView(tvTitle, rLParamsTitle);

		relativeLayout.setLayoutParams(lParams);
		return relativeLayout;
	}

	/**
	 * 设置文本游视图
	 * @param appPageTemplateItemDTO 文本组件项
	 * @param weight 高宽比例
	 * @param impItemClick 点击回调事件
     * @param convertView 视图
     * @return 视图
     */
	private View setTextViewWithOutCreate(AppPageTemplateItemDTO appPageTemplateItemDTO, double weight, final ImpItemClickUtil impItemClick, View convertView) {
		int height = appPageTemplateItemDTO.getRowHeight();

		RelativeLayout.LayoutParams rLParamsTitle = getRelativePostion(appPageTemplateItemDTO.getTitlePosition());
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * weight));

		int color = StringUtil.isEmpty(appPageTemplateItemDTO.getTitleColor()) ?
				Color.BLACK : Color.parseColor(appPageTemplateItemDTO.getTitleColor());

		// Relies on the layout made by createTextView, a RelativeLayout whose first child is the
		// title.
		RelativeLayout rlContainer = (RelativeLayout)convertView;
		TextView tvTitle = (TextView) rlContainer.getChildAt(0);
		tvTitle.setText(appPageTemplateItemDTO.getTitle());
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(color);
		// The title is detached and added back with the new params so a changed title position
		// takes effect; addView would throw IllegalStateException for a child that still has a
		// parent.
		rlContainer.removeAllViews();
		rlContainer.addView(tvTitle, rLParamsTitle);
		convertView.setLayoutParams(lParams);
		return convertView;
	}

	/**
	 * 获取文本形式参数
	 * @param titlePosition 文本在视图中的位置，可选值为1到9，对应数字九宫格
	 * @return 文本参数
     */
	private RelativeLayout.LayoutParams getRelativePostion(int titlePosition) {
		// Positions run row by row: 1 to 3 along the top, 4 to 6 across the middle and 7 to 9
		// along the bottom, each left, center and right. Example: 6 gives vertically centered at
		// the right edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (titlePosition) {
			case 1:
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				break;
			case 2:
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				break;
			case 3:
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				break;
			case 4:
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case 5:
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				break;
			case 6:
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
			case 7:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case 8:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			case 9:
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
			// Any other value adds no rules, so the title sits at the top left, where
			// RelativeLayout puts a child that has no rules.
			default:
				break;
		}
		return params;
	}

}
