/*
 * Shows a web page in a WebView and turns certain custom-scheme links inside it into native
 * screens. The launching intent supplies the page address, an optional title, a "pay" mode and a
 * POST body, and its action chooses GET or POST. The WebViewClient catches yd, app and yidian
 * links and opens other activities instead of navigating; any other link loads normally. After
 * each page finishes, an injected script routes image clicks to the JavascriptInterfaces bridge,
 * which opens an image viewer. A load error swaps the WebView for a failure panel whose reload
 * button repeats the last request through mAddress.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvato.CustomUtil.util.MyWebChromeClient;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.AuthPermission;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 网页展示Activity
 */
public class YiDianWebView extends BaseActivity{

    /**
     * Intent extra keys read in onCreate and initWebView; callers put the address, title, mode and
     * POST body under these names.
     */
    public static final String URL = "url";
    public static final String MODE = "mode";
    public static final String TITLE = "title";
    public static final String ARGS = "args";

    private WebView mWebView;
    private ProgressBar mProgress;
    /**
     * When equal to "pay", the title shows a loading text until onPageFinished or onReceivedError
     * restores the payment title.
     */
    public String mMode;
    /**
     * Starts as the intent URL and is overwritten by every link passed to
     * shouldOverrideUrlLoading, so reload targets the latest link rather than the first page.
     */
    public String mAddress;
    /**
     * POST body, sent as String.getBytes() in the platform default charset.
     */
    public String mArgs;
    /**
     * Intent action: "post" selects postUrl, while "get", null or any other value loads with GET.
     */
    public String mAction;

    /**
     * Shown by onReceivedError and hidden again when the reload button is pressed.
     */
    private RelativeLayout mContainerFailure;
    private Button mBtnReload;

    private DialogUtil mDialogUtil;

    /**
     * Opens the terms page with a fixed title and address; no action or mode is set, so
     * initWebView takes its default GET branch.
     */
    public static void actionYiDianWebView(Context context) {
        Intent intent = new Intent(context, YiDianWebView.class);
        intent.putExtra(TITLE, "使用条款");
        intent.putExtra(URL, "http://www.terms-site.example/clause_user.html");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        String title = intent.getStringExtra(TITLE);
        mDialogUtil = new DialogUtil(this);

        // A missing title sets empty text rather than leaving whatever the title view held.
        if (!StringUtil.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            mTitle.setText("");
        }

        mBack.setVisibility(View.VISIBLE);
        initWebView(intent);
    }

