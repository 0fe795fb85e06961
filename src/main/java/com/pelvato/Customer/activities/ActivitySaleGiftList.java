/*
 * Hosts a FragmentSaleGiftList in the R.id.fragment container and passes it the store and seller
 * ids from the launching Intent. The fragment is created only when the container holds none, so
 * one that the FragmentManager restores after recreation is reused.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.pelvato.CustomUtil.AppFrame.BaseAllFragmentActivity;
import com.pelvato.Customer.R;

public class ActivitySaleGiftList extends BaseAllFragmentActivity {
    private Fragment content;
    private FragmentManager mFragmentManager;
    private long mStoreId;
    private long mSellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sale_gift);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Both ids default to -1 when the extra is missing, and that value reaches the fragment
        // unchanged.
        mStoreId = intent.getLongExtra("store_id", -1);
        mSellerId = intent.getLongExtra("seller_id", -1);
        mFragmentManager = getSupportFragmentManager();
        content = mFragmentManager.findFragmentById(R.id.fragment);
        if (content != null) {
            return;
        }
        content = new FragmentSaleGiftList();
        Bundle bundle = new Bundle();
        bundle.putLong("store_id",mStoreId);
        bundle.putLong("seller_id",mSellerId);
        content.setArguments(bundle);
        // This runs only when no fragment was restored, so a restored fragment is kept as is.
        mFragmentManager.beginTransaction().replace(R.id.fragment, content).commit();
    }
}
