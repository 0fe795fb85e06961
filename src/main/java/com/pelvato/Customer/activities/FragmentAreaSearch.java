/*
 * Provides the city search panel of ActivitySelectCity. Text submitted from the keyboard, or a
 * city name passed in the arguments, is sent to AppGlobalRegionService.searchCity, and the
 * matching regions are listed. showList switches between the result list and a shadow view, and a
 * tap on that shadow or on cancel asks the parent activity to hide the panel. Choosing a region
 * hands it to the parent only when it is marked as supported; otherwise an alert is shown. The
 * keyboard is raised as soon as the view is created.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.account.contract.service.AppGlobalRegionService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonSingleItemAdapter;
import com.pelvato.CustomUtil.util.CommonAdapter.CommonViewHolder;
import com.pelvato.CustomUtil.util.CommonAdapter.OnViewImp;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class FragmentAreaSearch extends BaseFragement implements OnViewImp,AdapterView.OnItemClickListener {
    private CommonSingleItemAdapter mAdapter;
    private View v_shaddow;
    private ListView mListArea;
    private EditText tv_search;
    private Button btn_cancel;
    private ProgressBar search_progress;
    private DialogUtil mDialogUtil;
    private InputMethodManager imm;
    private ActivitySelectCity mParentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be ActivitySelectCity, whose methods are
        // called on item choice and on cancel.
        mParentActivity=(ActivitySelectCity)getActivity();
        mDialogUtil=new DialogUtil(getActivity());
        // Set here because onCreate runs before onCreateView, which calls showKeyBroad and needs
        // this manager.
        imm = (InputMethodManager)getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_search,null);
        initView(view);
        Bundle data = getArguments();
        // A non-empty cityName argument starts a search at once.
        if (data!=null){
            String cityName = data.getString("cityName");
            if (!StringUtil.isEmpty(cityName)){
                getData(cityName);
            }
        }
        // Hides the list and shows the shadow until a search callback supplies results.
        showList(null);
        showKeyBroad(true);
        return view;
    }

    private void getData( final String searchStr) {
        // The progress bar stays visible until either callback or errorWithCode hides it.
        search_progress.setVisibility(View.VISIBLE);
        startServiceRequest(new ServiceRequest<ArrayList<GlobalRegionDTO>>() {
            @Override
            public ArrayList<GlobalRegionDTO> process() {
                AppGlobalRegionService service = ServiceFactory.getInstance().getService(AppGlobalRegionService.class);
                return new ArrayList<>(service.searchCity(searchStr));
            }

            @Override
            public void callback(ArrayList<GlobalRegionDTO> regionDTOs) {
                search_progress.setVisibility(View.GONE);
                // Null or empty results fall back to the shadow view inside showList.
                showList(regionDTOs);
            }

            @Override
            public void errorWithCode(Exception e, int errorCode) {
                super.errorWithCode(e, errorCode);
                search_progress.setVisibility(View.GONE);
                PrintUtils.toastShort(getActivity(), e.toString());
            }
        });
    }

    private void initView(View view) {
        mListArea = (ListView) view.findViewById(R.id.list_area);
        mAdapter = new CommonSingleItemAdapter<GlobalRegionDTO>(getActivity(), null, R.layout.item_search_city, this);

        v_shaddow= view.findViewById(R.id.v_shaddow);
        tv_search=(EditText) view.findViewById(R.id.tv_search);
        btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
        search_progress = (ProgressBar)view.findViewById(R.id.search_progress);
        btn_cancel.setOnClickListener(this);
        v_shaddow.setOnClickListener(this);
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is handled and consumed; other actions return
                // false and keep their default behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String searchStr = tv_search.getText().toString();
                        if (!StringUtil.isEmpty(searchStr)){
                            getData(searchStr);
                        }else {
                            Toast.makeText(getActivity(), "请输入城市名称或城市拼音首字母", Toast.LENGTH_SHORT).show();
                        }
                        result = true;
                        break;
                    default:
                        break;
                }
                return result;
            }
        });
        showList(null);
        mListArea.setOnItemClickListener(this);
    }
    //显示搜索到的城市
    public void showList(ArrayList<GlobalRegionDTO> dto){
           // The adapter gets the new data and is attached to the list on every non-empty result.
           if (dto!=null&&dto.size()>0){
               v_shaddow.setVisibility(View.GONE);
               mListArea.setVisibility(View.VISIBLE);
               mAdapter.setData(dto);
               mListArea.setAdapter(mAdapter);
           }else {
               // The shadow view covers the empty state and is clickable to dismiss the panel.
               v_shaddow.setVisibility(View.VISIBLE);
               mListArea.setVisibility(View.GONE);
           }
    }
    // 是否显示软键盘
    public void showKeyBroad(boolean isShow){
        // Does nothing before initView has found the search field.
        if (tv_search!=null) {
            if (isShow) {
                tv_search.setFocusable(true);
                tv_search.setFocusableInTouchMode(true);
                tv_search.requestFocus();
                tv_search.findFocus();
                //强制显示软键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.showSoftInput(tv_search, 0);
            } else {
                // Hiding also makes the field unfocusable, so a later call with true must restore
                // focusability, as the branch above does.
                if (imm.isActive()) {
                    tv_search.setFocusable(false);
                    tv_search.setFocusableInTouchMode(false);
                    imm.hideSoftInputFromWindow(tv_search.getApplicationWindowToken(), 0);
                }
            }
        }
    }
    //清空搜索框内容
    public void clearSearch() {
        // Only clears the text once the view exists; the results list is left as it is.
        if (tv_search != null)
            tv_search.setText("");
    }

    @Override
    public void onViewImp(CommonViewHolder viewHolder, Object obj, int position) {
        if (obj != null) {
            GlobalRegionDTO dto = (GlobalRegionDTO)obj;
            if (dto != null) {
                // Each row shows only the region name.
                viewHolder.setText(R.id.location_name,
                        dto.getRegionName());
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both cancel and the shadow hand dismissal over to the parent activity.
        if (id ==R.id.btn_cancel||id==R.id.v_shaddow) {
            //隐藏搜索内容

           mParentActivity.dismissSearchContent();
        }
    }

    //选择城市
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GlobalRegionDTO region=( GlobalRegionDTO)parent.getAdapter().getItem(position);
        // A null support flag counts as unsupported.
        if (region.getSupport()!=null&&region.getSupport()){
            mParentActivity.setSelectedCity(region);
        } else {
            //弹出窗口
                mDialogUtil.showAlertDialog("抱歉","首页暂不支持该地区","知道了",  null,new DialogUtil.DialogAlertListener() {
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


    @Override
    public void onMyResume() {

    }

    @Override
    public void handleData(Message msg) {
    }


}
