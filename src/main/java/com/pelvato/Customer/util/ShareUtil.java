/*
 * Builds and opens a ShareSDK one-key share panel for three cases: a goods coupon card, the home
 * page invitation, and a goods item with its stores. Each public method initializes ShareSDK with
 * the application instance, fills an OnekeyShare with title, link, text, image and site fields,
 * and installs a callback that rewrites the title for one WeChat target. It then adds custom
 * buttons and calls show last, so every setting is in place before the panel opens. The custom
 * buttons lead to SMS sending, a QR-code dialog or a clipboard copy through the private helpers,
 * which load button icons from drawables and report results by toast.
 */
package com.pelvato.Customer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.pelvato.CustomUtil.util.CommonUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class ShareUtil {
    /**
     * 商品分享卡券
     */
    public static void showShareCrad(final Context context, final String title, final String url, String text, String imageUrl, boolean promotion) {
        // Quoted copy of the title, e.g. 满100减10 becomes "满100减10"; only the WeChat friend share
        // receives this version, through the callback below, while other platforms keep the plain
        // title.
        String titleNnew = "\"" + title + "\"";
        ShareSDK.initSDK(CustomerApp.getInstance());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Targets the WeChat platform, and silent mode skips the edit page before sharing.
        oks.setPlatform("Wechat");
        oks.setSilent(true);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        // text是分享文本
        oks.setText(text);
        // imageUrl是图片的网络路径，为空时使用默认图标
        oks.setImageUrl(StringUtil.isEmpty(imageUrl) ? "https://static.shop.example/static/images/goodsCoupons/icon108.png" : imageUrl);

        // 微信分享需自定义标题
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // The callback runs for the chosen platform just before sharing, and only the
                // platform named Wechat gets the quoted title.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(titleNnew);
                }
            }
        });

        // site是分享此内容的网站名称
        oks.setSite("宜店");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // Only promotional cards get the SMS and copy-link buttons; otherwise no custom buttons
        // are added.
        if (promotion) {
            oks.setCustomerLogo(createBitmapLogo(R.drawable.logo_shortmessage), "信息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SMS body is the title followed directly by the URL with no separator,
                    // e.g. title 券 and url u give 券u.
                    CommonUtil.launchSendMessage(context, null, title + url);
                }
            });
            oks.setCustomerLogo(createBitmapLogo(R.drawable.link_share), "复制链接", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyWebUrl(url);
                }
            });
        }

        // 启动分享GUI
        oks.show(CustomerApp.getInstance());
    }

    /**
     * 首页分享
     */
    public static void showShare(final Context context, final String url) {
        ShareSDK.initSDK(CustomerApp.getInstance());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setSilent(true);
        oks.setTitleUrl(url);

        // The same invitation sentence is repeated as the Moments title in the callback and as the
        // SMS prefix, so a wording change must be made in all three places.
        oks.setText("我正使用“宜店”，限时礼品券发放中，快来加入！");
        oks.setImageUrl("https://static.shop.example/static/images/goodsCoupons/icon108.png");

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only WeChat Moments gets a title, since setTitle is never called elsewhere in
                // this method.
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("我正使用“宜店”，限时礼品券发放中，快来加入！");
                }
            }
        });
        oks.setUrl(url);
        oks.setSite("宜店");
        oks.setSiteUrl(url);

        oks.setCustomerLogo(createBitmapLogo(R.drawable.logo_shortmessage), "信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.launchSendMessage(context, null, "我正使用“宜店”，限时礼品券发放中，快来加入！" + url);
            }
        });

        oks.setCustomerLogo(createBitmapLogo(R.drawable.link_share), "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWebUrl(url);
            }
        });
        // 启动分享GUI
        oks.show(CustomerApp.getInstance());
    }

    /**
     * 分享
     */

    public static void showShare(final MallGoodsDTO mData, final ArrayList<StoreDTO> storeList, final Context context) {
        ShareSDK.initSDK(CustomerApp.getInstance());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题取第一个门店名称
        if (storeList != null && storeList.size() > 0) {
            // Only the first store names the share; a null or empty list leaves the title unset.
            oks.setTitle(storeList.get(0).getName());
        }
        oks.setSilent(true);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mData.getShareUrl());
        // text是分享文本
        if (mData != null && mData.getName() != null) {
            // The text is the description, set only when the goods have a name.
            oks.setText(mData.getDescription());
        }

        // 朋友圈分享需自定义标题
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                StringBuilder sb = new StringBuilder();
                // Example Moments title: a first store named A店 gives A店，限时礼品券发放中，速抢; other
                // platforms, or an empty store list, keep the title set earlier.
                if ("WechatMoments".equals(platform.getName()) && storeList != null && storeList.size() > 0) {
                    paramsToShare.setTitle(sb.append(storeList.get(0).getName() + "，限时礼品券发放中，速抢").toString());
                }
            }
        });

        // imageUrl是图片的网络路径，为空时使用默认图标
        if (!StringUtil.isEmpty(mData.getDefaultImageUrl())) {
            oks.setImageUrl(mData.getDefaultImageUrl());
        } else {
            oks.setImageUrl("https://static.shop.example/static/images/goodsCoupons/icon108.png");
        }

        oks.setUrl(mData.getShareUrl());
        // site是分享此内容的网站名称
        oks.setSite("宜店");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mData.getShareUrl());
        Bitmap enableLogo = createBitmapLogo(R.drawable.logo_shortmessage);
        Bitmap disableLogo = createBitmapLogo(R.drawable.logo_shortmessage);
        oks.setCustomerLogo(enableLogo, "信息",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SMS body puts a fixed prefix before the share URL and a space after
                        // it.
                        CommonUtil.launchSendMessage(context, null, "戳这里，有惊喜 "+mData.getShareUrl()+" ");
                    }
                });
        Bitmap enableLogoQr = createBitmapLogo(R.drawable.qr_code);
        Bitmap disableLogoQr = createBitmapLogo(R.drawable.qr_code);
        oks.setCustomerLogo(enableLogoQr, "二维码",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the QR dialog for the share URL; the context passed to showShare
                        // must be an Activity because showQrcode casts it.
                        showQrcode(mData.getShareUrl(), context);
                    }
                });

        Bitmap enableLinkLogo = createBitmapLogo(R.drawable.link_share);
        Bitmap disableLinkLogo = createBitmapLogo(R.drawable.link_share);
        oks.setCustomerLogo(enableLinkLogo, "复制链接",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyWebUrl(mData.getShareUrl());
                    }
                });
        // 启动分享GUI
        oks.show(CustomerApp.getInstance());
    }

    //创建logo的ButtonBitmap
    private static Bitmap createBitmapLogo(int resID) {
        // Decodes a new Bitmap from the application resources on each call, independent of the
        // caller's context.
        return BitmapFactory.decodeResource(CustomerApp.getInstance().getResources(), resID);
    }

    /**
     * 复制网页链接到剪切板中
     */
    @SuppressWarnings("deprecation")
    private static void copyWebUrl(String url) {
        Context context = CustomerApp.getInstance();
        // Above API 11 the content ClipboardManager is used; at or below it, the older text
        // ClipboardManager is used, both taken from the same system service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(url);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(url);
        }
        // The toast is chosen after the clipboard write: a null url shows an invalid-operation
        // message, any other value a copy-succeeded message.
        if (url == null) {
            PrintUtils.toastShort(CustomerApp.getInstance(), "无效操作");
        } else {
            PrintUtils.toastShort(CustomerApp.getInstance(), "复制成功");
        }

    }

    private static void showQrcode(String url, Context context) {
        DialogUtil dialogUtil = new DialogUtil(context);
        // The cast requires context to be an Activity or it throws ClassCastException; both button
        // callbacks just dismiss the dialog and the dismiss callback does nothing.
        dialogUtil.showQrcodeDialog((Activity) context, url, "请扫描二维码", new DialogUtil.DialogOnBtnClickListener() {
            @Override
            public void onDismissClick() {
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCodeManage(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

}
