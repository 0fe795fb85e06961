/*
 * Shows one seller's stored-value card summary and the stores where the card can be used, and
 * routes taps to the consumption and refund histories, the recharge screen and store details.
 * onCreate reads a seller id and optional statistics from the launching intent. With statistics
 * present it fills the header at once and requests the store list. Without them it can take the
 * seller id from the intent's data URI, then requests the card details instead. The seller id and
 * card name resolved here are what every click handler passes on.
 */
package com.pelvato.Customer.activities.PrepayCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.x.mymall.mall.contract.dto.CustomerExpenseCardStatisticsDTO;
import com.x.mymall.mall.contract.dto.ExpenseCardStoreInfoDTO;
import com.pelvato.CustomUtil.util.FormatUtil;
import com.pelvato.CustomUtil.util.ImageLoader;
import com.pelvato.CustomUtil.util.adapter.ItemBinder;
import com.pelvato.CustomUtil.util.adapter.ItemListAdapter;
import com.pelvato.CustomUtil.util.adapter.ItemViewHolder;
import com.pelvato.CustomUtil.views.AlertDialogHelper;
import com.pelvato.CustomUtil.views.ListViewForScrollView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivitySavingPrepayCardMoney;
import com.pelvato.Customer.activities.ActivityStoreDetail_v2;
import com.pelvato.Customer.activities.BaseActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ActivityPrepayCardDetail2 extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ItemBinder {

    ListViewForScrollView storeList;

    /**
     * 列表适配器
     */
    ItemListAdapter storeAdapter;

    TextView hintText;
    /**
     * 当前上下文
     */
    Context context;

    private AlertDialogHelper loadingDialog;

    private TextView nameText, balanceText, countText;

    private TableRow consumeRow, refundRow, rechargeRow;

    private LinearLayout rechargeLayout;

    /**
     * Seller id from the intent, -1 when the extra is absent; onCreate may replace it with the
     * URI's sellerid value.
     */
    private long sellerId;

    /**
     * 卡名称
     */
    private String cardName;

    /**
     * Card statistics passed in the intent; null means the header has to come from a detail
     * request instead.
     */
    private CustomerExpenseCardStatisticsDTO statisticsDTO;

    private ImageLoader imageLoader;

    /**
     * 跳转到我的预付卡详情界面
     */
    public static void startDetail(Activity activity, long sellerId) {
        Intent intent = new Intent(activity, ActivityPrepayCardDetail2.class);
        intent.putExtra("sellerId", sellerId);
        // An explicit null is stored under the DTO's class-name key, so a screen opened this way
        // reads no statistics and always takes the detail-request path in onCreate.
        intent.putExtra(CustomerExpenseCardStatisticsDTO.class.getName(), (Serializable) null);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoadingView();
        context = this;
        loadingDialog = new AlertDialogHelper(this);
        mTitle.setText("储值卡详情");
        // Key and type must match what startDetail writes, the DTO's fully qualified class name.
        statisticsDTO = (CustomerExpenseCardStatisticsDTO) getIntent().getSerializableExtra(
                CustomerExpenseCardStatisticsDTO.class.getName());
        sellerId = getIntent().getLongExtra("sellerId", -1);
        this.imageLoader = new ImageLoader(this, R.drawable.none, R.drawable.none, null);
        mBack.setVisibility(View.VISIBLE);
        nameText = (TextView) findViewById(R.id.prepay_card_detail_name);
        countText = (TextView) findViewById(R.id.prepay_card_detail_count);
        hintText = (TextView) findViewById(R.id.item_hint);
        balanceText = (TextView) findViewById(R.id.prepay_card_detail_balance);
        consumeRow = (TableRow) findViewById(R.id.prepay_card_detail_consume_row);
        consumeRow.setOnClickListener(this);
        refundRow = (TableRow) findViewById(R.id.prepay_card_detail_refund_row);
        refundRow.setOnClickListener(this);
        storeList = (ListViewForScrollView) findViewById(R.id.list);
        storeList.setOnItemClickListener(this);
        rechargeRow = (TableRow) findViewById(R.id.prepay_card_detail_recharge_row);
        rechargeRow.setOnClickListener(this);
        rechargeLayout = (LinearLayout) findViewById(R.id.prepay_card_detail_recharge);
        rechargeLayout.setOnClickListener(this);
        // The adapter is built with this activity as its ItemBinder, so store rows are filled by
        // bindItem with the card-store item layout.
        storeAdapter = new ItemListAdapter(context, R.layout.layout_card_store_item_v2, this);

        // Only with statistics already in hand are the header and store list set directly; the
        // store list is requested with the seller id.
        if (statisticsDTO != null) {
            showCardDetail(statisticsDTO);
            loadStores(sellerId);
        } else {
            // 无统计数据时从跳转链接中读取 sellerid 并请求卡详情
            Map<String, String> param = getUriId(getIntent().getData());
            if (param != null) {
                String cardidStr = param.get("sellerid");
                if (!FormatUtil.isEmpty(cardidStr)) {
                    sellerId = Long.valueOf(cardidStr);
                }
            }
            // The request uses whichever seller id was resolved above.
            this.startServiceRequest(new CardDetailRequest(this, sellerId));
        }


    }

    @Override
    protected List batchServiceRequest() {
        return null;
    }

    /**
     * Though the parameter is named as a card id, the only caller here passes the seller id.
     */
    private void loadStores(long prepaidCardId) {
        this.startServiceRequest(new CardStoresRequest(this, prepaidCardId));
    }


    /**
     * 显示卡详情
     */
    private void showCardDetail(CustomerExpenseCardStatisticsDTO detail) {
        if (detail != null) {
            // cardName is kept in a field because every click handler passes it on to the next
            // screen.
            cardName = detail.getPrepaidCardName();
            nameText.setText(cardName);

            // A missing count shows "(0)"; a count of 3 is shown as "(3)".
            if (detail.getTotalCount() != null) {
                countText.setText("(" + detail.getTotalCount() + ")");
            } else {
                countText.setText("(0)");
            }
            // A missing balance falls back to the literal "0.00" rather than going through
            // formatMoney.
            if (detail.getTotalBalance() != null) {
                balanceText.setText(FormatUtil.formatMoney(detail.getTotalBalance()));
            } else {
                balanceText.setText("0.00");
            }
        }
    }

    @Override
    public void handleData(Message msg) {

    }


    @Override
    public int setLayout() {
        // The base-class flag is set in the same call that supplies the layout id.
        isNeedLoadView = true;
        return R.layout.activity_prepay_list_detail2;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row opens the list screen with the same seller and card name; only the final
        // argument differs.
        switch (v.getId()) {
            case R.id.prepay_card_detail_consume_row: {
                // Final argument 1 is used for the consumption row.
                ActivityPrepayListofMy.start(this, sellerId, 2, 2, cardName, 1);
                break;
            }
            case R.id.prepay_card_detail_refund_row: {
                // Final argument 2 is used for the refund row.
                ActivityPrepayListofMy.start(this, sellerId, 2, 2, cardName, 2);
                break;
            }
            // The recharge layout and the recharge row both open the same recharge screen, with -1
            // as its first argument.
            case R.id.prepay_card_detail_recharge: {
                ActivitySavingPrepayCardMoney.start(this, -1L, sellerId, cardName);
                break;
            }
            case R.id.prepay_card_detail_recharge_row: {
                ActivitySavingPrepayCardMoney.start(this, -1L, sellerId, cardName);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void bindItem(ItemViewHolder itemViewHolder, Object item, int position) {
        // A null item leaves the row's views untouched; any other item must be an
        // ExpenseCardStoreInfoDTO or the cast throws ClassCastException.
        if (item != null) {
            ExpenseCardStoreInfoDTO store = (ExpenseCardStoreInfoDTO) item;
            // Empty name and address fall back to fixed placeholder text, so these fields are
            // always written.
            if (!FormatUtil.isEmpty(store.getLogoUrl())) {
                itemViewHolder.loadImage(store.getLogoUrl());
            } else {
                itemViewHolder.showDefaultImage();
            }

            if (!FormatUtil.isEmpty(store.getStoreName())) {
                itemViewHolder.setText(R.id.card_name, store.getStoreName());
            } else {
                itemViewHolder.setText(R.id.card_name, "无名店");
            }

            if (!FormatUtil.isEmpty(store.getStoreAddress())) {
                itemViewHolder.setText(R.id.card_store_address, store.getStoreAddress());
            } else {
                itemViewHolder.setText(R.id.card_store_address, "地址不详");
            }

            // The activity line appears only when both dates exist; one missing date hides it
            // entirely.
            if (store.getStartDate() != null && store.getEndDate() != null) {
                itemViewHolder.getView(R.id.card_store_active).setVisibility(View.VISIBLE);
                itemViewHolder.setText(R.id.card_store_active, "活动日期 "
                        + FormatUtil.formatDate(store.getStartDate()) + " 至 "
                        + FormatUtil.formatDate(store.getEndDate()));
            } else {
                itemViewHolder.getView(R.id.card_store_active).setVisibility(View.GONE);
            }

            //显示折扣信息
            if (store.isDiscount()) {
                if (!FormatUtil.isEmpty(store.getDiscountStr())) {
                    itemViewHolder.getView(R.id.card_store_discount).setVisibility(View.VISIBLE);
                    itemViewHolder.setText(R.id.card_discount_tag, store.getDiscountStr());
                } else {
                    itemViewHolder.getView(R.id.card_store_discount).setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.getView(R.id.card_store_discount).setVisibility(View.GONE);
            }

            //显示返现信息
            if (store.isCashBackFlag()) {
                if (!FormatUtil.isEmpty(store.getCashBackStr())) {
                    itemViewHolder.getView(R.id.card_store_refund).setVisibility(View.VISIBLE);
                    itemViewHolder.setText(R.id.card_refund_tag, store.getCashBackStr());
                } else {
                    itemViewHolder.getView(R.id.card_store_refund).setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.getView(R.id.card_store_refund).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // The store is looked up through the list's own adapter and cast, then its id is sent as
        // store_id.
        ExpenseCardStoreInfoDTO model = (ExpenseCardStoreInfoDTO) parent.getAdapter().getItem(
                position);
        Intent intent = new Intent(context, ActivityStoreDetail_v2.class);
        intent.putExtra("store_id", model.getStoreId());
        startActivity(intent);
        // The same slide animation pair as startDetail is used when leaving for the store screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
