package com.pelvato.Customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerMessageDTO;
import com.pelvato.CustomUtil.util.CircleBitmapDisplayer;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 消息列表适配器
 * 
 */
public class MessageAdapter extends BaseAdapter {

	private ArrayList<CustomerMessageDTO> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private DownLoadImage mDownLoadImage;

	public MessageAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mDownLoadImage = new DownLoadImage(context, R.drawable.customer_logo,
				R.drawable.customer_logo, new CircleBitmapDisplayer()); /* 显示圆形真实图像的图片显示器 */
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<CustomerMessageDTO> data) {
		// Keeps this list object, so later addData calls append to it.
		mDatas = data;
		notifyDataSetChanged();
	}
	/**
	 * 加载更多时候
	 * 
	 * @param data
	 */
	public void addData(ArrayList<CustomerMessageDTO> data) {
		if (mDatas!=null){
			mDatas.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (mDatas == null) {
			return 0;
		} else {
			return mDatas.size();
		}

	}

	@Override
	public CustomerMessageDTO getItem(int position) {
		if (mDatas == null) {
			return null;
		} else {
			return mDatas.get(position); // 返回mDatas的某一项数据
		}

	}

	@Override
	public long getItemId(int position) {
		if (mDatas == null) {
			// With no data the id is -1. Otherwise it is the message's id.
			return -1;
		} else {
			return mDatas.get(position).getId();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message, null);
			holder = new ViewHolder();

			holder.mTitle = (TextView) convertView.findViewById(R.id.msg_title);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.tv_msg_content);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
			holder.mCount = (TextView) convertView
					.findViewById(R.id.tv_msg_count);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.iv_msg_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomerMessageDTO dto = getItem(position);
		// A seller id of -1 marks a message with no card. It gets a fixed title and the bundled
		// logo, cut round by hand because no download runs.
		if (dto.getSellerId()==-1){
			holder.mTitle.setText("宜店小二");
			Bitmap image = ((BitmapDrawable) mContext.getResources()
					.getDrawable(R.drawable.customer_logo)).getBitmap();
			CircleBitmapDisplayer display = new CircleBitmapDisplayer();
			display.displayWithShape(image, holder.mLogo);
			
		}else{
			holder.mTitle.setText(dto.getCardName());
			// ".small" is appended to the card image URL, so the displayer is asked for that
			// variant.
			mDownLoadImage.displayImage(dto.getCardImageUrl()+".small", holder.mLogo, null);
		}
		// With no created time the time view is not set.
		if (dto.getCreatedTime()!=null){
			holder.mTime.setText(StringUtil.formatRelativeDate(dto.getCreatedTime()));
		}
		holder.mContent.setText(dto.getContent());
		// A null or zero unread count hides the badge. Counts above 99 are capped, so 150 shows
		// "99+" while 42 shows "42".
		if (dto.getUnreadMsgCount()!=null && dto.getUnreadMsgCount()>0){
			holder.mCount.setVisibility(View.VISIBLE);
			if (dto.getUnreadMsgCount()>99){
				holder.mCount.setText("99+");
			}else{
				holder.mCount.setText(String.valueOf(dto.getUnreadMsgCount()));
			}
			
		}else{
			holder.mCount.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView mTitle;
		public TextView mContent;
		public TextView mTime;
		public TextView mCount;
		private ImageView mLogo;
	}
}
