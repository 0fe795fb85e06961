/*
 * Shows the detail page of a mall gift item or gift package and lets the user claim it for free or
 * buy it. onCreate gets the item from an intent extra, or fetches it by an id taken from extras or
 * from a parsed URI. NetService replies arrive as Messages in handleData, keyed by request code.
 * setViewsData then fills the page and starts the follow-up requests: package contents, applicable
 * stores, goods list and the store's mall status. The store status kept in mRightDTO gates the use
 * button, and onClick chains expiry warnings, quantity selection and order submission.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.service.MallGoodsService;
import com.x.mymall.store.contract.dto.GiftGoodsDto;
import com.x.mymall.store.contract.service.StoreService;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.ListViewUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.QRcode.EnCodeQrUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.CustomTitleOfScrollView;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.advertisement.AdvertisementItemClick;
import com.pelvato.CustomUtil.views.advertisement.AdvertisementModeView;
import com.pelvato.CustomUtil.views.advertisement.AdvertisementOptions;
import com.pelvato.Customer.R;
import com.pelvato.Customer.adapter.GiftListAdapter;
import com.pelvato.Customer.net.NetService;
import com.pelvato.Customer.util.ShareUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 商场礼物详情
 */

public class ActivityShoppingGiftDetail extends BaseActivity implements OnViewImp, AdapterView.OnItemClickListener {


  /**
   * Folder on external storage where createQrcode's bitmaps go. saveBitmap writes there and the
   * save task's result check rebuilds the same path, so both must build the file name the same
   * way.
   */
  private static final String ALBUM_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/YiDianDownLoad/";

  /**
   * Package size above which the item list starts collapsed. initGiftList compares the list length
   * against it before showing the "more" toggle.
   */
  private static final int MAX_SHOW = 5;
  /**
   * Adapter for the package contents list. Its rows are bound by this activity's onViewImp, passed
   * in as the view binder.
   */
  private CommonSingleItemAdapter mAdapterGift;
  private LinearLayout mBtnUse;
  private LinearLayout mContainerSettledDate;
  private RelativeLayout mBannerRL;
  private CustomTitleOfScrollView mScrollView;
  private TextView mGiftSalePriceTop;
  private TextView mTvSwitch;
  private TextView mTitle;
  private TextView mAmbulatoryDate;
  private TextView mBack;
  private Button mBtnUseNotice;
  private TextView mGiftName;
  private TextView mLimitTime;
  private TextView mGiftPrice;
  private TextView mText_1;
  private TextView mText_2;
  private TextView mOnlyOneShopName;
  private TextView mOnlyOneShopAddress;
  private TextView mUseStoreCount;
  private TextView mTvTotalPrice;
  private RelativeLayout mContainer_drawer_switch;
  private RelativeLayout mSharerl;
  private View mDividerListTop;
  private View mDividerListBottom;
  private LinearLayout mOnlyOneShop;
  private ImageView mBannerImage;
  private RelativeLayout mOnlyOneShopCallPhone;
  private View mViewFlags;
  private RelativeLayout mContainerApplyStore;
  private LinearLayout mContainerStoreList;
  private LinearLayout mContainer_gift_list;
  private LinearLayout mEnterEStore;
  private DialogUtil mDialogUtil;
  private ListView mListGift;
  private WebView mTvContent;
  private Button mBtnDescribe;
  private Button mBtnTransDesc;
  private LinearLayout mContainerBtnManage;
  private Context mContext;
  private NetService mNetService;
  private LinearLayout mGoodsManage;
  private TextView mGoodsCountAndWorth;
  private ListView mGoodsList;
  private ImageView mIvSupportDeliver;
  private Dialog mProgress;
  private GiftListAdapter mGiftAdapter;
  private ArrayList<MallGoodsDTO> mGiftDatas;
  /**
   * Store info from checkEStoreIsOpen. It stays null until that request answers, and the use and
   * enter-store handlers treat null as still loading.
   */
  private StoreDTO mRightDTO;
  /**
   * Image urls shared by the banner and the full-screen viewer. When the item has no list, this
   * falls back to a one-element list holding the default image.
   */
  private ArrayList<String> mGiftImageUrls;
  /**
   * Comma-separated phone numbers of the first applicable store, split into single numbers when
   * the call row is clicked.
   */
  private String mCallPhone;
  /**
   * True while the package list shows every item rather than the first five. setDrawerSwitch keeps
   * it in step with the toggle label.
   */
  private boolean isDrawerOpen;
  /**
   * True when the sale price is missing or not positive. setViewsData recomputes it, so the
   * is_free extra read in onCreate is overwritten once the item renders.
   */
  private boolean isFree;
  /**
   * Read from the show_btns extra, default true. Package items opened from the list pass false so
   * their purchase bar is hidden.
   */
  private boolean isShowBtns;
  /**
   * Item that the claim, buy, share and apply-store actions operate on. It is replaced whenever
   * message 119 succeeds, including after a purchase returns.
   */
  private MallGoodsDTO mData;
  /**
   * Item last rendered by setViewsData. The description, notice and delivery tabs read their text
   * from it, so they depend on setViewsData having run.
   */
  private MallGoodsDTO mallGoodsDTO;
  /**
   * Nonzero when some package item has a rolling validity of at most ten days. It triggers the
   * first of the three expiry warnings on the use button.
   */
  private int fastEndDate = 0;
  /**
   * Nonzero when the item's fixed end date lies within the next ten days. Together with mEndDate
   * it drives the third expiry warning.
   */
  private int mSettledDate = 0;
  /**
   * Validity in days counted from purchase, set only for expiry type 2. The second warning fires
   * when it is nonzero and at most 10.
   */
  private int unSettleDate = 0;
  private Date mEndDate;
  /**
   * File name stem for the saved QR image; the save task reads it again to locate that file
   * afterwards.
   */
  private long mCurrentTime = 0L;
  private AdvertisementModeView modeView;
  /**
   * Stores where the gift can be used, filled by a successful message 125 and handed to the share
   * helper.
   */
  private ArrayList<StoreDTO> storeList;
  private long mGiftId;
  /**
   * Store id from the URI or the store_id extra, -1 when the extra is absent. It is only reused to
   * build the URIs that open package items.
   */
  private long mStoreId;
  /**
   * Quantity picked in the bottom popup, forwarded to the confirm-purchase screen.
   */
  private int count = 1;

