package com.pelvato.Customer.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.pelvato.CustomUtil.util.Util;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 消息详情列表适配器
 * 
 */
public class MessageInfoAdapter extends BaseAdapter {

	private ArrayList<CustomerMessageDTO> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private DownLoadImage mDownLoadImage;

	public MessageInfoAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		mDownLoadImage = new DownLoadImage(context, R.drawable.icon_msg,
				R.drawable.icon_msg, new CircleBitmapDisplayer()); /* 显示圆形真实图像的图片显示器 */
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<CustomerMessageDTO> data) {
		// Keeps this list object; addData appends to it.
		mDatas = data;
		this.notifyDataSetChanged();
	}

	/**
	 * 加载更多时候
	 * 
	 * @param data
	 */
	public void addData(ArrayList<CustomerMessageDTO> data) {
		if (mDatas != null) {
			mDatas.addAll(data);
			this.notifyDataSetChanged();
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
			return mDatas.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		if (mDatas == null) {
			return -1;
		} else {
			return mDatas.get(position).getId();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message_info, null);
			holder = new ViewHolder();

			holder.mTitle = (TextView) convertView.findViewById(R.id.msg_title);
			holder.mContentFold = (TextView) convertView
					.findViewById(R.id.tv_msg_content_fold);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
			holder.mStoreName = (TextView) convertView
					.findViewById(R.id.store_name);
			holder.mIsFold = (TextView) convertView.findViewById(R.id.is_fold);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.iv_msg_logo);
			holder.mIsRead = (ImageView) convertView.findViewById(R.id.iv_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CustomerMessageDTO data = getItem(position);
		// An empty title falls back to a generic label.
		if (!StringUtil.isEmpty(data.getTitle())){
			holder.mTitle.setText(data.getTitle());
		}else{
			holder.mTitle.setText("消息类型");
		}
		
		if (data.getCreatedTime() != null) {
			holder.mTime.setText(StringUtil.formatRelativeDate(data
					.getCreatedTime()));
		}
		// Status 0 shows the unread marker; any other status hides it.
		if (data.getStatus()==0){
			holder.mIsRead.setVisibility(View.VISIBLE);
		}else{
			holder.mIsRead.setVisibility(View.GONE);
		}
		
		holder.mStoreName.setText(data.getStoreName());
		holder.mContentFold.setText(data.getContent());
		mDownLoadImage.displayImage(data.getStoreImageUrl() + ".small",
				holder.mLogo, null);
		// The first element of the array from Util.getScreenHeight is used as the screen width.
		int screenWidth = Util.getScreenHeight(mContext)[0];
		int width = Util.dpTpPx(mContext, 150);

		int length = Util.getTextViewLength(holder.mContentFold,
				data.getContent());
		// Text measured longer than twice the width left over is folded to two lines. For example,
		// a screen width of 1080 and a reserved width of 450 leave 630, so text longer than 1260
		// is folded.
		if (length > (screenWidth - width) * 2) {
			holder.mIsFold.setVisibility(View.VISIBLE);
			holder.mIsFold.setText("展开");
			holder.mContentFold.setLines(2);
			holder.mContentFold.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			holder.mIsFold.setVisibility(View.GONE);
			
		}
		
		// holder is assigned in two branches, so the anonymous listener needs this final copy.
		final ViewHolder holder2 = holder;
		holder.mIsFold.setOnClickListener(new View.OnClickListener() {
			// A new listener is made on every bind, so each bind starts in the folded state.
			boolean flag = true;

			@Override
			public void onClick(View v) {
				// While the unread marker is showing, the first tap also reports the message
				// through onIsReadClick, passing the marker view.
				if(holder2.mIsRead.getVisibility() == View.VISIBLE) {
					if (null != onIsReadClick) {
						onIsReadClick.onIsReadClick(data.getStatus(), data.getId(),holder2.mIsRead,data);
					}

				}
				if (flag) {
					flag = false;
					holder2.mIsFold.setText("收起");
					holder2.mContentFold.setEllipsize(null);
					// flag is false here, so this turns single-line mode off and lets the text
					// expand fully.
					holder2.mContentFold.setSingleLine(flag);

				} else {
					flag = true;
					holder2.mIsFold.setText("展开");
					holder2.mContentFold.setEllipsize(TextUtils.TruncateAt.END);
					// Collapses back to two lines with an ellipsis at the end.
					holder2.mContentFold.setLines(2);

				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView mTitle;
		private TextView mContentFold;
		private TextView mTime;
		private TextView mIsFold;
		private TextView mStoreName;
		private ImageView mLogo;
		private ImageView mIsRead;
	}

	public interface OnIsReadClick {
		public void onIsReadClick(Integer status, Long id,
				ImageView readImage,CustomerMessageDTO data);
	}

	private OnIsReadClick onIsReadClick;

	public void setOnIsReadClick(OnIsReadClick onIsReadClick) {
		this.onIsReadClick = onIsReadClick;
	}

}
