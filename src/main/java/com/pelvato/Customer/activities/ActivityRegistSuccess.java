/*
 * Registration success screen. It shows the customer's number from the cached CustomerDTO and
 * sends the user to MainFrame through its button. The back key is swallowed, so the button is the
 * way forward. toMainView clears the task and marks the launch as a first start coming from
 * registration.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;

public class ActivityRegistSuccess extends BaseActivity implements
        View.OnClickListener {
    private Button mBtnNext;
    private TextView mYidianNumber;
    private FileSave mSave;

    /**
     * 静态方法跳转
     * 
     * @param context
     */
    public static void actionActivityRegistSuccess(Context context) {
        // No extras or flags are set; the screen reads what it needs from the cache.
        Intent intent = new Intent(context, ActivityRegistSuccess.class);
        context.startActivity(intent);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FileSave instance must be set before setData reads the cache.
        mSave = FileSave.getInstance(); 
        mBack.setVisibility(View.VISIBLE);
        mTitle.setText("注册成功");
        initViews();
        setData();
    }

    private void initViews() {
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
        mBtnNext.setOnClickListener(this);
        mYidianNumber = (TextView) findViewById(R.id.yidian_number);
    }

    private void setData() {
    	OperateDB db = new OperateDB(this);
    	// Precondition: a CustomerDTO must already be cached, since a null result makes the next
    	// line throw NullPointerException.
    	CustomerDTO customer = (CustomerDTO) mSave.getCacheDataByName(CustomerDTO.class, db);
        mYidianNumber.setText(customer.getIdNumber());
    }

    @Override
    public int setLayout() {
        return R.layout.activity_regist_success;
    }

    @Override
    public void handleData(Message msg) {
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_next_step:// 下一步
            toMainView();
            break;

        default:
            break;
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true and is consumed; any other key returns false without calling super, so
        // the base class never sees key events here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到主界面
     */
    private void toMainView() {
        Intent intent = new Intent(this, MainFrame.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so back from MainFrame cannot return
        // to this screen or to earlier ones.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These two extras tell MainFrame that this launch is a first start coming from
        // registration.
        intent.putExtra("first_start", true);
        intent.putExtra("from_where", "register");
        startActivity(intent);
        finish();
    }
}
