package com.pelvato.Customer.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvato.CustomUtil.util.StringUtil;

/**
 * FragmentMall 的 banner 适配器，页面为 FragmentMall.bannerViews 中的图片；
 * 点击图片用网页打开它 tag 中主题的 requestUrl
 */
class BannerAdapter extends PagerAdapter {

	private FragmentMall mall;

	BannerAdapter(FragmentMall mall, byte unused) {
		this.mall = mall;
	}

	@Override
	public int getCount() {
		return mall.bannerViews == null ? 0 : mall.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) mall.bannerViews.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object url = v.getTag();
				if (url != null && !StringUtil.isEmpty(url.toString()) && mall.getActivity() != null) {
					Intent intent = new Intent(mall.getActivity(), YiDianWebView.class);
					intent.putExtra(YiDianWebView.URL, url.toString());
					mall.getActivity().startActivity(intent);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// refreshBanner 会换掉全部图片，刷新时重建每一页
		return POSITION_NONE;
	}
}
