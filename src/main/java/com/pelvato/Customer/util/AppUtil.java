/*
 * Static helpers for the customer app: merging phone numbers, wiping local data, mapping
 * asset-update tags to view ids and positions, prompting a forced update, broadcasting refreshes,
 * and routing template-item URLs. The tag helpers share one tag vocabulary. getRightIDByTag and
 * getTagByIdInMain are inverses for the two gift token tags. findGroup turns ids from
 * getRightIDByTagInMain into group numbers, and getIndexByTag gives the position inside that
 * group. The forced update path and its download both go through ActivityClearTask, told apart by
 * the "from_where" extra.
 */
package com.pelvato.Customer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.Data.PropertyFile;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityClearTask;
import com.pelvato.Customer.activities.YiDianWebView;

import java.util.HashSet;

public class AppUtil {

    /**
     * Merges a comma-separated list with one extra number; the HashSet drops duplicates and keeps
     * no order. Example: tks "111,222,111" and cell "222" give two entries, 111 and 222, in any
     * order. If both are empty, the result is an empty array. An inner empty piece, as in "1,,2",
     * adds an empty string.
     */
    public static String[] convertNumber(String tks, String cell) {// 转换电话号码
        String[] ts = new String[0];
        HashSet<String> ret = new HashSet<String>();
        if (!StringUtil.isEmpty(tks)) {
            String[] a = tks.split(",");
            for (int i = 0; i < a.length; i++) {
                ret.add(a[i]);
            }
        }

        if (!StringUtil.isEmpty(cell)) {
            ret.add(cell);
        }
        ts = ret.toArray(new String[ret.size()]);
        return ts;
    }

    // 删除所有文件包括缓存文件和手势密码
    public static void deleteAllFile(Context context) {
        // Six local tables are cleared first, then FileSave removes cached files through the same
        // OperateDB instance.
        OperateDB dataBase = new OperateDB(context);
        dataBase.deleteAllMsg();
        dataBase.deleteAllAddGoods();
        dataBase.deleteAllUnitData();
        dataBase.deleteAllOnlineGoods();
        dataBase.deleteAllGoodsCategory();
        dataBase.deleteAllGoodsLog();
        FileSave.getInstance().deleteAllCache(dataBase, context);

        // -1 is the default when no store id was saved, so only a real id removes the preference
        // keyed by that id as text; for example, id 42 deletes key "42".
        Long storeId = PreferenceUtil.getInstance(context.getApplicationContext()).getLong("store_id", -1L);
        if (storeId != null) {
            if (storeId != -1L) {
                PreferenceUtil.getInstance(context.getApplicationContext()).delete(storeId + "");
            }

        }
        CustomerApp.getInstance().getLockPatternUtils().deleteLockPattern(context);
    }

    /**
     * Only the two gift token tags map to the top_left and top_right ids. Any other tag gives -1,
     * including null, since equals is called on the literal.
     */
    public static int getRightIDByTag(String tag) {
        if ("AssetUpdate_newGiftToken".equals(tag)) {
            return R.id.top_left;
        } else if ("AssetUpdate_newGiftToken_free".equals(tag)) {
            return R.id.top_right;
        }
        return -1;
    }

    /**
     * Several tags share a main-screen id; for example, both gift token tags give my_address, and
     * store, business area and completed trade all give my_account. Unknown or null tags give -1.
     */
    public static int getRightIDByTagInMain(String tag) {
        if ("AssetUpdate_newPrepaidCard".equals(tag)) {
            return R.id.my_card;
        } else if ("AssetUpdate_newGiftToken".equals(tag)) {
            return R.id.my_address;
        } else if ("AssetUpdate_newGiftToken_free".equals(tag)) {
            return R.id.my_address;
        } else if ("AssetUpdate_newBusinessArea".equals(tag)) {
            return R.id.my_account;
        } else if ("AssetUpdate_newStore".equals(tag)) {
            return R.id.my_account;
        } else if ("AssetUpdate_newExpenseCard".equals(tag)) {
            return R.id.my_card;
        } else if ("AssetUpdate_newCompletedTrade".equals(tag)) {
            return R.id.my_account;
        }
        return -1;
    }

    /**
     * Positions line up with getRightIDByTagInMain's groups. Under my_card, prepaid is 0 and
     * expense is 1. Under my_address, gift token is 0 and free gift token is 1. Under my_account,
     * store is 0, business area is 1 and completed trade is 2. Unknown tags give -1.
     */
    public static int getIndexByTag(String tag) {
        if ("AssetUpdate_newPrepaidCard".equals(tag)) {
            return 0;
        } else if ("AssetUpdate_newGiftToken".equals(tag)) {
            return 0;
        } else if ("AssetUpdate_newExpenseCard".equals(tag)) {
            return 1;
        } else if ("AssetUpdate_newGiftToken_free".equals(tag)) {
            return 1;
        } else if ("AssetUpdate_newStore".equals(tag)) {
            return 0;
        } else if ("AssetUpdate_newBusinessArea".equals(tag)) {
            return 1;
        } else if ("AssetUpdate_newCompletedTrade".equals(tag)) {
            return 2;
        }
        return -1;
    }

