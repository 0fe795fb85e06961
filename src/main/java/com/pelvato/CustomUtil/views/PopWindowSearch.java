/*
 * Builds a full-screen popup of search conditions and reports the user's choices through the
 * cancel and OK callback interfaces. Each input Search becomes a titled section with a divider:
 * type 2 gets a single-choice grid of labels and type 1 gets a start/end date pair. Opening the
 * popup rebuilds mSearchList, and each grid or date builder appends a new Search to it. Their
 * click listeners keep mutating that same object, so the list handed to the OK callback holds the
 * latest selections. Saved choices passed back in preselect cells and dates. The shared start and
 * end date fields seed the date picker and are reset only by clearData.
 */
package com.pelvato.CustomUtil.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvato.CustomUtil.Data.ItemSearchList;
import com.pelvato.CustomUtil.Data.Search;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.viewAdapters.GridTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 查询选择框
 */
public class PopWindowSearch {

    /**
     * 查询条件列表
     */
    private List<Search> mSearchList;
    /**
     * 是否保存查询条件
     */
    private boolean isSave = true;
    /**  日期选择器*/
    private Calendar mCalendar;
    /**开始日期*/
    private Date mStartData;
    /**结束日期*/
    private Date mEndDate;
    /**  日期选择弹框 */
    private DatePickerDialog mDatePickerDialog;
    private Context mContext;
    private PreferenceUtil mPreferenceUtil;

    public PopWindowSearch(Context context) {
        this.mContext = context;
        mPreferenceUtil = PreferenceUtil.getInstance(mContext);
    }

