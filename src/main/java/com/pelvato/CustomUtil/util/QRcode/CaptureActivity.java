/*
 * Runs a barcode scanner screen: it drives the camera preview, hands frames to a
 * CaptureActivityHandler for decoding, and shows one of three layouts chosen by the launching
 * intent's action. The default single-scan layout replies to external callers through delayed
 * handler messages. The batch layout looks codes up in a local database and lists them. The pick
 * layout sends each code to an order service and lists the goods still open. onResume rebuilds the
 * CameraManager and reads the intent. The camera opens once a surface exists, or after the camera
 * permission is granted, and decoded results enter through handleDecode.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.x.mymall.andrclient.ServiceAsyncTask;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.store.contract.dto.GoodsDTO;
import com.x.mymall.store.contract.service.GoodsService;
import com.x.mymall.unify.contract.dto.UnifyOrderDTO;
import com.x.mymall.unify.contract.dto.UnifyOrderGoodsDTO;
import com.x.mymall.unify.contract.service.AppUnifyOrderService;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PermissionUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.QRcode.camera.CameraManager;
import com.pelvato.CustomUtil.util.QRcode.result.ResultHandler;
import com.pelvato.CustomUtil.util.QRcode.result.ResultHandlerFactory;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.CustomUtil.views.refreshview.CommonBaseAdapter;
import com.pelvato.CustomUtil.views.refreshview.CommonRefreshView;
import com.pelvato.CustomUtil.views.refreshview.RecycleViewDivider;
import com.pelvato.CustomUtil.views.refreshview.ViewHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 * 
 * 这会打开相机并且在后台线程上进行实际扫描。 它绘制了一个取景器来帮助用户正确放置条形码， 在图像处理过程中显示反馈， 然后在扫描成功时覆盖结果。
 * 
 */
public final class CaptureActivity extends BaseAllActivity implements SurfaceHolder.Callback {