  /**
   * Receives NetService replies. msg.what is the code given to obtainMessage by the loader. arg1
   * of 0 means success with the payload in obj; any other arg1 means obj carries an error text.
   */
  @Override
  public void handleData(Message msg) {
    switch (msg.what) {
      //礼品详情页
      case 119: {
        // Item detail reply (119). A successful but null payload cannot be shown, so the page
        // closes. A failure keeps the page open with only a toast.
        if (msg.arg1 == 0) {
          mData = (MallGoodsDTO) msg.obj;
          if (mData != null) {
            mGiftId = mData.getId();
            setViewsData(mData);
          } else {
            Toast.makeText(this, "程序异常", Toast.LENGTH_SHORT).show();
            this.finish();
          }
        } else {
          if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
          }
          Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
      }
      break;
      //商品列表页
      case 100: {
        // Goods list reply (100). The progress dialog is dismissed first because initGoodsListData
        // showed it.
        if (mProgress != null && mProgress.isShowing()) {
          mProgress.dismiss();
        }
        if (msg.arg1 == 0) {
          ArrayList<GiftGoodsDto> lists = (ArrayList<GiftGoodsDto>) msg.obj;
          // The goods section, its two dividers and the subtotal appear only for a non-empty list.
          // An empty list and a failed request both hide them.
          if (lists != null && lists.size() > 0) {
            mGoodsManage.setVisibility(View.VISIBLE);
            mDividerListTop.setVisibility(View.VISIBLE);
            mDividerListBottom.setVisibility(View.VISIBLE);
            mGiftAdapter = new GiftListAdapter(this);
            mGiftAdapter.setData(lists);
            mGoodsList.setAdapter(mGiftAdapter);
            ListViewUtil.setListViewHeight(mGoodsList);
            // Subtotal is the sum of price times count over the list. For example 3 × 10.0 plus 2
            // × 5.5 gives 41.0, shown after the currency sign.
            double countWorthPrice = giftCountValue(lists);
            mGoodsCountAndWorth.setText("小计:¥" + StringUtil.formatDouble(countWorthPrice));
          } else {
            mGoodsManage.setVisibility(View.GONE);
            mDividerListTop.setVisibility(View.GONE);
            mDividerListBottom.setVisibility(View.GONE);
          }
        } else {
          mGoodsManage.setVisibility(View.GONE);
          mDividerListTop.setVisibility(View.GONE);
          mDividerListBottom.setVisibility(View.GONE);
        }
      }
      break;
      case 125 : {
        if (msg.arg1 == 0){
            // Store list reply (125). The whole list goes on the enter-store row's tag, and the
            // first store fills the single-shop card.
            storeList = (ArrayList<StoreDTO>) msg.obj;
          //数据加载成功
            if (null != storeList && storeList.size() > 0){
              mEnterEStore.setTag(storeList);
              setOnlyShopData(storeList.get(0));
              // With exactly one store, the apply-store row is disabled and its count hidden
              // because the card already shows that store. With more stores, the row stays
              // clickable and shows the total, e.g. "(3)".
              if (storeList.size() == 1){
                  mContainerApplyStore.setEnabled(false);
                  mUseStoreCount.setVisibility(View.GONE);
                  mUseStoreCount.setText("(1" +")");
                }else {
                  mContainerApplyStore.setEnabled(true);
                  mUseStoreCount.setVisibility(View.VISIBLE);
                  mUseStoreCount.setText("(" + storeList.size() + ")");
                }
            }
        }else {
            Toast.makeText(this,(String) msg.obj,Toast.LENGTH_SHORT).show();
          }
        }
        break;
      // Free claim reply (108). Success shows a dialog naming the claimed gift from mData; an
      // error shows the server's text in the same kind of dialog.
      case 108 :
        if (mProgress != null && mProgress.isShowing()){
          mProgress.dismiss();
        }

        if (msg.arg1 == 0) {
          MallOrderDTO dto = (MallOrderDTO) msg.obj;
          if (dto != null) {
            mDialogUtil.textDialog("操作成功", "成功领取了 " + mData.getName() + " 礼品券",
                    "知道啦");
          }
        } else {
          mDialogUtil.textDialog("提示", msg.obj.toString(), "知道啦");
        }
      break;
    }
  }

  /**
   * Adds getGoodsPrice times getGoodsCount per entry. It returns 0 for an empty list, though
   * handleData only calls it for non-empty ones.
   */
  private double giftCountValue(ArrayList<GiftGoodsDto> lists) {
    double worth = 0;
    for (GiftGoodsDto dto : lists) {
      worth += dto.getGoodsPrice() * dto.getGoodsCount();
    }
    return worth;
  }