    // 强制更新APP
    public static void forceUpdataApp(final Activity context, PropertyFile propert) {
        DialogUtil dialogUtil = new DialogUtil(context);
        // 升级说明，升级包地址，升级后的版本号等信息
        FileSave.getInstance().saveCacheFile(propert, new OperateDB(context));
        String version_code = propert.app_version_code;
        String version = propert.app_version;
        final String updata_message = propert.update_describe;
        final String downLoadUrl = propert.download_url;

        // version_code must be a decimal integer, or Integer.valueOf throws NumberFormatException.
        // Example: server "12" against an installed 11 shows the dialog; "11" or lower shows
        // nothing.
        if (Integer.valueOf(version_code) > new DeviceInfoUtil(context).getDeviceVerionCode()) {
            // The cancel label is null and onCancelClick does nothing, so confirming, which starts
            // the download, is the only button action.
            dialogUtil.showAlertDialog(version + "版本更新提示", updata_message, "现在下载", null, new DialogUtil.DialogAlertListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    startForceDownLoad(context, downLoadUrl);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                }

                // Dismissing the dialog without a button starts ActivityClearTask with from_where
                // "close" in a new, cleared task and finishes this activity.
                @Override
                public void onCancel(DialogInterface dialog) {
                    Intent i = new Intent(context, ActivityClearTask.class);
                    i.putExtra("from_where", "close");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                    context.finish();

                }
            });
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the existing back stack; ActivityClearTask
     * receives the URL under "download_url" with from_where "download".
     */
    private static void startForceDownLoad(Activity activity, String downLoadURL) {
        Intent i = new Intent(activity, ActivityClearTask.class);
        i.putExtra("from_where", "download");
        i.putExtra("download_url", downLoadURL);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    // 刷新所有行的数据
    public static void freshAllListData(Context context) {
        // The same action is broadcast twice through the application context, differing only in
        // fresh_tag: "card" first, then "certificate".
        Intent i = new Intent("com.pelvato.Customer.freshData");
        i.putExtra("fresh_tag", "card");
        context.getApplicationContext().sendBroadcast(i);

        i = new Intent("com.pelvato.Customer.freshData");
        i.putExtra("fresh_tag", "certificate");
        context.getApplicationContext().sendBroadcast(i);
    }

    public static void byUriToOtherPage(final Activity activity, AppPageTemplateItemDTO appPageTemplateItemDTO,
                                        Integer storeId, String storeName) {
        Intent intent;
        if (StringUtil.isEmpty(appPageTemplateItemDTO.getActionUrl())) {
            return;
        }
        Uri uri = Uri.parse(appPageTemplateItemDTO.getActionUrl());
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if ((StringUtil.isEmpty(host)) || (StringUtil.isEmpty(scheme))) {
            return;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = new Intent(activity, YiDianWebView.class);
            intent.putExtra("title", appPageTemplateItemDTO.getTitle());
            intent.putExtra("url", appPageTemplateItemDTO.getActionUrl());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        if (AuthPermission.getAllHost().contains(host)) {
            intent = new Intent("android.intent.action.VIEW");
            // Region extras are added only when a store id is given; storeName then goes along
            // even if it is null.
            if (storeId != null) {
                intent.putExtra("regionId", storeId);
                intent.putExtra("regionName", storeName);
            }
            intent.setData(Uri.parse(appPageTemplateItemDTO.getActionUrl()));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            DialogUtil dialogUtil = new DialogUtil(activity);
            dialogUtil.showAlertDialog("提示", "由于您的版本过低，暂时无法使用此功能，请前往更新", "更新", "取消",
                    new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Group numbers by view id: my_card is 0, my_address is 1, my_account is 3, and any other id
     * is 10.
     */
    public static int findGroup(int rightID) {
        if (R.id.my_card == rightID) {
            return 0;
        } else if (R.id.my_address == rightID) {
            return 1;
        } else if (R.id.my_account == rightID) {
            return 3;
        } else {
            return 10;
        }

    }

    /**
     * Reverse of getRightIDByTag; any other id gives null.
     */
    public static String getTagByIdInMain(int topLeftServiceRightID) {
        switch (topLeftServiceRightID) {
            case R.id.top_left:
                return "AssetUpdate_newGiftToken";
            case R.id.top_right:
                return "AssetUpdate_newGiftToken_free";

            default:
                return null;
        }
    }

}