    /**
     * Intent extra key; when its string is non-empty, onResume puts it in both the status view and
     * the pick title.
     */
    public static final String TITLE = "title";
    /**
     * Intent extra key for a boolean; when true, onResume shows the recycle-ticket container and
     * the right-hand text button, and each of these finishes with its own "data" extra.
     */
    public static final String RECYCLE = "recycle";
    /**
     * Request code that onActivityResult checks for a RESULT_OK reply.
     */
    public static final int HISTORY_REQUEST_CODE = 0x0000bacc;
    /**
     * Manual barcode entry for the pick layout; the search IME action submits its text to
     * setPickGoods.
     */
    private EditText et_scan_code;
    private static final Set<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = EnumSet.of(ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE, ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Prefixes tested by isZXingURL; a data string that starts with either one marks the launch as
     * a ZXING_LINK source.
     */
    private static final String[] ZXING_URLS = {"http://zxing.appspot.com/scan", "zxing://scan/"};
    /**
     * Request code sent with the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int RCODE = 0x0000007b;


    /**
     * Fallback time in milliseconds that a result stays on screen before the reply message fires,
     * used when the intent has no RESULT_DISPLAY_DURATION_MS extra.
     */
    private static final long DEFAULT_INTENT_RESULT_DURATION_MS = 1500L;  //默认意图结果持续时间
    private static final long BULK_MODE_SCAN_DELAY_MS = 1000L;   // 批量模式扫描延迟毫秒
    private static final String PACKAGE_NAME = "com.google.zxing.client.android";
    /**
     * Both substrings must occur somewhere in the data string for onResume to treat the launch as
     * a product search link.
     */
    private static final String PRODUCT_SEARCH_URL_PREFIX = "http://www.google";
    private static final String PRODUCT_SEARCH_URL_SUFFIX = "/m/products/scan";
    /**
     * "ret" carries the reply URL template and "raw" selects raw text; onResume and
     * handleDecodeExternally read these same values as literal strings.
     */
    private static final String RETURN_URL_PARAM = "ret";   // RET网址参数
    private static final String RAW_PARAM = "raw";     // 原始参数
    private static final String RETURN_CODE_PLACEHOLDER = "{CODE}";

    /**
     * Rebuilt on every onResume for the preview SurfaceView; closeDriver is called on it before
     * each finish so the camera is released.
     */
    private CameraManager cameraManager;
    /**
     * Decode handler; null until initCamera opens the camera, and set back to null in onPause
     * after quitSynchronously.
     */
    private CaptureActivityHandler handler;
    /**
     * Result waiting for a handler: decodeOrStoreSavedBitmap keeps it while handler is null and
     * posts it as decode_succeeded once a handler exists.
     */
    private com.google.zxing.Result savedResultToShow;
    private ViewfinderView viewfinderView;
    /**
     * Most recent decode; when it is non-null, the back key in NONE or ZXING_LINK mode restarts
     * the preview instead of leaving. resetStatusView clears it.
     */
    private com.google.zxing.Result lastResult;
    /**
     * True after surfaceCreated, or after the camera permission is granted, and false again after
     * surfaceDestroyed; onResume uses it to choose between opening the camera at once and waiting
     * for the surface callback.
     */
    private boolean hasSurface;
    /**
     * True unless the intent carries SAVE_HISTORY=false, and also true when there is no intent; it
     * gates the clipboard copy in handleDecodeExternally.
     */
    private boolean copyToClipboard;
    /**
     * How the scan was launched; reset to NONE on each onResume, then used by handleDecode,
     * handleDecodeExternally and onKeyDown to choose the reply path.
     */
    private IntentSource source;
    private String sourceUrl;   //源网址
    /**
     * Template taken from the link's "ret" parameter; every {CODE} in it is replaced by the
     * encoded result. Without a template, handleDecode stops after drawing.
     */
    private String returnUrlTemplate;
    /**
     * True when the link has a "raw" parameter with any value; it selects rawResult text over the
     * ResultHandler's display contents.
     */
    private boolean returnRaw;
    /**
     * Formats handed to the CaptureActivityHandler; null unless the scan intent or link names
     * them.
     */
    private Collection<BarcodeFormat> decodeFormats;
    /**
     * Read from the CHARACTER_SET extra and handed, with the formats, to the handler that
     * initCamera creates.
     */
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager mBeepManager;
    /**
     * Launch intent, assigned in onResume; the click listeners, the pick adapter and the batch
     * setup read orderId, check and selected goods from it.
     */
    private Intent mIntent;
    private TextView statusView;    //状态查看
    private Button btn_next;
    private DialogUtil mDialogUtil;
    private RelativeLayout mContainerSingle;
    private LinearLayout mContainerPick;
    private LinearLayout mContainerBantch;
    private LinearLayout mContainerAlipay;
    private LinearLayout mContainerWechat;
    private LinearLayout mContainerCard;
    private LinearLayout mContainerRecycleTicket;
    private TextView tv_pick_back;
    private TextView tv_pick_title;
    private TextView tv_right;
    private CommonRefreshView pick_goods_list;
    private ListView mGoodsList;
    /**
     * 返回按钮
     */
    private TextView mBtnBack;
    /**
     * Local goods database; created together with the batch adapter in setBatchScann, which
     * setCodeList and uploadGoods both rely on.
     */
    private OperateDB mOperateDB;

    /**
     * True from the moment an unknown batch barcode opens the add-goods dialog until that dialog
     * is cancelled or its upload finishes; setCodeList ignores codes meanwhile.
     */
    private boolean isAdding = false;
    /**
     * Set when a pick or check request returns, and cleared when the result dialog closes or the
     * reply was null; setPickGoods ignores codes while it is set.
     */
    private boolean mIsStop = false;
    /**
     * Batch list adapter, built once in setBatchScann; its non-null value is what stops later
     * resumes from rebuilding the list.
     */
    private BatchScannListAdapter mBatchScannListAdapter;
    private CommonBaseAdapter mPickGoodsAdapter;

    /**
     * Package-level accessors that expose the viewfinder, decode handler and camera manager to
     * classes in this package.
     */
    ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    public Handler getHandler() {
        return this.handler;
    }

    CameraManager getCameraManager() {
        return this.cameraManager;
    }

    /**
     * 重写
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The beep manager and inactivity timer are created once here; onResume and onPause only
        // refresh or pause them, and onDestroy shuts the timer down.
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(128);
        this.setContentView(R.layout.capture);
        this.mBeepManager = new BeepManager(this);
        // Starting false makes the first onResume register for surface callbacks instead of
        // opening the camera directly.
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        mDialogUtil = new DialogUtil(this);
        initViews();
    }

    /**
     * Looks up every container and control and wires the listeners, then shows the single-scan
     * layout; onResume may later switch to the batch or pick layout.
     */
    private void initViews() {
        mContainerPick = (LinearLayout) findViewById(R.id.container_pick);
        mContainerBantch = (LinearLayout) findViewById(R.id.container_batch);
        mContainerSingle = (RelativeLayout) findViewById(R.id.scanning_icons);
        mContainerAlipay = (LinearLayout) findViewById(R.id.container_alipay);
        mContainerWechat = (LinearLayout) findViewById(R.id.container_wechat);
        mContainerCard = (LinearLayout) findViewById(R.id.container_card);
        mContainerRecycleTicket = (LinearLayout) findViewById(R.id.container_recycle_ticket);
        mBtnBack = (TextView) findViewById(R.id.btn_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_pick_title = (TextView) findViewById(R.id.tv_pick_title);
        tv_pick_back = (TextView) findViewById(R.id.tv_pick_back);
        et_scan_code = (EditText) findViewById(R.id.et_scan_code);
        pick_goods_list = (CommonRefreshView) findViewById(R.id.pick_goods_list);
        mGoodsList = (ListView) findViewById(R.id.goods_list);
        btn_next = (Button) findViewById(R.id.btn_next);



        // mIntent is still null at this point, so the listeners wired here read it only when they
        // fire, after onResume has assigned it.
        onclickEvents();

        //默认
        mContainerPick.setVisibility(View.GONE);
        // The single-scan layout is the default; setBatchScann and setPickScan each hide it again.
        mContainerBantch.setVisibility(View.GONE);
        mContainerSingle.setVisibility(View.VISIBLE);

    }

    private void onclickEvents() {
        // Leaving the pick layout reports RESULT_OK with no data extra.
        tv_pick_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                cameraManager.closeDriver();
                finish();
            }
        });
        // The plain back button finishes without setting any result.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraManager.closeDriver();
                finish();
            }
        });

        // Returns RESULT_OK with data "sms", which sets this reply apart from the "record" reply
        // of the right-hand button.
        mContainerRecycleTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("data","sms");
                setResult(RESULT_OK, intent);
                cameraManager.closeDriver();
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data","record");
                setResult(RESULT_OK, intent);
                cameraManager.closeDriver();
                finish();
            }
        });

        // Asks for the camera permission; the answer arrives in onRequestPermissionsResult under
        // RCODE, which either opens the camera or shows the settings dialog. The success callback
        // here does nothing.
        mDialogUtil = new DialogUtil(this);
        PermissionUtil.premissionCustomer(CaptureActivity.this, new String[]{
                        Manifest.permission.CAMERA},
                RCODE, new PermissionUtil.PermissionRequestListener() {
                    @Override
                    public void OnSuccess() {

                    }
                });

        //核验完成
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the check closes the camera first and then reports RESULT_OK.
                cameraManager.closeDriver();
                setResult(RESULT_OK);
                finish();
            }
        });

        //手输条码按键监听
        et_scan_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits; returning true for every action means the field
                // consumes all editor actions. Empty input shows a toast and sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String code = et_scan_code.getText().toString();
                    if (!StringUtil.isEmpty(code)) {
                        // orderId falls back to -1 and check to false when the intent lacks them.
                        long orderId = mIntent.getLongExtra("orderId", -1);
                        boolean check = mIntent.getBooleanExtra("check", false);
                        setPickGoods(code, orderId, check);
                    } else {
                        PrintUtils.toastShort(CaptureActivity.this, "请输入条形码");
                    }
                }
                return true;
            }
        });
    }

    /**
     * 重写
     */
    @Override
    protected void onResume() {
        // Every resume tears down scanning and rebuilds it: it stops the old handler, closes the
        // old camera, creates a fresh CameraManager, then reads the intent again to choose the
        // layout, the source and the decode settings.
        super.onResume();
        SurfaceView scanPreview = (SurfaceView) this.findViewById(R.id.preview_view);
        // A handler or camera left over from an earlier resume is stopped and closed before the
        // new CameraManager is built on the same preview.
        if (this.handler != null) {
            this.handler.quitSynchronously();
        }
        if (this.cameraManager != null) {
            this.cameraManager.closeDriver();
        }
        this.cameraManager = new CameraManager(this, this.getApplication(), scanPreview);
        this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
        this.viewfinderView.setCameraManager(this.cameraManager);
        this.statusView = (TextView) this.findViewById(R.id.status_view);
        // The handler is recreated in initCamera once the camera has opened.
        this.handler = null;
        this.lastResult = null;
        this.resetStatusView();
        // Any touch on the preview restarts autofocus; returning false lets the touch go on to
        // other handlers.
        scanPreview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                cameraManager.resetAutoFocus();
                return false;
            }
        });
        // The holder is kept so that onRequestPermissionsResult can open the camera on it after a
        // late grant.
        this.temp_surfaceHolder = scanPreview.getHolder();
        // If the surface already exists the camera opens now; otherwise surfaceCreated opens it
        // when the surface is ready.
        if (this.hasSurface) {
            this.initCamera(this.temp_surfaceHolder);
        } else {
            this.temp_surfaceHolder.addCallback(this);
            this.temp_surfaceHolder.setType(3);
        }
        this.mBeepManager.updatePrefs();
        this.inactivityTimer.onResume();
        mIntent = getIntent();
        // A missing payType extra hides all three payment badges.
        setPaymentType((List<Integer>) mIntent.getSerializableExtra("payType"));
        this.copyToClipboard = mIntent == null || mIntent.getBooleanExtra("SAVE_HISTORY", true);

        // The source, formats and character set are cleared on every resume and then recomputed
        // from the intent below.
        this.source = IntentSource.NONE;
        this.decodeFormats = null;
        this.characterSet = null;
        if (mIntent != null) {
            // This runs after setPaymentType, so a non-empty title replaces any payment text in
            // the status view.
            String title = mIntent.getStringExtra(TITLE);
            if (!StringUtil.isEmpty(title)) {
                statusView.setText(title);
                tv_pick_title.setText(title);
            }
            boolean isRecycle = mIntent.getBooleanExtra(RECYCLE, false);
            if (isRecycle) {
                mContainerRecycleTicket.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
            } else {
                mContainerRecycleTicket.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
            }
            String action = mIntent.getAction();
            String dataString = mIntent.getDataString();
            // Action "batch_scann" or "pick" switches the layout; the action is also passed on to
            // the camera manager.
            if (!StringUtil.isEmpty(action) && action.equals("batch_scann")) {
                setBatchScann();
            } else if (!StringUtil.isEmpty(action) && action.equals("pick")) {
                setPickScan();
            }
            cameraManager.setAction(action);

            // Scan request from another app: its extras give the decode formats, an optional frame
            // size and an optional prompt, and handleDecodeExternally later answers it with a
            // result intent.
            if ("com.google.zxing.client.android.SCAN".equals(action)) {
                this.source = IntentSource.NATIVE_APP_INTENT;
                this.decodeFormats = DecodeFormatManager.parseDecodeFormats(mIntent);
                // 传入了自定义扫描框尺寸时使用该尺寸
                if (mIntent.hasExtra("SCAN_WIDTH") && mIntent.hasExtra("SCAN_HEIGHT")) {
                    int scanWidth = mIntent.getIntExtra("SCAN_WIDTH", 0);
                    int scanHeight = mIntent.getIntExtra("SCAN_HEIGHT", 0);
                    // A size is applied only when both values are positive; for example 0 by 300
                    // keeps the default frame.
                    if (scanWidth > 0 && scanHeight > 0) {
                        this.cameraManager.setManualFramingRect(scanWidth, scanHeight);
                    }
                }

                String customPromptMessage = mIntent.getStringExtra("PROMPT_MESSAGE");
                if (customPromptMessage != null) {
                    this.statusView.setText(customPromptMessage);
                }
            } else if (dataString != null && dataString.contains(PRODUCT_SEARCH_URL_PREFIX) && dataString.contains(PRODUCT_SEARCH_URL_SUFFIX)) {
                this.source = IntentSource.PRODUCT_SEARCH_LINK;
                this.sourceUrl = dataString;
                this.decodeFormats = DecodeFormatManager.PRODUCT_FORMATS;
            } else if (isZXingURL(dataString)) {
                this.source = IntentSource.ZXING_LINK;
                this.sourceUrl = dataString;
                Uri inputUri = Uri.parse(this.sourceUrl);
                this.returnUrlTemplate = inputUri.getQueryParameter("ret");
                this.returnRaw = inputUri.getQueryParameter("raw") == null ? false : true;
                this.decodeFormats = DecodeFormatManager.parseDecodeFormats(inputUri);
            }

            this.characterSet = mIntent.getStringExtra("CHARACTER_SET");
        }

    }

    /**
     * Sends a typed or scanned barcode for the order to the service, checking it when check is
     * true and picking it otherwise, while a progress dialog is shown. setData handles the reply.
     * Codes are ignored while mIsStop is set.
     */
    public void setPickGoods(final String code, final long orderId, final boolean check) {
        if (!mIsStop) {
            final DialogUtil dialogUtil = new DialogUtil(CaptureActivity.this);
            AsyncTask<Void, Void, UnifyOrderDTO> asyncTasks = new AsyncTask<Void, Void, UnifyOrderDTO>() {
                Dialog progress = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progress = dialogUtil.createDialog();
                    progress.show();
                }

                @Override
                protected UnifyOrderDTO doInBackground(Void... params) {
                    // Being offline and throwing any exception both yield null, which setData
                    // reports the same way as a barcode not found.
                    if (NetWorkUtil.isNetworkConnected(CaptureActivity.this)) {
                        try {
                            if (check) {
                                return ServiceFactory.getInstance().getService(AppUnifyOrderService.class).checkGoodsByBarcode(code, orderId);
                            } else {
                                return ServiceFactory.getInstance().getService(AppUnifyOrderService.class).pickGoodsByBarcode(code, orderId);
                            }
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(UnifyOrderDTO orderDTO) {
                    // Blocks further codes until setData's dialog is closed or its null branch
                    // clears the flag.
                    mIsStop = true;
                    setData(orderDTO, check);
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            };
            asyncTasks.executeOnExecutor(ServiceAsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 拣货扫码
     */
    private void setPickScan() {
        // Shows the pick layout and fills it with the order's open lines. The adapter is rebuilt
        // on each call.
        mContainerPick.setVisibility(View.VISIBLE);
        mContainerBantch.setVisibility(View.GONE);
        mContainerSingle.setVisibility(View.GONE);
        // 1: 垂直方向
        if (mPickGoodsAdapter == null) {
            // The divider is added only while no adapter exists yet, so later resumes do not stack
            // extra dividers.
            pick_goods_list.getRecyclerView().addItemDecoration(new RecycleViewDivider(
                    this, 1, (int) getResources().getDimension(R.dimen.size_20px),
                    getResources().getColor(R.color.white)));
        }
        mPickGoodsAdapter = new CommonBaseAdapter(CaptureActivity.this, R.layout.item_pick_goods) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                if (item != null) {
                    itemPickGoods(holder, (UnifyOrderGoodsDTO) item);
                }
            }
        };
        pick_goods_list.setAdapter(mPickGoodsAdapter);
        pick_goods_list.setLoadMoreEnable(false);
        pick_goods_list.setRefreshEnable(false);
        // Without an orderId extra the value is -1, nothing is fetched and the list stays empty.
        long orderId = mIntent.getLongExtra("orderId", -1);
        boolean check = mIntent.getBooleanExtra("check", false);
        if (orderId != -1) {
            getPickData(orderId, check);
        }
    }

    /**
     * Loads the whole order and lists only the open lines. In check mode a line is open when
     * checkNumber < pickNumber; in pick mode, when pickNumber < quantity. For example, quantity 5
     * with pickNumber 3 is shown when picking, while pickNumber 3 with checkNumber 3 is hidden
     * when checking.
     */
    private void getPickData(final long orderId, final boolean check) {
        final DialogUtil dialogUtil = new DialogUtil(CaptureActivity.this);
        AsyncTask<Void, Void, UnifyOrderDTO> asyncTasks = new AsyncTask<Void, Void, UnifyOrderDTO>() {
            Dialog progress = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress = dialogUtil.createDialog();
                progress.show();
            }

            @Override
            protected UnifyOrderDTO doInBackground(Void... params) {
                if (NetWorkUtil.isNetworkConnected(CaptureActivity.this)) {
                    try {
                        return ServiceFactory.getInstance().getService(AppUnifyOrderService.class).getUnifyOrderByOrderId(orderId);
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UnifyOrderDTO orderDTO) {
                if (orderDTO != null) {
                    List<UnifyOrderGoodsDTO> orderGoodsDTOS = orderDTO.getUnifyOrderGoodsDTOList();
                    if (orderGoodsDTOS != null && orderGoodsDTOS.size() > 0) {
                        List<UnifyOrderGoodsDTO> dateList = new ArrayList<>();
                        int len = orderGoodsDTOS.size();
                        if (orderGoodsDTOS != null && len > 0) {
                            for (int i = 0; i < orderGoodsDTOS.size(); i++) {
                                int checkNumber = StringUtil.integerFormat(orderGoodsDTOS.get(i).getCheckNumber());
                                int pickNumber = StringUtil.integerFormat(orderGoodsDTOS.get(i).getPickNumber());
                                int quantity = StringUtil.integerFormat(orderGoodsDTOS.get(i).getQuantity());
                                if (check) {//核验
                                    if (checkNumber < pickNumber) {//核验数量未达到拣货数量
                                        dateList.add(orderGoodsDTOS.get(i));
                                    }
                                } else {//拣货
                                    if (pickNumber < quantity) {//判断拣货数量未达到采购数量
                                        dateList.add(orderGoodsDTOS.get(i));
                                    }
                                }
                            }
                            // A null order, no lines, or no open lines all clear the adapter and
                            // show the empty-list message.
                            if (dateList.size() > 0) {
                                mPickGoodsAdapter.setData(dateList);
                            } else {
                                mPickGoodsAdapter.setData(null);
                                pick_goods_list.setEmptyView("暂无商品");
                            }
                        } else {
                            mPickGoodsAdapter.setData(null);
                            pick_goods_list.setEmptyView("暂无商品");
                        }
                    } else {
                        mPickGoodsAdapter.setData(null);
                        pick_goods_list.setEmptyView("暂无商品");
                    }
                } else {
                    mPickGoodsAdapter.setData(null);
                    pick_goods_list.setEmptyView("暂无商品");
                }
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        };
        asyncTasks.executeOnExecutor(ServiceAsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles a pick or check reply. A non-null order opens a message dialog worded for the mode.
     * When that dialog's onCancel fires, the open lines are recomputed by the same rule as
     * getPickData; if none remain, the activity finishes with RESULT_OK, and otherwise the list
     * shows what is left. A null reply shows a not-found toast and unblocks scanning.
     */
    private void setData(final UnifyOrderDTO dto, final boolean check) {
        if (dto != null) {
            String str = "";
            if (check) {
                str = "核验完成";
            } else {
                str = "拣货完成";
            }
            mDialogUtil.messageDialog("", str, "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    List<UnifyOrderGoodsDTO> orderGoodsDTOS = dto.getUnifyOrderGoodsDTOList();
                    List<UnifyOrderGoodsDTO> dateList = new ArrayList<>();
                    int len = orderGoodsDTOS != null ? orderGoodsDTOS.size() : 0;
                    if (orderGoodsDTOS != null && len > 0) {
                        for (int i = 0; i < orderGoodsDTOS.size(); i++) {
                            int checkNumber = StringUtil.integerFormat(orderGoodsDTOS.get(i).getCheckNumber());
                            int pickNumber = StringUtil.integerFormat(orderGoodsDTOS.get(i).getPickNumber());
                            int quantity = StringUtil.integerFormat(orderGoodsDTOS.get(i).getQuantity());
                            if (check) {//核验
                                if (checkNumber < pickNumber) {//核验数量未达到拣货数量
                                    dateList.add(orderGoodsDTOS.get(i));
                                }
                            } else {//拣货
                                if (pickNumber < quantity) {//判断拣货数量未达到采购数量
                                    dateList.add(orderGoodsDTOS.get(i));
                                }
                            }
                        }
                        if (dateList.size() > 0) {
                            mPickGoodsAdapter.setData(dateList);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                    // The dialog is dismissed and mIsStop cleared after the list update, letting
                    // setPickGoods accept the next code.
                    dialog.dismiss();
                    mIsStop = false;
                }

                @Override
                public void onClick(Dialog dialog) {

                }
            });
        } else {
            PrintUtils.toastShort(this, "没有该商品");
            mIsStop = false;
        }
    }

    /**
     * Binds one order line: the name or "--", the price through StringUtil.formatDouble or 0.00,
     * and the count still to handle, with null counts read as 0. Check mode shows pickNumber −
     * checkNumber. Pick mode shows quantity − pickNumber − revokedCount, so 10, 4 and 1 give X5.
     */
    private void itemPickGoods(ViewHolder holder, UnifyOrderGoodsDTO item) {
        TextView tv_goods_name = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tv_goods_price = (TextView) holder.getView(R.id.tv_goods_price);
        TextView tv_goods_count = (TextView) holder.getView(R.id.tv_goods_count);
        if (!StringUtil.isEmpty(item.getGoodsName())) {
            tv_goods_name.setText(item.getGoodsName());
        } else {
            tv_goods_name.setText("--");
        }
        int pickNumber = 0;
        if (item.getPickNumber() != null) {
            pickNumber = item.getPickNumber();
        }
        int quantity = 0;
        if (item.getQuantity() != null) {
            quantity = item.getQuantity();
        }
        int checkNumber = 0;
        if (item.getCheckNumber() != null) {
            checkNumber = item.getCheckNumber();
        }
        int revokedCount = 0;
        if (item.getRevokedCount() != null) {
            revokedCount = item.getRevokedCount();
        }
        // The mode is read from the intent on every bind, so all rows follow the same check flag
        // as the requests.
        boolean check = mIntent.getBooleanExtra("check", false);
        if (check) {//核验
            tv_goods_count.setText("X" + (pickNumber - checkNumber));
        } else {//拣货
            tv_goods_count.setText("X" + (quantity - pickNumber - revokedCount));
        }
        if (item.getPrice() != null) {
            tv_goods_price.setText("¥ " + StringUtil.formatDouble(item.getPrice()));
        } else {
            tv_goods_price.setText("¥ " + "0.00");
        }
    }

    /**
     * Batch entry for a barcode, looked up in the local online-goods table. A match with
     * putawayStatus 0 raises the off-shelf alert, while a match with any other or null status is
     * added to the list. An unknown code opens the add-goods dialog and sets isAdding. Needs
     * setBatchScann to have created mOperateDB and the adapter.
     */
    public void setCodeList(String code) {
        if (!isAdding) {
            ReceiptsOrderGoodsDTO goodsDTO = mOperateDB.queryOnlineGoodsByBarCode(code);
            if (goodsDTO != null) {
                if (goodsDTO.getPutawayStatus() != null && goodsDTO.getPutawayStatus() == 0) {
                    showDialogNoGoods("该商品已下架,如需使用请联系管理员");
                } else {
                    mBatchScannListAdapter.addData(goodsDTO);
                }
            } else {
                isAdding = true;
                showAddGoodsDialog(code, null, null);
            }
        }
    }

    /**
     * One-button alert; the confirm click and the cancel click both just dismiss it.
     */
    private void showDialogNoGoods(String message) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showAlertDialog("抱歉", message, "确定", null, new DialogUtil.DialogAlertListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Maps a server GoodsDTO to the row type of the batch list: the server id becomes goodsId and
     * the local database id becomes the row id, so the row points at the record that uploadGoods
     * inserted.
     */
    private ReceiptsOrderGoodsDTO convertAGoods(GoodsDTO dto) {
        ReceiptsOrderGoodsDTO goods = new ReceiptsOrderGoodsDTO();
        goods.setGoodsId(dto.getId());
        goods.setId(dto.getLocalId());
        goods.setType(1);          //商品
        goods.setUnitPrice(dto.getPrice());
        goods.setCostPrice(dto.getCostPrice());
        goods.setDefaultImageUrl(dto.getDefaultImageUrl());
        goods.setDescription(dto.getDescription());
        goods.setName(dto.getName());
        return goods;
    }

    /**
     * Prompts for a name and price for an unknown barcode. The checks run in order: trimmed name
     * over 20 characters, trimmed price over 10 characters, then both non-empty. Each failure
     * shows a toast and leaves the dialog open. isAdding stays true until cancel, back, or the end
     * of the upload.
     */
    private void showAddGoodsDialog(final String code, String goodsName, Double unitPrice) {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.editTextAddGoods("没有此商品, 是否添加?", goodsName, unitPrice, new DialogUtil.AddGoodsDialogClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog, EditText et_name, EditText et_price) {
                String goods_name = et_name.getText().toString();
                String goods_price = et_price.getText().toString();
                goods_name = goods_name.trim();
                goods_price = goods_price.trim();
                if (goods_name.length() > 20) {
                    Toast.makeText(CaptureActivity.this, "商品名字输入长度不能大于20", Toast.LENGTH_SHORT).show();
                } else if (goods_price.length() > 10) {
                    Toast.makeText(CaptureActivity.this, "售价输入长度不能大于10", Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isEmpty(goods_name) && !StringUtil.isEmpty(goods_price)) {
                    GoodsDTO dto = new GoodsDTO();
                    try {
                        dto.setName(goods_name);
                        // Double.valueOf runs before dismiss, so a price such as "12,5" throws
                        // NumberFormatException and leaves the dialog open for correction, while
                        // "12.5" parses to 12.5.
                        dto.setPrice(Double.valueOf(goods_price));
                        dto.setBarcode(code);
                        dto.setCreatedTime(new Date(System.currentTimeMillis()));
                        dto.setUpdatedTime(new Date(System.currentTimeMillis()));
                        dto.setPutawayStatus(1);
                        dto.setVersion(1);
                        dialog.dismiss();
                        uploadGoods(dto);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "数字有错，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "商品名或商品价格不能为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelClick(Dialog dialog, EditText et_name, EditText et_price) {
                dialog.dismiss();
                isAdding = false;
            }

            @Override
            public void onBackCancel() {
                isAdding = false;
            }
        });
    }

    /**
     * Creates the goods on the server under a progress dialog. On success the returned DTO is
     * stored locally and added to the batch list. Being offline or any exception yields null and a
     * failure alert. isAdding is cleared either way so batch scanning resumes.
     */
    private void uploadGoods(final GoodsDTO goodsDTO) {
        final DialogUtil dialogUtil = new DialogUtil(CaptureActivity.this);
        AsyncTask<Void, Void, GoodsDTO> addTask = new AsyncTask<Void, Void, GoodsDTO>() {
            Dialog progress = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress = dialogUtil.progressDialog("正在创建...");
                progress.show();
            }

            @Override
            protected GoodsDTO doInBackground(Void... params) {
                if (NetWorkUtil.isNetworkConnected(CaptureActivity.this)) {
                    try {
                        return ServiceFactory.getInstance().getService(GoodsService.class).uploadGoodsInfo(goodsDTO);
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(GoodsDTO dto) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                isAdding = false;
                if (dto != null) {
                    // The id returned by the local insert is stored as localId before conversion,
                    // because convertAGoods copies it into the row id.
                    dto.setLocalId(mOperateDB.insertAddGoodsData(dto));
                    mBatchScannListAdapter.addData(convertAGoods(dto));
                    dialogUtil.showAlertDialog("提示", "添加成功!", "确定", null, new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {

                        }
                    });
                } else {
                    dialogUtil.showAlertDialog("抱歉", "未添加成功", "确定", null, new DialogUtil.DialogAlertListener() {
                        @Override
                        public void onConfirmClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }

                        @Override
                        public void onCancelClick(Dialog dialog) {

                        }
                    });
                }
            }
        };
        addTask.executeOnExecutor(ServiceAsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 批量扫码
     */
    private void setBatchScann() {
        // Shows the batch layout. The adapter and database are built on the first call only, so
        // later resumes keep the scanned list. Goods ids and counts selected earlier and passed in
        // the intent preload the list.
        mContainerBantch.setVisibility(View.VISIBLE);
        mContainerSingle.setVisibility(View.GONE);
        mContainerPick.setVisibility(View.GONE);
        if (mBatchScannListAdapter != null) {
            return;
        }
        // Unchecked casts: when present, the extras must be a HashSet of Long and a HashMap from
        // Long to Double.
        HashSet<Long> selectedGoods = (HashSet<Long>) mIntent.getSerializableExtra("selected_goods");
        HashMap<Long, Double> selectedCount = (HashMap<Long, Double>) mIntent.getSerializableExtra("selected_count");
        mBatchScannListAdapter = new BatchScannListAdapter(this, null);
        mOperateDB = new OperateDB(this);
        if (selectedGoods != null && selectedGoods.size() > 0) {
            mBatchScannListAdapter.setData(mOperateDB.queryOnlineGoodsByIds(selectedGoods));
            mBatchScannListAdapter.setSelectedGoods(selectedGoods);
            mBatchScannListAdapter.setSelectedCount(selectedCount);
        }
        mGoodsList.setAdapter(mBatchScannListAdapter);
    }

    /**
     * Builds the status text from the payment type codes and shows the matching badges; codes 1, 2
     * and 3 map to the three containers, and a separator goes before every name after the first.
     * For example, [1, 3] gives the prefix followed by two names and one separator. An empty list
     * leaves only the prefix and hides no badge.
     */
    private void setPaymentType(List<Integer> payType) {
        if (payType == null) {
            mContainerCard.setVisibility(View.GONE);
            mContainerAlipay.setVisibility(View.GONE);
            mContainerWechat.setVisibility(View.GONE);
            return;
        }
        StringBuffer payTypeName = new StringBuffer();
        payTypeName.append("本扫码支持:");
        for (Integer type : payType) {
            if (!payTypeName.toString().endsWith(":")) {
                payTypeName.append("、");
            }
            switch (type) {
                case 1:
                    mContainerAlipay.setVisibility(View.VISIBLE);
                    payTypeName.append("支付宝支付");
                    break;
                case 2:
                    mContainerWechat.setVisibility(View.VISIBLE);
                    payTypeName.append("微信支付");
                    break;
                case 3:
                    mContainerCard.setVisibility(View.VISIBLE);
                    payTypeName.append("本店会员卡");
                    break;
            }
        }
        statusView.setText(payTypeName.toString());
    }

    private static boolean isZXingURL(String dataString) {
        if (dataString == null) {
            return false;
        }
        String[] urls = ZXING_URLS;
        int count = urls.length;

        for (int index = 0; index < count; ++index) {
            String url = urls[index];
            if (dataString.startsWith(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops decoding before closing the camera. If no surface was ever created, it removes the
     * surface callback that onResume added, so the paused activity gets no surfaceCreated call.
     */
    @Override
    protected void onPause() {
        if (this.handler != null) {
            this.handler.quitSynchronously();
            this.handler = null;
        }

        this.inactivityTimer.onPause();
        this.cameraManager.closeDriver();
        if (!this.hasSurface) {
            SurfaceView scanPreview = (SurfaceView) this.findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = scanPreview.getHolder();
            surfaceHolder.removeCallback(this);
        }
        this.mBeepManager.close();
        super.onPause();
    }

    /**
     * Shuts down the inactivity timer that onCreate created.
     */
    @Override
    protected void onDestroy() {
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Back during another app's scan request closes the camera and returns RESULT_CANCELED. In
     * NONE or ZXING_LINK mode with a result on screen, back restarts the preview at once instead.
     * Any other back goes to the default handling. Focus and camera keys are always consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 由其他应用调起扫码时，返回取消结果并关闭相机
                if (source == IntentSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    cameraManager.closeDriver();
                    finish();
                    return true;
                }
                if ((source == IntentSource.NONE || source == IntentSource.ZXING_LINK) && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // 拦截对焦键和拍照键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code 3161 closes the camera and finishes whatever the resultCode; the
     * HISTORY_REQUEST_CODE branch reads the ITEM_NUMBER extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HISTORY_REQUEST_CODE: {
                    intent.getIntExtra("ITEM_NUMBER", -1);
                    break;
                }
            }
        }
        switch (requestCode) {
            case 3161:
                cameraManager.closeDriver();
                finish();
                break;
        }
    }

    /**
     * With no handler the result is stored. With a handler, a new result replaces the stored one,
     * any stored result is posted as decode_succeeded, and the slot is cleared. initCamera calls
     * this with nulls to flush a result that was saved before the handler existed.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, com.google.zxing.Result result) {
        if (this.handler == null) {
            this.savedResultToShow = result;
        } else {
            if (result != null) {
                this.savedResultToShow = result;
            }

            if (this.savedResultToShow != null) {
                Message message = Message.obtain(this.handler, R.id.decode_succeeded, this.savedResultToShow);
                this.handler.sendMessage(message);
            }

            this.savedResultToShow = null;
        }

    }

    /**
     * A null holder is logged but still passed on, and initCamera then throws
     * IllegalStateException. The hasSurface check keeps a repeated callback from opening the
     * camera twice.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(holder);
        }

    }

    /**
     * Only clears the flag; the camera is closed in onPause.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }

    /**
     * Passes the new surface format and size to the camera manager.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        cameraManager.surfaceChange(holder, format, width, height);
    }


    /**
     * Entry point for a decoded result: it resets the inactivity timer, records lastResult, beeps,
     * builds a ResultHandler, and marks the result points on the frame bitmap. External sources
     * then get a reply. A NONE source ends here, and so does a ZXING_LINK without a ret template.
     */
    public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
        this.inactivityTimer.onActivity();
        this.lastResult = rawResult;
        this.mBeepManager.playBeepSoundAndVibrate();
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult, mIntent);
        // A null bitmap skips the drawing; drawResultPoints needs a bitmap to paint on.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            this.drawResultPoints(barcode, rawResult);
        }

        switch (this.source) {
            case ZXING_LINK:
                if (this.returnUrlTemplate == null) {
                    return;
                }
                this.handleDecodeExternally(rawResult, resultHandler, barcode);
                break;
            case NATIVE_APP_INTENT:
            case PRODUCT_SEARCH_LINK:
                this.handleDecodeExternally(rawResult, resultHandler, barcode);
                break;
            default:
                break;
        }

    }

    /**
     * Two points draw one 4-pixel line. Four points of a UPC-A or EAN-13 code draw two lines with
     * the paint's default stroke. Any other count draws each point as a 10-pixel dot. An empty or
     * null point array draws nothing.
     */
    private void drawResultPoints(Bitmap barcode, com.google.zxing.Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(this.getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0F);
                drawLine(canvas, paint, points[0], points[1]);
            } else if (points.length == 4 && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                drawLine(canvas, paint, points[0], points[1]);
                drawLine(canvas, paint, points[2], points[3]);
            } else {
                paint.setStrokeWidth(10.0F);
                int count = points.length;

                for (int index = 0; index < count; ++index) {
                    ResultPoint point = points[index];
                    canvas.drawPoint(point.getX(), point.getY(), paint);
                }
            }

        }
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * Shows the captured frame, may copy the display text to the clipboard, then builds the reply
     * for the source and posts it after resultDurationMS, so the result stays visible that long.
     */
    private void handleDecodeExternally(com.google.zxing.Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        if (barcode != null) {
            this.viewfinderView.drawResultBitmap(barcode);
        }

        long resultDurationMS;
        // The display time comes from the RESULT_DISPLAY_DURATION_MS extra, 1500 ms by default;
        // zero or less sends the reply at once, as sendReplyMessage shows.
        if (this.getIntent() == null) {
            resultDurationMS = 1500L;
        } else {
            resultDurationMS = this.getIntent().getLongExtra("RESULT_DISPLAY_DURATION_MS", DEFAULT_INTENT_RESULT_DURATION_MS);
        }

        if (this.copyToClipboard && !resultHandler.areContentsSecure()) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            CharSequence displayContents = resultHandler.getDisplayContents();
            if (displayContents != null) {
                clipboard.setText(displayContents);
            }
        }

        if (this.source == IntentSource.NATIVE_APP_INTENT) {
            // The reply intent keeps the request's action and carries the text and format name,
            // the raw bytes when non-empty, and the UPC/EAN extension, orientation and
            // error-correction level when the metadata has them.
            Intent resultIntent = new Intent(this.getIntent().getAction());
            resultIntent.addFlags(524288);
            resultIntent.putExtra("SCAN_RESULT", rawResult.toString());
            resultIntent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            byte[] rawBytes = rawResult.getRawBytes();
            if (rawBytes != null && rawBytes.length > 0) {
                resultIntent.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }

            Map metadata = rawResult.getResultMetadata();
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    resultIntent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                }

                Integer orientation = (Integer) metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    resultIntent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                }

                String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    resultIntent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                }

                // Each byte segment gets its own numbered extra; two segments give
                // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                Iterable byteSegments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                if (byteSegments != null) {
                    int segmentIndex = 0;

                    for (byte[] segment : (Iterable<byte[]>) byteSegments) {
                        resultIntent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                        segmentIndex++;
                    }
                }
            }

            this.sendReplyMessage(R.id.return_scan_result, resultIntent, resultDurationMS);
        } else {
            if (this.source == IntentSource.PRODUCT_SEARCH_LINK) {
                int end = this.sourceUrl.lastIndexOf("/scan");
                String text = this.sourceUrl.substring(0, end) + "?q=" + resultHandler.getDisplayContents() + "&source=zxing";
                this.sendReplyMessage(R.id.launch_product_query, text, resultDurationMS);
            } else if (this.source == IntentSource.ZXING_LINK && this.returnUrlTemplate != null) {
                CharSequence text1 = this.returnRaw ? rawResult.getText() : resultHandler.getDisplayContents();

                try {
                    text1 = URLEncoder.encode(text1.toString(), "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    ;
                }

                String replyUrl = this.returnUrlTemplate.replace("{CODE}", (CharSequence) text1);
                this.sendReplyMessage(R.id.launch_product_query, replyUrl, resultDurationMS);
            }
        }

    }

    /**
     * Posts a message with this id and payload to the decode handler, after the delay when it is
     * positive and at once otherwise. The handler must be non-null when this runs.
     */
    private void sendReplyMessage(int id, Object arg, long delayMS) {
        Message message = Message.obtain(this.handler, id, arg);
        if (delayMS > 0L) {
            this.handler.sendMessageDelayed(message, delayMS);
        } else {
            this.handler.sendMessage(message);
        }

    }

    /**
     * Opens the camera on the surface, creates the decode handler if there is none, then flushes
     * any stored result. The handler is created only after openDriver succeeds, so a failed open
     * leaves it null. An IOException is only logged, and any other runtime failure also shows a
     * toast.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        } else if (this.cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
        } else {
            try {
                this.cameraManager.openDriver(surfaceHolder);
                if (this.handler == null) {
                    this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet, this.cameraManager);
                }

                this.decodeOrStoreSavedBitmap(null, null);
            } catch (IOException e) {
                Log.w(TAG, e);
            } catch (RuntimeException e) {
                Toast.makeText(this, "无法启用摄像头", Toast.LENGTH_SHORT).show();
                Log.w(TAG, "Unexpected error initializing camera", e);
            }

        }
    }

    /**
     * Asks a running handler to restart the preview after the delay; either way, the status and
     * viewfinder are shown again and lastResult is cleared.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }

        this.resetStatusView();
    }

    /**
     * Makes the status text and viewfinder visible and clears lastResult, which also turns off the
     * back-key restart in onKeyDown.
     */
    private void resetStatusView() {
        this.statusView.setVisibility(View.VISIBLE);
        this.viewfinderView.setVisibility(View.VISIBLE);
        this.lastResult = null;
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    /**
     * 回调方法，返回权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For RCODE, any denied entry opens the settings dialog. Otherwise the surface flag is
        // forced true and the camera opens on the holder saved in onResume; an empty grantResults
        // array counts as granted.
        if (RCODE == requestCode) {
            boolean isPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isPermission = true;
                }
            }
            if (isPermission) {
                showPermissionDialog();
            } else {
                hasSurface = true;
                initCamera(temp_surfaceHolder);
            }
        }
    }

    /**
     * The left button opens this app's system details page so the camera can be granted by hand;
     * the right button only closes. The dialog is kept in a field so that both listeners can
     * dismiss it.
     */
    private void showPermissionDialog() {
        mPermissionDialog = mDialogUtil.oneMessageTwoButtonDialog("已禁用摄像头权限，请手动授予", "设置", "取消", new DialogUtil.TwoButtonListener() {
            @Override
            public void onLeftClick() {
                mPermissionDialog.dismiss();
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent_1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent_1);
            }

            @Override
            public void onRightClick() {
                mPermissionDialog.dismiss();
            }
        });

    }

    Dialog mPermissionDialog;
    /**
     * Preview holder saved by onResume so that a permission grant can open the camera later.
     */
    private SurfaceHolder temp_surfaceHolder;

    /**
     * 按返回键
     */
    @Override
    public void onBackPressed() {
        // Reached when onKeyDown hands the back key to the default handling; in pick mode it
        // reports RESULT_OK, and other modes finish with any result already set.
        String action = mIntent.getAction();
        if (!StringUtil.isEmpty(action) && action.equals("pick")) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

}