  /**
   * The item comes from one of two places. A MallGoodsDTO extra renders at once; otherwise the id
   * is fetched and the reply is rendered in handleData under code 119.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    Intent intent = getIntent();
    Uri data = intent.getData();

    // getUriId parses the launch URI. When it returns a map, the ids come from its storeid and
    // goodsid entries, as onItemClick builds them, and isFree keeps its field default.
    Map<String, String> uriId = getUriId(data);
    mData = (MallGoodsDTO) intent.getSerializableExtra(MallGoodsDTO.class.getName());
    isShowBtns = intent.getBooleanExtra("show_btns",true);
    if (uriId != null){
      try {
        String storeid = uriId.get("storeid");
        if (!StringUtil.isEmpty(storeid)) {
          mStoreId = Long.valueOf(storeid);
        }
        String goodsid = uriId.get("goodsid");
        if (!StringUtil.isEmpty(goodsid)) {
          mGiftId = Long.valueOf(goodsid);
        }
      }catch (NumberFormatException e){
        // A non-numeric id in the URI leaves nothing to load, so the page closes before any
        // service or view is set up.
        Toast.makeText(this, "参数有误,无法加载页面", Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    }else {
      // Without a URI the ids come from extras, where -1 marks a missing value.
      mStoreId = intent.getLongExtra("store_id", -1L);
      isFree = intent.getBooleanExtra("is_free",true);
      mGiftId = intent.getLongExtra("gift_goods_id", -1L);
    }
    mNetService = new NetService(this);
    mDialogUtil = new DialogUtil(this);
    // A single progress dialog serves every request. Loaders show it only when hidden, and the
    // replies dismiss it.
    mProgress = mDialogUtil.progressAnimDialog("正在努力加载数据...");

    initViews();

    // The purchase bar is hidden for read-only views opened from a package's item list.
    if (isShowBtns){
      mContainerBtnManage.setVisibility(View.VISIBLE);
    }else {
      mContainerBtnManage.setVisibility(View.GONE);
    }

    // initViews must run first because setViewsData writes into the views it looks up.
    if (mData != null) {
      setViewsData(mData);
    } else {
      getMallGoodsDTO(mGiftId);
    }
  }

  /**
   * Looks up every view and registers this activity as the click listener. The scroll view also
   * receives the title bar view it works with.
   */
  private void initViews() {
    mScrollView = (CustomTitleOfScrollView) findViewById(R.id.scrollview);
    mScrollView.setView(findViewById(R.id.rl_title));
    mScrollView.setType(1);
    mTitle = (TextView) findViewById(R.id.gift_title);
    mBack = (TextView) findViewById(R.id.tv_back_new);
    mBack.setOnClickListener(this);
    mTitle.setText("详情");
    mGiftName = (TextView) findViewById(R.id.gift_name);
    mGiftName.getPaint().setFakeBoldText(true);
    mBtnUse = (LinearLayout) findViewById(R.id.btn_use);
    mBtnUse.setOnClickListener(this);
    mLimitTime = (TextView) findViewById(R.id.limit_time);
    mGiftPrice = (TextView) findViewById(R.id.gift_price);
    mBannerImage = (ImageView) findViewById(R.id.gift_banner);
    mBannerRL = (RelativeLayout) findViewById(R.id.rl_banner);
    mGiftSalePriceTop = (TextView) findViewById(R.id.gift_sale_price_top);
    mContainerStoreList = (LinearLayout) findViewById(R.id.container_store_list);
    mText_1 = (TextView) findViewById(R.id.text_1);
    mText_2 = (TextView) findViewById(R.id.text_2);
    mUseStoreCount = (TextView) findViewById(R.id.use_store_count);
    mContainerApplyStore = (RelativeLayout) findViewById(R.id.container_apply_store);
    mContainerApplyStore.setOnClickListener(this);
    mEnterEStore = (LinearLayout) findViewById(R.id.enter_e_store);
    mEnterEStore.setOnClickListener(this);

    mOnlyOneShop = (LinearLayout) findViewById(R.id.only_one_shop);
    mOnlyOneShopName = (TextView) findViewById(R.id.only_one_shop_name);
    mOnlyOneShopAddress = (TextView) findViewById(R.id.only_one_shop_address);
    mOnlyOneShopCallPhone = (RelativeLayout) findViewById(R.id.call_phone);
    mOnlyOneShop.setOnClickListener(this);
    mOnlyOneShopCallPhone.setOnClickListener(this);
    mBannerImage.setOnClickListener(this);
    // Both the placeholder image and the banner container get a height equal to the screen width.
    setBannerLayoutParams(mBannerImage);
    setBannerLayoutParams(mBannerRL);
    mGoodsManage = (LinearLayout) findViewById(R.id.ll_goods_manage);
    mDividerListTop = findViewById(R.id.divider_ll_goods_manage_top);
    mDividerListBottom = findViewById(R.id.divider_ll_goods_manage_bottom);
    mGoodsList = (ListView) findViewById(R.id.lv_gift_list);
    mGoodsCountAndWorth = (TextView) findViewById(R.id.tv_goods_count_and_worth);
    mAmbulatoryDate = (TextView) findViewById(R.id.ambulatory_date);
    mContainerSettledDate = (LinearLayout) findViewById(R.id.container_settled_date);

    mSharerl = (RelativeLayout) findViewById(R.id.ll_share);
    mSharerl.setOnClickListener(this);

    mListGift = (ListView) findViewById(R.id.gift_list);
    mListGift.setOnItemClickListener(this);
    mContainer_drawer_switch = (RelativeLayout) findViewById(R.id.container_drawer_switch);
    mContainer_drawer_switch.setOnClickListener(this);
    mContainer_gift_list = (LinearLayout) findViewById(R.id.container_gift_list);
    mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
    mTvSwitch = (TextView) findViewById(R.id.tv_switch);
    // The adapter starts with no data; initGiftList supplies the items later.
    mAdapterGift = new CommonSingleItemAdapter(this, null, R.layout.item_gift_package_single, this);
    mContainerBtnManage = (LinearLayout) findViewById(R.id.btn_manage);
    mBtnDescribe = (Button) findViewById(R.id.btn_describe);
    mBtnUseNotice = (Button) findViewById(R.id.btn_use_notice);
    mBtnTransDesc = (Button) findViewById(R.id.btn_trans_describe);
    mTvContent = (WebView) findViewById(R.id.tv_content);
    // Description HTML is later passed to loadData as UTF-8, so the default text encoding is set
    // to match.
    mTvContent.getSettings().setDefaultTextEncodingName("UTF-8");
    mIvSupportDeliver = (ImageView) findViewById(R.id.iv_support_deliver);

    mBtnDescribe.setOnClickListener(this);
    mBtnUseNotice.setOnClickListener(this);
    mBtnTransDesc.setOnClickListener(this);
    mViewFlags = findViewById(R.id.view_flags);
  }

  /**
   * Moves the tab underline under tab index: 0 description, 1 use notice, 2 delivery. Delivery
   * items have three tabs, so each is a third of the screen width; others have two, each half. On
   * a 1080-pixel screen with delivery, index 2 gives an offset of 720.
   */
  private void refreshCurrTabSignView(int index) {
    ViewGroup.LayoutParams layoutParams = mViewFlags.getLayoutParams();
    int tvWidth = 0;
    if (mallGoodsDTO != null && mallGoodsDTO.getDeliver() != null && mallGoodsDTO.getDeliver()) {
      layoutParams.width = getResources().getDisplayMetrics().widthPixels / 3;
      tvWidth = getResources().getDisplayMetrics().widthPixels / 3;
    } else {
      layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
      tvWidth = getResources().getDisplayMetrics().widthPixels / 2;
    }
    mViewFlags.setLayoutParams(layoutParams);
    // Start and end x are the same, so the underline jumps to the offset instead of sliding.
    // setFillAfter keeps it there after the 300 ms run.
    Animation animation = new TranslateAnimation(index * tvWidth, index * tvWidth, 0, 0);
    animation.setFillAfter(true);
    animation.setDuration(300);
    mViewFlags.startAnimation(animation);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the banner pager's auto-play once the page is destroyed; modeView is null if no banner
    // was ever built.
    System.gc();
    if (modeView != null && modeView.getmCustomViewPager() != null){
      modeView.getmCustomViewPager().stopPlay();
    }
  }

  /**
   * 设置广告滚动
   *
   * @param data
   */
  private void getBanner(List<String> data) {
     // Each call builds a fresh ad view and replaces the banner container's children, so
     // re-rendering after a reload leaves one banner. modeView is kept for onDestroy.
     modeView = new AdvertisementModeView(this);
    AdvertisementOptions options = getAdvertisementOptions();
    View adView = modeView.getView(this,
            options, data, new AdvertisementItemClick() {
              @Override
              public void onClick(View view) {
                // Each banner page's tag is its position as a string. A tagged page opens
                // ActivityViewer on all urls at that position; an untagged page shows a no-images
                // toast.
                if (view.getTag() != null) {
                  String position = (String) view.getTag();
                  if (!StringUtil.isEmpty(position)) {
                    Intent intent = new Intent(mContext, ActivityViewer.class);
                    if (mGiftImageUrls == null) {
                      mGiftImageUrls = new ArrayList<>();
                    }
                    /**photoView 大图查看*/
                    intent.putStringArrayListExtra("urls", mGiftImageUrls);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                    overridePendingTransition(
                            R.anim.push_right_in,
                            R.anim.push_right_out);
                  }
                } else {
                  PrintUtils.toastShort(ActivityShoppingGiftDetail.this,
                          "没有图片");
                }
              }
            });
    mBannerRL.removeAllViews();
    mBannerRL.addView(adView);
  }