    /**
     * 弹出查询条件选择框
     */
    public PopupWindow popupWindowDialogWithSearchSelected(List<Search> datas, List<Search> searchitem ,boolean issave,SearchCancleClick cancle,SearchOkOnClick ok) {
        /**得到LayoutInflater实例*/
        LayoutInflater inflater = LayoutInflater.from(mContext);
        /**得到加载view*/
        View view = inflater.inflate(R.layout.popup_window_screen_container, null);
        // The window is configured and returned without being shown; the caller decides where to
        // display it.
        final PopupWindow popupWindow = new PopupWindow(mContext);
        /**设置弹出窗体的布局*/
        popupWindow.setContentView(view);
        /**设置弹出窗体的背景*/
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /**设置弹出窗体可点击*/
        popupWindow.setFocusable(true);
        /** 设置点击空白处窗体消失 */
        popupWindow.setOutsideTouchable(true);
        /**设置弹出窗体宽度*/
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        /**设置弹出窗体高度*/
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        /**透明区域*/
        View viewTransparent = view.findViewById(R.id.view);
        /**加载控件的布局*/
        final LinearLayout linear_all = (LinearLayout)view.findViewById(R.id.linear_all);
        /**取消按钮*/
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        /**确定按钮*/
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        /**check保存筛选条件*/
        CheckBox check_save = (CheckBox) view.findViewById(R.id.check_save);
        // The issave argument sets both the starting save flag and the checkbox visibility; with
        // the box hidden the user cannot change it, so OK reports false.
        if (!issave) {
            isSave = false;
            check_save.setVisibility(View.GONE);
        } else {
            isSave = true;
            check_save.setVisibility(View.VISIBLE);
        }
        /**点击空白关闭弹窗*/
        viewTransparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the transparent area only dismisses the window; the cancel callback is
                // not invoked on this path.
                popupWindow.dismiss();
            }
        });
        /**取消按钮点击事件*/
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the window here, so closing it is left to the callback.
                if(cancle!=null){
                    cancle.searchCancle();
                }
            }
        });
        /**确认按钮点击事件*/
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no OK callback the click does nothing at all, including the date check.
                if (ok != null) {

                    // A transaction-date entry fails when its end is earlier than its start. A
                    // missing start counts as 0 and a missing end as the latest time, so a row
                    // with only one date passes.
                    int jude = 1;
                    for (Search search : mSearchList) {
                        if(search.getTitle().equals("交易日期")){
                            long startDate = (search.getStartDate()!=null)?search.getStartDate().getTime():0;
                            long endDate = (search.getEndDate()!=null)?search.getEndDate().getTime():Long.MAX_VALUE;
                            if(endDate<startDate){
                                jude = 0;
                            }
                        }
                    }
                    if(jude == 0){
                        PrintUtils.toastShort(mContext, "结束日期不能小于开始日期");
                    }  else  {
                        // Hands over the live internal list rather than a copy, together with the
                        // current save flag; the window stays open unless the callback closes it.
                        ok.searchOk(mSearchList, isSave);
                    }


                }
            }
        });
        /**选择记住筛选条件*/
        check_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Keeps isSave in step with the checkbox. The later setChecked(isSave) only reaches
            // this listener when it actually changes the checked state.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSave = true;
                } else {
                    isSave = false;
                }
            }
        });
        //选择搜索条件回显
        check_save.setChecked(isSave);
        /** 查询条件 */
        mSearchList = new ArrayList<>();
        // mSearchList must be recreated just before this loop because setGridView and setDateView
        // append to it. The OK listener reads the field at click time, so it sees this fresh list.
        for (int i = 0; i < datas.size(); i++) {
            Search data =datas.get(i);
            // Saved items are reused only when the saved list has the same length as datas,
            // matched by index. For example, three conditions with two saved items open every
            // section with grid cell 0 and no dates.
            if(searchitem!=null&&searchitem.size()==datas.size()) {
                Search item =  searchitem.get(i);
                // If either entry at this index is null, the section falls back to the first grid
                // cell and empty dates.
                if (data != null&&item != null ) {
                    linear_all.addView(setViews(data, item.getSelectedId(), item.getStartDate(), item.getEndDate()));
                }else {
                    linear_all.addView(setViews(data, 0, null,null));
                }
            }else {
                linear_all.addView(setViews(data, 0, null,null));
            }

        }
        return popupWindow;
    }

    /**清空 查询条件开始和结束日期*/
    public void  clearData(){
        // setDateView overwrites these fields only for non-null dates. Without this reset, a new
        // popup without saved dates would open its pickers on the previous dates.
        mStartData = null;
        mEndDate = null;
    }
    /**
     * 显示查询条件
     * @param item         数据
     * @return
     */
    private LinearLayout setViews(Search item,int flag,Date startDate,Date endDate) {
        //查询分割线布局
        LinearLayout.LayoutParams view_line_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // setMargins takes pixels: 40 left and right and 20 above, with the divider itself 1 pixel
        // tall.
        view_line_layoutParams.setMargins(40, 20, 40, 0);
        //查询内容布局
        LinearLayout.LayoutParams search_layout_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        search_layout_layoutParams.setMargins(40, 20, 40, 0);
        /** 查询条件 */
        LinearLayout seach_mAll = new LinearLayout(mContext);
        seach_mAll.setOrientation(LinearLayout.VERTICAL);
        // 查询条件标题
        TextView seach_type = new TextView(mContext);
        // The title and the content view share this one params object, so they get identical
        // margins.
        seach_type.setLayoutParams(search_layout_layoutParams);
        seach_type.setTextSize(14);
        seach_type.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        seach_type.setText(item.getTitle());
        seach_mAll.addView(seach_type);
        /** 查询条件内容*/
        View view = getViewByType(item.getViewType(),item.getObjectList(),item.getTitle(),flag,startDate,endDate);
        if (view != null) {
            view.setLayoutParams(search_layout_layoutParams);
            seach_mAll.addView(view);
        }
        /** 分割线 */
        View viewLine = new View(mContext);
        viewLine.setLayoutParams(view_line_layoutParams);
        viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.business_line));
        seach_mAll.addView(viewLine);
        return seach_mAll;
    }

    /**
     * 根据类型显示view 返回views
     * @param type     类型
     * @param searchList   内容
     * @return
     */
    private View getViewByType(int type, List<ItemSearchList> searchList,String laTitle,int selectedId,Date startDate,Date endDate) {
        View view = null;
        switch (type) {
            // 查询条件类型：2，标签选择类型
            case 2:
                // A null or empty label list produces no grid and no Search entry. This guarantees
                // setGridView has at least one element to index.
                if(searchList!= null && searchList.size()>0) {
                    view = setGridView(searchList, laTitle, selectedId);
                }
                break;
            // 查询条件类型：1，日期选择类型；
            case 1:
                // The date view is built even when both saved dates are null; its labels then keep
                // their layout text.
                view = setDateView(startDate,endDate);
                break;
        }
        return view;
    }

    /**
     * 多个选择框
     * @param datas
     * @param selectedId 选中状态
     * @return
     */
    private GridViewForScrollView setGridView(final List<ItemSearchList> datas,String lableTitle, final int selectedId) {
        // A new Search, separate from the input item, carries only the title, the selected index
        // and one ItemSearchList mirroring the chosen cell.
        final Search search=new Search();
        final List<ItemSearchList> itemSearchLists = new ArrayList<>();
        final ItemSearchList item = new ItemSearchList();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final GridViewForScrollView gridView = new GridViewForScrollView(mContext);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(18);
        gridView.setVerticalSpacing(20);
        gridView.setSelector(R.color.transparent);
        gridView.setVerticalScrollBarEnabled(false);
        // 只能单选
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        gridView.setLayoutParams(layoutParams);
        final GridTextAdapter adapter = new GridTextAdapter(mContext);
        gridView.setAdapter(adapter);
        if (datas != null && datas.size() > 0) {
            adapter.setDatas((ArrayList) datas);
        }
        // 设置初始状态
        adapter.setSeclection(selectedId);
        // selectedId must index into datas. The default 0 preselects the first cell, and a saved
        // index restores the earlier choice.
        item.setFlag(datas.get(selectedId).getFlag());
        item.setObject(datas.get(selectedId).getObject());
        search.setSelectedId(selectedId);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 改变选中状态
                adapter.setSeclection(position);
                // These updates mutate the item and search objects already added to mSearchList,
                // so nothing needs re-adding after a tap.
                item.setFlag(datas.get(position).getFlag());
                item.setObject(datas.get(position).getObject());
                search.setSelectedId(position);
            }
        });

        itemSearchLists.add(item);
        search.setTitle(lableTitle);
        search.setObjectList(itemSearchLists);
        mSearchList.add(search);
        return gridView;
    }

    /**
     *
     * 按照周期挑选
     * @return
     */
    private View setDateView(Date start,Date end) {
        // The title is fixed to the text the OK check matches, so every date row is validated
        // whatever title its section was given.
        final Search search=new Search();
        search.setTitle("交易日期");
        View view = LinearLayout.inflate(mContext, R.layout.view_search_date, null);
        final TextView tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        final TextView tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        //开始日期
        if (start != null) {
            tvStartDate.setText(StringUtil.getStringDayTime(start));
            search.setStartDate(start);
            mStartData = start;
        }
        //结束日期
        if (end != null) {
            tvEndDate.setText(StringUtil.getStringDayTime(end));
            search.setEndDate(end);
            mEndDate = end;
        }
        //开始日期
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDateDialog(tvStartDate,search);
            }
        });
        //结束日期
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDateDialog(tvEndDate,search);
            }
        });
        mSearchList.add(search);
        return view;
    }

    /**
     * 弹出日期时间选择框
     *
     * @param lable 控件
     */
    private void createDateDialog(final TextView lable,final Search search) {
        // The picker opens on today unless a shared date exists. Because the fields are shared
        // across all date sections, it opens on the last date chosen in any of them.
        mCalendar = Calendar.getInstance();
        int labelId = lable.getId();
        if (labelId == R.id.tv_start_date) {
            if (mStartData != null ) {
                mCalendar.setTime(mStartData);
            }
        } else if (labelId == R.id.tv_end_date) {
            if (mEndDate != null ) {
                mCalendar.setTime(mEndDate);
            }
        }
        mDatePickerDialog = new DatePickerDialog(mContext,R.style.AppTheme_Dialog,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1, and nothing is zero-padded; month index
                // 2 with day 5 gives a string ending in "-3-5".
                String data = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                lable.setText(data);
                int id = lable.getId();
                if (id == R.id.tv_start_date) {
                    //开始日期
                    mStartData = StringUtil.getDateByStrPoint(data);
                    search.setStartDate(mStartData);
                } else if (id == R.id.tv_end_date) {
                    //结束日期
                    mEndDate = StringUtil.getDateByStrPoint(data);
                    search.setEndDate(mEndDate);
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker clears that end of the range. The label reverts to its
        // placeholder, and both the shared field and the Search date become null, which the OK
        // check then treats as open-ended.
        mDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                int id = lable.getId();
                if (id == R.id.tv_start_date) {
                    //开始日期
                    lable.setText("开始日期");
                    mStartData = null;
                    search.setStartDate(mStartData);
                } else if (id == R.id.tv_end_date) {
                    //结束日期
                    lable.setText("结束日期");
                    mEndDate = null;
                    search.setEndDate(mEndDate);
                }
            }
        });
        mDatePickerDialog.show();
    }

    /**查询条件取消按钮点击事件*/
    public interface SearchCancleClick {
        void searchCancle();
    }
    /**查询条件确定按钮点击事件
     * @param isSave 是否保存搜索条件*/
    public interface SearchOkOnClick {
        void searchOk(List<Search> mSearchList,boolean isSave);
    }


}