    private void initWebView(Intent intent) {
        mWebView = (WebView) findViewById(R.id.web_content);
        mProgress = (ProgressBar) findViewById(R.id.wait_code_progress);
        mAddress = intent.getStringExtra(URL);
        mMode = intent.getStringExtra(MODE);
        // With no address the activity finishes, and the toast still shows because finish only
        // schedules teardown; the return skips all WebView setup.
        if (StringUtil.isEmpty(mAddress)) {
            finish();
            Toast.makeText(this, "地址为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        //开始进入支付
        if (!StringUtil.isEmpty(mMode) && mMode.equals("pay")) {
            mTitle.setText("正在进入支付...");
        }

        mContainerFailure = (RelativeLayout) findViewById(R.id.container_failure);

        mBtnReload = (Button) findViewById(R.id.btn_reload);
        // The activity is the click listener; onClick checks the view id to handle reload.
        mBtnReload.setOnClickListener(this);

        mArgs = intent.getStringExtra(ARGS);
        mAction = intent.getAction();

        // File access is allowed, but on API 16 and later pages loaded from file URLs may not read
        // other files or other origins.
        WebSettings setting = mWebView.getSettings();
        setting.setAllowFileAccess(true);//设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setting.setAllowFileAccessFromFileURLs(false);
            setting.setAllowUniversalAccessFromFileURLs(false);
        }
        setting.setJavaScriptEnabled(true);//设置支持Javascript
        setting.setBuiltInZoomControls(false);//不显示webview缩放按钮
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        // The script from addImageClickListner calls window.imagelistner.openImage, so this name
        // must match the one in that script.
        mWebView.addJavascriptInterface(new JavascriptInterfaces(this),"imagelistner");

        MyWebChromeClient chromeClient = new MyWebChromeClient();
        chromeClient.setRealProgress(mProgress);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            //实现跳转门店
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Progress is shown and mAddress updated before any scheme check, so even links
                // that are later intercepted become the reload target. Returning true cancels
                // WebView navigation; reaching super lets the WebView load the URL.
                mProgress.setVisibility(View.VISIBLE);
                mAddress = url;
                try {
                    if (!StringUtil.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            String query = uri.getQuery();
                            String host = uri.getHost();
                            if (!StringUtil.isEmpty(scheme) && scheme.equals("yd")) {
                                if (!StringUtil.isEmpty(host) && host.equals("store")) { // yd://store?id=
                                    if (!StringUtil.isEmpty(query)) {
                                        // The query must split on "=" into exactly two parts with
                                        // key "id". For example "id=42" opens store 42, while
                                        // "id=42&x=1" splits into three parts, is not intercepted
                                        // and loads normally.
                                        String[] param = query.split("=");
                                        if (param.length == 2) {
                                            if (param[0].equals("id")) {
                                                try {
                                                    long storeId = Long.valueOf(param[1]);
                                                    toStoreDetail(storeId);
                                                    mProgress.setVisibility(View.GONE);
                                                    return true;
                                                } catch (NumberFormatException e) {
                                                    // A non-numeric id shows this toast and then falls
                                                    // through to the default loading below.
                                                    Toast.makeText(YiDianWebView.this, "页面出错，请重新加载", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                } else if(!StringUtil.isEmpty(scheme) && scheme.equals("yd") && !StringUtil.isEmpty(host) && host.equals("giftTokenId")){ //领取礼品
                                    // Gift links use the same id=value parse; "id=7" opens the
                                    // gift detail screen with gift_goods_id 7.
                                    if (!StringUtil.isEmpty(query)) {
                                        String[] param = query.split("=");
                                        if (param.length == 2) {
                                            if(param[0].equals("id")){
                                                try {
                                                    long giftTokenId = Long.valueOf(param[1]);
                                                    mProgress.setVisibility(View.GONE);
                                                    Intent intent = new Intent(YiDianWebView.this, ActivityShoppingGiftDetail.class);
                                                    intent.putExtra("gift_goods_id",giftTokenId);
                                                    startActivity(intent);
                                                    return true;
                                                } catch (NumberFormatException e) {
                                                    Toast.makeText(YiDianWebView.this, "页面出错，请重新加载", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                }

                            } else if(!StringUtil.isEmpty(scheme) && scheme.equals("app")){ //跳转查看详情
                                // Only the host checked here is handled. "orderNo=A1" hands "A1"
                                // to MainFrame as order_number and closes this screen; an empty
                                // query only finishes the screen and still reaches super.
                                if(!StringUtil.isEmpty(host) && host.equals("yidian.com") ){
                                    if (!StringUtil.isEmpty(query)) {
                                        String[] param = query.split("=");
                                        if (param.length == 2) {
                                            if(param[0].equals("orderNo")){
                                                try {
                                                    String orderno = param[1];
                                                    mProgress.setVisibility(View.GONE);
                                                    Intent intent = new Intent(YiDianWebView.this, MainFrame.class);
                                                    intent.putExtra("order_number",orderno);
                                                    startActivity(intent);
                                                    finish();
                                                    return true;
                                                } catch (NumberFormatException e) {
                                                    Toast.makeText(YiDianWebView.this, "页面出错，请重新加载", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }else {
                                        finish();
                                    }
                                }
                            } else if (!StringUtil.isEmpty(scheme) && scheme.equals("yidian")) {
                                // Hosts listed by AuthPermission.getAllHost() are sent as a VIEW
                                // intent for another activity to handle. Any other host shows an
                                // update prompt whose buttons only dismiss it.
                                if (AuthPermission.getAllHost().contains(host)) {
                                    Intent i = new Intent("android.intent.action.VIEW");
                                    i.setData(uri);
                                    startActivity(i);
                                } else {
                                    mDialogUtil.showAlertDialog("提示", "由于您的版本过低，暂时无法使用此功能，请前往更新",
                                            "更新", "取消", new DialogUtil.DialogAlertListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                        }

                                        @Override
                                        public void onConfirmClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancelClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                // Both branches return true, so the WebView never tries to load a
                                // yidian link itself.
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Unmatched links, and any whose parsing or launch threw, get the default
                // WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            //请求完成的时候自动去掉进度条

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides progress, restores the payment title in pay mode, and then wires image
                // clicks on the finished page.
                mProgress.setVisibility(View.GONE);
                //复原默认的标题
                if (!StringUtil.isEmpty(mMode) && mMode.equals("pay")) {
                    mTitle.setText("易宝支付");
                }
                super.onPageFinished(view, url);
                //长按还是点击,点击查看图片,接口中间的类自定义,openImage()
                addImageClickListner(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgress.setVisibility(View.GONE);
                // Hides the WebView so the failure panel replaces the broken page.
                mWebView.setVisibility(View.GONE);
                //复原默认的标题
                if (!StringUtil.isEmpty(mMode) && mMode.equals("pay")) {
                    mTitle.setText("易宝支付");
                }
                mContainerFailure.setVisibility(View.VISIBLE);
            }
        });

        // The action picks the request method: "post" sends mArgs as the body, and every other
        // case, including null, uses GET.
        if (!StringUtil.isEmpty(mAction) && "get".equals(mAction)) {
            mWebView.loadUrl(mAddress);
        } else if (!StringUtil.isEmpty(mAction) && "post".equals(mAction)) {
            byte[] postData = mArgs.getBytes();
            mWebView.postUrl(mAddress, postData);
        } else {
            mWebView.loadUrl(mAddress);
        }
    }

    private void addImageClickListner(WebView webView){
        // Collects the src of every img inside the first element with class "content", then makes
        // each image's click pass the whole list plus its own src to the bridge. If the page has
        // no such element, the script throws and no click is wired.
        webView.loadUrl("javascript:(function(){"+
                "var objs = document.getElementsByClassName(\"content\")[0].getElementsByTagName(\"img\"); " +
                "var srcList = [];" +
                "for(var j=0;j<objs.length;j++) " +
                " { srcList.push(objs[j].src); }" +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(srcList, this.src);  " +//通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * Opens the store screen with the parsed id as the long extra "store_id".
     */
    private void toStoreDetail(long storeId) {
        Intent intent = new Intent(this, ActivityStoreDetail.class);
        intent.putExtra("store_id", storeId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The key is passed straight to the base class and is not used to step back through WebView
     * history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.btn_reload){
			mWebView.setVisibility(View.VISIBLE);
			
			mContainerFailure.setVisibility(View.GONE);
			
			// POST is repeated only while mAddress still equals the original intent URL. After the
			// user follows a link, reload uses GET on that link instead.
			if ("post".equals(mAction) && mAddress.equals(getIntent().getStringExtra(URL))) {
				mWebView.postUrl(mAddress, mArgs.getBytes());
			} else {
				mWebView.loadUrl(mAddress);
			}
		}
	}

    /**
     * Required by BaseActivity; this screen handles no messages.
     */
    @Override
    public void handleData(Message msg) {

    }

    @Override
    public int setLayout() {
        // The layout must contain web_content, wait_code_progress, container_failure and
        // btn_reload, which initWebView looks up.
        return R.layout.activity_webview;
    }
    public class JavascriptInterfaces{
        private Context context;
        /** Instantiate the Javascript interface and saves the context */
        public JavascriptInterfaces(Context c) {
            context = c;
        }
        @JavascriptInterface
        public void openImage(String[] imageUrls,String currentUrl){
            System.out.println(imageUrls);
            ArrayList<String> data = new ArrayList<String>(Arrays.asList(imageUrls));
            Intent intent=new Intent();
            intent.putStringArrayListExtra("urls", data);
            intent.putExtra("position", currentUrl);
            intent.setClass(context, ActivityViewer.class);
            context.startActivity(intent);
            System.out.println(imageUrls);
        }
    }

}