  /**
   * 广告界面配置
   *
   * @return
   */
  private AdvertisementOptions getAdvertisementOptions() {
    // Supplies the layout, pager, page item, image view and point indicator resource ids that
    // AdvertisementModeView inflates and fills.
    AdvertisementOptions options = new AdvertisementOptions();
    options.layoutId = R.layout.view_advertisement_gift_detail;
    options.viewPagerId = R.id.advertisement_viewpager;
    options.viewPagerItemId = R.layout.advertisement_item_viewpager;
    options.pointLayoutId = R.id.advertisement_ll_point;
    options.pointColorId = R.drawable.selector_point_gift_detail;
    options.pointDissmens = 5;
    options.rate = 1.0;
    options.imageId = R.id.advertisement_image;
    return options;
  }

  /**
   * Sets the height to the screen width so the banner area is square. The child must sit in a
   * RelativeLayout, or the cast throws ClassCastException.
   */
  private void setBannerLayoutParams(View child) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
    int width = getResources().getDisplayMetrics().widthPixels;
    layoutParams.height = width;
    child.setLayoutParams(layoutParams);
  }

  /**
   * Loads the goods of a gift definition; the reply arrives in handleData as code 100.
   */
  private void initGoodsListData(long id) {
    if (mProgress != null && !mProgress.isShowing()) {
      mProgress.show();
    }
    mNetService.checkGiftTokenDefGoodsList(mHandler.obtainMessage(100), id);
  }

  /**
   * Loads an item by id; the reply arrives as code 119, which calls setViewsData on success.
   */
  private void getMallGoodsDTO(long id) {
    if (mProgress != null && !mProgress.isShowing()) {
      mProgress.show();
    }
    mNetService.getMallGoodsDTOById(mHandler.obtainMessage(119), id, null);
  }

  /**
   * Fetches the owning store through StoreService inside a ServiceRequest. process performs the
   * call and callback receives its result.
   */
  private void checkEStoreIsOpen(final long storeId) {
    if (mProgress != null && !mProgress.isShowing()) {
      mProgress.show();
    }
    startServiceRequest(new ServiceRequest<StoreDTO>() {

      @Override
      public StoreDTO process() {
        StoreService service = ServiceFactory.getInstance().getService(StoreService.class);
        return service.getStoreInfo(storeId);
      }

      @Override
      public void callback(StoreDTO results) {
        if (mProgress != null && mProgress.isShowing()) {
          mProgress.dismiss();
        }
        if (results != null) {
          mRightDTO = results;
          // The use button is enabled only when the store's mall is open and the item still has
          // stock. A null flag counts as closed and a null stock as empty. A null result leaves
          // mRightDTO and the button unchanged.
          if (mRightDTO.getIsOpenMall() != null && mRightDTO.getIsOpenMall()) {
            if (mData.getStockNumber() != null && mData.getStockNumber() > 0) {
              mBtnUse.setEnabled(true);
            } else {
              mBtnUse.setEnabled(false);
            }
          } else {
            mBtnUse.setEnabled(false);
          }
        }
      }

      @Override
      public void error(Exception e) {
        super.error(e);
        if (mProgress != null && mProgress.isShowing()) {
          mProgress.dismiss();
        }
      }
    });
  }


  /**
   * Fills the single-store card. The StoreDTO becomes the card's tag, which the only_one_shop
   * click reads. An empty name or address clears the text rather than keeping an old value.
   */
  private void setOnlyShopData(StoreDTO store) {

    mOnlyOneShop.setTag(store);
    String name = store.getName();
    if (!StringUtil.isEmpty(name)) {
      mOnlyOneShopName.setText(name);
    } else {
      mOnlyOneShopName.setText("");
    }
    String address = store.getAddressDescription();
    if (!StringUtil.isEmpty(address)) {
      mOnlyOneShopAddress.setText(address);
    } else {
      mOnlyOneShopAddress.setText("");
    }
    mCallPhone = store.getTelephoneNumber();
  }

  /**
   * Renders one item into the views and then starts the requests that depend on it, so it runs
   * again after every reload.
   */
  private void setViewsData(MallGoodsDTO data) {
    mallGoodsDTO = data;
    // Any positive sale price makes the item a paid one; zero or null makes it free. The tag set
    // next is what onClick reads to choose between claiming and buying.
    if (data.getSalePrice() != null && data.getSalePrice() > 0) {
      isFree = false;
    } else {
      isFree = true;
    }

    if (isFree) {
      mBtnUse.setTag("free");
    } else {
      mBtnUse.setTag("sale");
    }

    if (data.getDeliver() != null && data.getDeliver()) {
      mIvSupportDeliver.setVisibility(View.VISIBLE);
      mBtnTransDesc.setVisibility(View.VISIBLE);
    } else {
      mIvSupportDeliver.setVisibility(View.GONE);
      mBtnTransDesc.setVisibility(View.GONE);
    }

    // Called after the delivery views are set because the tab width depends on whether delivery
    // applies.
    refreshCurrTabSignView(0);

    // An image list becomes the banner. Failing that, the default image alone is used. Failing
    // both, the static placeholder stays visible.
    mGiftImageUrls = (ArrayList<String>) data.getImageUrlList();
    if (null != mGiftImageUrls) {
      getBanner(mGiftImageUrls);
      mBannerImage.setVisibility(View.GONE);
    } else {
      if (data.getDefaultImageUrl() != null) {
        mGiftImageUrls = new ArrayList<>();
        mGiftImageUrls.add(data.getDefaultImageUrl());
        getBanner(mGiftImageUrls);
        mBannerImage.setVisibility(View.GONE);
      } else {
        mBannerImage.setVisibility(View.VISIBLE);
      }
    }
    // Expiry type 2 shows validity as a number of days from purchase. Other types use fixed dates,
    // and the date range appears only when both start and end are present.
    if (data.getExpiryDateType() != null && data.getExpiryDateType() == 2) {
      mContainerSettledDate.setVisibility(View.GONE);
      mAmbulatoryDate.setVisibility(View.VISIBLE);
      mAmbulatoryDate.setText("有效期:自购买之日起 " + data.getTimeRange() + " 天内有效");
      unSettleDate = data.getTimeRange();
    } else {
      if (data.getEndDate() != null) {
        // findSortDateBySettledDate is nonzero only when the end date falls within ten days, and
        // only then is mEndDate kept for the warning.
        mSettledDate = findSortDateBySettledDate(data.getEndDate());
        if (mSettledDate != 0) {
          mEndDate = data.getEndDate();
        }
        Date startDate = data.getStartDate();
        Date endDate = data.getEndDate();
        if (startDate != null && endDate != null) {
          mContainerSettledDate.setVisibility(View.VISIBLE);
          mAmbulatoryDate.setVisibility(View.GONE);
          StringBuffer endData = new StringBuffer();
          endData.append(StringUtil.getPointStringDayTime(startDate)).
                  append(" - ").append(StringUtil.getPointStringDayTime(endDate));
          mLimitTime.setText("有效日期: " + endData.toString());
        } else {
          mContainerSettledDate.setVisibility(View.GONE);
          mAmbulatoryDate.setVisibility(View.GONE);
        }
      } else {
        mContainerSettledDate.setVisibility(View.GONE);
        mAmbulatoryDate.setVisibility(View.GONE);
      }
    }
    mGiftName.setText(data.getName());

    //礼品券
    if (isFree) {
      // A free item with stock gets the claim label and the in-store note. At zero or unknown
      // stock it shows the sold-out text and the button is disabled.
      if (data.getStockNumber() != null && data.getStockNumber() > 0) {
        mText_1.setText("立即领取");
        mText_2.setVisibility(View.VISIBLE);
        mText_2.setText("此券必须到店使用");
      } else {
        mText_1.setText("领光了");
        mText_2.setVisibility(View.GONE);
        mBtnUse.setEnabled(false);
      }
    }

    String des = data.getDescription();
    if (StringUtil.isEmpty(des)) {
      des = "暂无描述";
    }
    // loadData followed by reload renders the description HTML. The tab handlers in onClick repeat
    // the same pattern.
    mTvContent.loadData(des, "text/html; charset=UTF-8", null);
    mTvContent.reload();

    Double priceValue = data.getValuePrice();
    Double priceSale = data.getSalePrice();
    // Free items show only the value price, indented by 15 dp converted to pixels, and hide the
    // sale-price line.
    if (isFree) {
      if (priceValue != null && priceValue > 0) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0, 0, 0);
        mGiftPrice.setLayoutParams(params);
        mGiftPrice.setText("价值: " + StringUtil.formatDouble(priceValue) + "元");
      } else {
        mGiftPrice.setText("价值: 无");
      }
      mGiftSalePriceTop.setVisibility(View.GONE);
    } else {
      if (priceValue != null && priceValue > 0) {
        mGiftPrice.setText("价值: " + StringUtil.formatDouble(priceValue) + "元");
      } else {
        mGiftPrice.setText("价值: 无");
      }
      mGiftSalePriceTop.setText("售价: ¥" + StringUtil.formatDouble(priceSale));

      // A paid item in stock gets the buy label. Out of stock, it gets the sold-out text and a
      // disabled button.
      if (data.getStockNumber() != null && data.getStockNumber() > 0) {
        if (priceSale != null && priceSale > 0) {
          mText_1.setText("立即购买");
          mText_2.setVisibility(View.VISIBLE);
          mText_2.setText("此券必须到店使用");
        }
      } else {
        mText_1.setText("卖光了");
        mText_2.setVisibility(View.GONE);
        mBtnUse.setEnabled(false);
      }
    }

    // Type 5 items are packages: the store list is hidden and the contents are loaded. Other items
    // with a gift definition id load their applicable stores (125) and their goods list (100).
    if (data.getType() == 5) {
      mContainerStoreList.setVisibility(View.GONE);
      getGiftListById(data.getId(), data);
    } else {
      if (data.getGiftDefId() != null){
          enterEStore(mData.getGiftDefId());
          initGoodsListData(mData.getGiftDefId());
      }
      mContainer_gift_list.setVisibility(View.GONE);
      mContainerStoreList.setVisibility(View.VISIBLE);
    }

   // Runs for every item. Its reply sets the use button from mall status and stock, so it can
   // override the enabled state chosen above.
   checkEStoreIsOpen(data.getStoreId());
      // Delivery items hide the in-store-only note whatever label logic ran above; other items
      // show it.
      if (data.getDeliver() != null && data.getDeliver()) {
          mText_2.setVisibility(View.GONE);
      }else {
          mText_2.setVisibility(View.VISIBLE);
      }
  }

  /**
   * Loads the items of package id through MallGoodsService. process copies the service result into
   * an ArrayList for the callback.
   */
  private void getGiftListById(final Long id, final MallGoodsDTO giftPackageInfo) {
    if (mProgress != null && !mProgress.isShowing()) {
      mProgress.show();
    }
    startServiceRequest(new ServiceRequest<ArrayList<MallGoodsDTO>>() {
      @Override
      public ArrayList<MallGoodsDTO> process() {
        MallGoodsService service = ServiceFactory.getInstance().getService(MallGoodsService.class);
        return new ArrayList<>(service.getMallGoodsByMallGoodsPackageId(id));
      }

      @Override
      public void callback(ArrayList<MallGoodsDTO> results) {
        // A null result hides the package section. Otherwise the full list is kept in mGiftDatas,
        // because the drawer toggle needs every item.
        if (results != null) {
          mContainer_gift_list.setVisibility(View.VISIBLE);
          mGiftDatas = results;
          initGiftList(results, giftPackageInfo);
        }else {
          mContainer_gift_list.setVisibility(View.GONE);
        }
      }

      @Override
      public void error(Exception e) {
        super.error(e);
        if (mProgress != null && mProgress.isShowing()) {
          mProgress.dismiss();
        }
      }
    });

  }

  /**
   * A package longer than MAX_SHOW shows its first five items and the collapsed "more" toggle;
   * e.g. eight items show five until expanded. The subtotal is the package's value price, not a
   * sum of the rows.
   */
  private void initGiftList(ArrayList<MallGoodsDTO> lists, MallGoodsDTO data) {
    if (lists.size() > MAX_SHOW) {
      mContainer_drawer_switch.setVisibility(View.VISIBLE);
      ArrayList<MallGoodsDTO> mGiftDatas = new ArrayList<>(lists.subList(0, 5));
      mAdapterGift.setData(mGiftDatas);
      setDrawerSwitch(false);
    } else {
      mContainer_drawer_switch.setVisibility(View.GONE);
      mAdapterGift.setData(lists);
    }
    mListGift.setAdapter(mAdapterGift);
    ListViewUtil.setListViewHeight(mListGift);
    mTvTotalPrice.setText("小计 ¥" + StringUtil.formatDouble(data.getValuePrice()));
      fastEndDate = findSortDate(lists);
  }

  /**
   * Returns the time range of the last item whose range is non-null and at most 10. For example,
   * ranges 30, 7, 5 give 5, and 7, 30 give 7. A matching range of 0 returns the same as no match.
   */
  private int findSortDate(ArrayList<MallGoodsDTO> lists) {
    int result = 0;
    if (lists != null) {
      for (MallGoodsDTO dto : lists) {
        Integer timeRange = dto.getTimeRange();
        if (timeRange != null && timeRange <= 10) {
          result = dto.getTimeRange();
        }
      }
    }
    return result;
  }

  private int findSortDateBySettledDate(Date endDate) {
    int result = 0;
    if (endDate != null) {
      // 864000000 ms equals 10 × 24 × 3600 × 1000. An end date already past gives a negative value
      // and falls through to 0.
      long time = endDate.getTime() - System.currentTimeMillis();
      // within the next 10 days
      if (time <= 864000000L && time >= 0) {
        // Returns a nonzero value whenever the end date lies within the next ten days.
        // Callers use it as a flag, not as a day count. Example: an end date two hours away gives
        // 7,200,000 / 3,600,000 = 2, times 24 = 48. Under one hour the integer division yields 0,
        // so 1 is returned instead and the warning is still raised.
        int dayTime = (int) (time / 3600000L * 24);
        return dayTime > 0 ? dayTime : 1;
      }
    }
    return result;
  }

  /**
   * Sets the label, arrow and isDrawerOpen together, so the toggle names the action its next click
   * performs: "收起" while expanded, "更多" while collapsed.
   */
  private void setDrawerSwitch(boolean status) {
    if (status) {
      mTvSwitch.setText("收起");
      isDrawerOpen = true;
      mTvSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.prepay_arrow_up, 0);
    } else {
      mTvSwitch.setText("更多");
      isDrawerOpen = false;
      mTvSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.prepay_arrow_down, 0);
    }
  }


  /**
   * Creates a free gift order for id; the reply arrives as code 108.
   */
  private void submmitFreeGift(long id) {
    if (mProgress != null) {
      mProgress.show();
    }
    mNetService.createFreeGiftOrder(mHandler.obtainMessage(108), id, null);
  }

  /**
   * Paid items go through ActivityConfirmBuyGift with the item and the chosen count. Request code
   * 132 is matched in onActivityResult.
   */
  private void submmitSaleGift(MallGoodsDTO giftInfo, int count) {
    Intent intent = new Intent(this, ActivityConfirmBuyGift.class);
    intent.putExtra("buy_count", count);
    intent.putExtra(MallGoodsDTO.class.getName(), giftInfo);
    this.startActivityForResult(intent, 132);

  }

  /**
   * Opens the applicable-store list for a gift definition, tagged with the action_goods action.
   */
  private void toApplyStore(long id) {
    Intent intent = new Intent(this, ActivityApplyStore.class);
    intent.putExtra("goods_id", id);
    intent.setAction("action_goods");
    this.startActivity(intent);
  }

  //生成二维码
  private void createQrcode(long id, String gift_token) {
    // The QR side is seven-eighths of the shorter screen side; e.g. 1080 × 1920 gives 945 pixels.
    // The code encodes "goods_id:" plus id, gift_token is drawn beneath it, and the result is
    // saved in the background.
    EnCodeQrUtil enBarcodeQrUtil = new EnCodeQrUtil();
    int width;
    int height;
    int min;
    int real = 0;

    WindowManager w = (WindowManager) this
            .getSystemService(Context.WINDOW_SERVICE);
    Display d = w.getDefaultDisplay();
    width = d.getWidth();
    height = d.getHeight();

    min = (width) > (height) ? (height) : (width);
    real = min * 7 / 8;

    String name = "goods_id:" + id;
    Bitmap bmp = enBarcodeQrUtil.getQrImageByText(
            ActivityShoppingGiftDetail.this, name, real,
            Color.BLACK, Color.WHITE);

    int bmpWidth001 = bmp.getWidth();
    int bmpHeight001 = bmp.getHeight();

    Bitmap bitmapText = drawTextOnMap(bmp, gift_token, bmpWidth001, bmpHeight001);

    saveBitmapTask(bitmapText, mCurrentTime + "");
  }

  private String saveBitmap(Bitmap bitmapText, String bitName) {
    // mkdir creates only the last folder level. The JPEG is written at quality 80, and the path is
    // returned whether or not the write succeeded, since errors are only printed.
    File file = new File(ALBUM_SDCARD_PATH);
    if (!file.exists()) {
      file.mkdir();
    }
    File mBitmapFile = new File(ALBUM_SDCARD_PATH, bitName + ".jpg");
    try {
      BufferedOutputStream fos = new BufferedOutputStream(
              new FileOutputStream(mBitmapFile));// 键入字节数据流
      bitmapText.compress(Bitmap.CompressFormat.JPEG, 80, fos);
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return (ALBUM_SDCARD_PATH + bitName + ".jpg");
  }

  private void saveBitmapTask(final Bitmap bitmapText, final String bitName) {
    // doInBackground runs saveBitmap off the UI thread. onPostExecute, on the UI thread, picks a
    // dialog by checking whether the file exists, which works only if bitName matches the
    // mCurrentTime name it rebuilds.
    AsyncTask<Void, Void, Void> pictureSavingTask = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        saveBitmap(bitmapText, bitName);
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        String realName = mCurrentTime + ".jpg";
        File file = new File(ALBUM_SDCARD_PATH + realName);
        if (file.exists()) {

          mDialogUtil.showAlertDialog("恭喜", "文件成功保存在相册", "知道了",
                  null, new DialogUtil.DialogAlertListener() {

                    @Override
                    public void onConfirmClick(Dialog dialog) {
                      dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(Dialog dialog) {
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                  });
        } else {
          mDialogUtil.showAlertDialog("恭喜", "文件保存失败！！！！", "知道了",
                  null, new DialogUtil.DialogAlertListener() {

                    @Override
                    public void onConfirmClick(Dialog dialog) {
                      dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick(Dialog dialog) {
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                  });
        }
      }
    };
    pictureSavingTask.execute();
  }


  // 在图像下方加高 30 像素，并把文字的第一行居中画在图像底部
  private Bitmap drawTextOnMap(Bitmap bmp, String shopName, int bmpWidth, int bmpHeight) {

    Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight + 30,
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setColor(0xff999999);
    paint.setAntiAlias(true);
    paint.setTextSize(26);

    Matrix matrix = new Matrix();
    canvas.drawBitmap(bmp, matrix, paint);

    // The baseline sits 50 pixels above the bottom of the taller canvas. A 945-pixel image gives a
    // 975-pixel canvas and a baseline at 925. Only the first line of the token is drawn, centered
    // by its measured width.
    int space = 50;

    float height = bitmap.getHeight() - space;
    String[] charst = shopName.split("\n");

    float shopName_x = (bmpWidth - getFontlength(paint, charst[0])) / 2.0F;
    canvas.drawText(charst[0], shopName_x, height, paint);
    getFontHeight(paint);
    return bitmap;
  }

  /**
   * Width in pixels of str at this paint's text size, used to center the token horizontally.
   */
  public static float getFontlength(Paint paint, String str) {
    return paint.measureText(str);
  }

  /**
   * Full line height: ascent is negative, so descent minus ascent is positive.
   */
  public static float getFontHeight(Paint paint) {
    Paint.FontMetrics fm = paint.getFontMetrics();
    return fm.descent - fm.ascent;
  }

  @Override
  public int setLayout() {
    return R.layout.activity_new_sale_detail;
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onFreshCalled() {
    super.onFreshCalled();
  }

  /**
   * The back key goes through the back view's click so that finishing uses the same slide
   * animation. Returning true stops the default back handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK: {
        mBack.performClick();
      }
      return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }


  /**
   * Handles every click registered in initViews, dispatching on view id.
   */
  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.btn_describe: {
        // The tab handlers load matching text from mallGoodsDTO, with a placeholder when it is
        // empty, so they rely on setViewsData having run.
        refreshCurrTabSignView(0);
        String des = mallGoodsDTO.getDescription();
        if (StringUtil.isEmpty(des)) {
          des = "暂无描述";
        }
        mTvContent.loadData(des, "text/html; charset=UTF-8", null);
        mTvContent.reload();
      }
      break;
      case R.id.btn_trans_describe: {
        refreshCurrTabSignView(2);
        String des = mallGoodsDTO.getDeliverDesc();
        if (StringUtil.isEmpty(des)) {
          des = "暂无配送说明";
        }
        mTvContent.loadData(des, "text/html; charset=UTF-8", null);
        mTvContent.reload();
      }
      break;
      case R.id.btn_use_notice: {
        refreshCurrTabSignView(1);
        String des = mallGoodsDTO.getUseNoticeContent();
        if (StringUtil.isEmpty(des)) {
          des = "暂无说明";
        }
        mTvContent.loadData(des, "text/html; charset=UTF-8", null);
        mTvContent.reload();
      }
      break;
      case R.id.btn_use: {
        // Needs the store info first; a closed mall shows the alert. At most one warning is then
        // shown, in this order: package item near expiry, rolling validity of 10 days or less,
        // fixed end date within ten days. Otherwise the button proceeds directly.
        if (mRightDTO != null) {
          if (mRightDTO.getIsOpenMall() == null || mRightDTO.getIsOpenMall() == false) {
                 showNoEStoreAlert();
                return;
          }
            if (fastEndDate != 0) {
                mDialogUtil.showAlertDialog("警告", "您购买的券包中存在不足10天到期的商品券，购买后请尽快使用",
                        "继续购买", "取消",new DialogUtil
                                .DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();

                            // The tag set by setViewsData picks the path. Free items are claimed
                            // at once; sale items open a quantity popup whose count goes to the
                            // confirm screen.
                            String type = (String) v.getTag();
                            if ("free".equals(type)) {
                                submmitFreeGift(mData.getId());
                            } else if ("sale".equals(type)) {
                                mDialogUtil.showBottomPopupWindowShopping(ActivityShoppingGiftDetail.this, mData,
                                        new DialogUtil.DialogClickListenerShopping() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onGetCount(Dialog dialog, int count) {
                                                dialog.dismiss();
                                                ActivityShoppingGiftDetail.this.count = count;
                                                submmitSaleGift(mData, ActivityShoppingGiftDetail.this.count);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }else if (unSettleDate != 0 && unSettleDate <= 10) {
                    mDialogUtil.showAlertDialog("警告", "您购买的券不足10天到期，购买后请尽快使用",
                            "继续购买", "取消", new DialogUtil
                                    .DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();

                            String type = (String) v.getTag();
                            if ("free".equals(type)) {
                                submmitFreeGift(mData.getId());
                            } else if ("sale".equals(type)) {
                                mDialogUtil.showBottomPopupWindowShopping(ActivityShoppingGiftDetail.this, mData,
                                        new DialogUtil.DialogClickListenerShopping() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onGetCount(Dialog dialog, int count) {
                                                dialog.dismiss();
                                                ActivityShoppingGiftDetail.this.count = count;
                                                submmitSaleGift(mData, ActivityShoppingGiftDetail.this.count);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }else if (mSettledDate != 0 && mEndDate != null) {
                // The warning names the end date as formatted by StringUtil.getStringDayTime.
                String message = "您购买的商品券于" + StringUtil.getStringDayTime(mEndDate) + "到期，购买后请尽快使用";
                    mDialogUtil.showAlertDialog("警告",
                        message, "继续购买",
                            "取消",new DialogUtil
                            .DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                            String type = (String) v.getTag();
                            if ("free".equals(type)) {
                                submmitFreeGift(mData.getId());
                            } else if ("sale".equals(type)) {
                                mDialogUtil.showBottomPopupWindowShopping(ActivityShoppingGiftDetail.this, mData,
                                        new DialogUtil.DialogClickListenerShopping() {
                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onGetCount(Dialog dialog,int count) {
                                                dialog.dismiss();
                                                ActivityShoppingGiftDetail.this.count = count;
                                                submmitSaleGift(mData, ActivityShoppingGiftDetail.this.count);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                } else {
                    String type = (String) v.getTag();
                    if ("free".equals(type)) {
                        submmitFreeGift(mData.getId());
                    } else if ("sale".equals(type)) {
                        mDialogUtil.showBottomPopupWindowShopping(this, mData,
                                new DialogUtil.DialogClickListenerShopping() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onGetCount(Dialog dialog,int count) {
                                        dialog.dismiss();
                                        ActivityShoppingGiftDetail.this.count = count;
                                        submmitSaleGift(mData, ActivityShoppingGiftDetail.this.count);
                                    }
                                });
                    }
                }
            } else {
                Toast.makeText(this, "正在加载,请稍候...", Toast.LENGTH_SHORT).show();
            }
      }
      break;
      case R.id.container_apply_store: {
        // This row is disabled when only one store applies, so it opens the list only when several
        // stores do.
        toApplyStore(mData.getGiftDefId());
      }
      break;
      case R.id.container_drawer_switch: {
       // Expanding shows mGiftDatas in full and collapsing shows its first five. The toggle
       // appears only for packages longer than five items.
       if (!isDrawerOpen){
         setDrawerSwitch(true);
         mAdapterGift.setData(mGiftDatas);
         ListViewUtil.setListViewHeight(mListGift);
       }else {
         if (mGiftDatas != null){
           setDrawerSwitch(false);
           mAdapterGift.setData(new ArrayList<>(mGiftDatas.subList(0, 5)));
           ListViewUtil.setListViewHeight(mListGift);
         }
       }
      }
      break;
      case R.id.enter_e_store: {
        // Opens the store's mall page only when isOpenMall is true. False or null shows the
        // not-opened alert, and before the store loads a loading toast appears.
        if (mRightDTO != null) {
          Boolean isOpen = mRightDTO.getIsOpenMall();
          if (isOpen != null) {
            if (isOpen) {
              Intent intent = new Intent(this, ActivityShoppingDetail.class);
              intent.putExtra("intent_store_dto", mRightDTO);
              startActivity(intent);
              overridePendingTransition(R.anim.push_right_in,
                      R.anim.push_right_out);
            } else {
                showNoEStoreAlert();
            }
          } else {
              showNoEStoreAlert();
          }
        } else {
          Toast.makeText(this, "正在加载,请稍候...", Toast.LENGTH_SHORT).show();
        }
      }
      break;
      case R.id.only_one_shop: {
        // The tag is the StoreDTO set by setOnlyShopData and is null until message 125 fills the
        // card.
        StoreDTO tag = (StoreDTO) mOnlyOneShop.getTag();

        Intent intent = new Intent(this, ActivityStoreDetail.class);
        intent.putExtra(StoreDTO.class.getName(), tag);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

      }
      break;
      case R.id.call_phone: {
        if (!StringUtil.isEmpty(mCallPhone)) {
          // With several numbers, a chooser dials the picked one with ACTION_DIAL. With one
          // number, a confirm dialog places the call with ACTION_CALL. Failing to start either
          // activity shows a toast.
          final String[] split = mCallPhone.split(",");
          if (split != null && split.length > 0) {
            if (split.length > 1) {

              mDialogUtil.tellPhoneDialog(split, "取消",
                      new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position,
                                                long id) {
                          Intent intent;
                          try {
                            intent = new Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + split[position]));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                          } catch (Exception e) {
                            Toast.makeText(
                                    ActivityShoppingGiftDetail.this,
                                    "没有找到可拨号的程序!",
                                    Toast.LENGTH_SHORT).show();
                          }
                        }
                      });
            } else {
              mDialogUtil.messageDialog(null, "是否拨打： " + split[0], "拨打", "取消",
                      new DialogUtil.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                          dialog.dismiss();
                          Intent intent;
                          try {
                            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + split[0]));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                          } catch (Exception e) {
                            Toast.makeText(
                                    ActivityShoppingGiftDetail.this,
                                    "没有找到可拨号的程序!",
                                    Toast.LENGTH_SHORT).show();
                          }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                          dialog.dismiss();
                        }
                      });

            }
          } else {
            Toast.makeText(this, "该商店没有设置联系电话！", Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(this, "该商店没有设置联系电话！", Toast.LENGTH_SHORT).show();
        }
      }
      break;
      case R.id.ll_share:
        // storeList is filled only by a successful message 125.
        ShareUtil.showShare(mData, storeList, this);
        break;
      case R.id.gift_banner: {
        // Shows the no-images toast only when there are no image urls.
        if (mGiftImageUrls != null && mGiftImageUrls.size() > 0) {
        } else {
          PrintUtils.toastShort(ActivityShoppingGiftDetail.this,
                  "没有图片");
        }
      }
      break;
      case R.id.tv_back_new:
        this.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        break;
    }
  }

  private void showNoEStoreAlert() {
    mDialogUtil.showAlertDialog("抱歉", "该店还没有开通宜商店",
            "确定", null, new DialogUtil.DialogAlertListener() {
              @Override
              public void onConfirmClick(Dialog dialog) {
                dialog.dismiss();
              }

              @Override
              public void onCancelClick(Dialog dialog) {
              }

              @Override
              public void onCancel(DialogInterface dialog) {
              }
            });
  }

  /**
   * Loads the stores where a gift definition applies; the reply arrives as code 125.
   */
  private void enterEStore(final long id) {
    if (mProgress != null && !mProgress.isShowing()) {
      mProgress.show();
    }
    mNetService.getStoreListByGiftGoodsId(mHandler.obtainMessage(125), id, null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 133 from the confirm screen is passed on to this page's caller. The item is then
    // reloaded by the returned id so stock and buttons refresh.
    if (requestCode == 132 && resultCode == 133) {
      setResult(133);
      long giftId = data.getLongExtra("gift_goods_id", -1L);
      if (giftId != -1) {
        getMallGoodsDTO(giftId);
      } else {
        Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Binds one package row: name, then validity (days from purchase for expiry type 2, otherwise
   * the date range or 无), quantity, and value price with a "¥ 0" fallback.
   */
  @Override
  public void onViewImp(CommonViewHolder commonViewHolder, Object itemData, int position) {
    if (itemData != null) {
      MallGoodsDTO data = (MallGoodsDTO) itemData;
      commonViewHolder.setText(R.id.goods_name, data.getName());
      if (data.getExpiryDateType() != null && data.getExpiryDateType() == 2) {
        commonViewHolder.setText(R.id.valid_time, "自购买之日起" + data.getTimeRange() + "天");
      } else {
        Date startDate = data.getStartDate();
        Date endDate = data.getEndDate();
        if (startDate != null && endDate != null) {
          StringBuffer endData = new StringBuffer();
          endData.append(StringUtil.getPointStringDayTime(startDate)).
                  append(" - ").append(StringUtil.getPointStringDayTime(endDate));
          commonViewHolder.setText(R.id.valid_time, "有效日期: " + endData.toString());
        } else {
          commonViewHolder.setText(R.id.valid_time, "有效日期: " + "无");
        }
      }

      if (data.getStockNumber() != null) {
        commonViewHolder.setText(R.id.gift_amount, "x " + data.getMallGoodsNumber());
      } else {
        commonViewHolder.setText(R.id.gift_amount, "x 0");
      }

      if (data.getValuePrice() != null) {
        commonViewHolder.setText(R.id.gift_price, "¥ " + StringUtil.formatDouble(data.getValuePrice()));
      } else {
        commonViewHolder.setText(R.id.gift_price, "¥ 0");
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Opens the tapped package item in a new instance of this page. The URI carries the store and
    // goods ids, and the purchase bar is hidden because the item belongs to the package.
    MallGoodsDTO data = (MallGoodsDTO) adapterView.getAdapter().getItem(position);
    Intent intent = new Intent(this, ActivityShoppingGiftDetail.class);
    intent.putExtra("show_btns",false);
    Uri uri = Uri.parse("yidian://goods.store?storeid=" + mStoreId + "&goodsid=" + data.getId());
    intent.setData(uri);
    startActivity(intent);
  }
}
