/*
 * Lets the user pay for one order through Alipay or WeChat Pay, with UnionPay and a second
 * PayUtils channel reachable through getPayOrderInfo, then moves to a success screen. The order
 * arrives serialized in the launch intent and is shown in three labels. The pay button fetches
 * signed payment data for the selected channel with a background task and hands it to that
 * channel's SDK. Results come back by three routes: the Alipay result through mHandler, the WeChat
 * result through onNewIntent and onResp, and the UnionPay result through onActivityResult. The
 * progress dialog opened on the button click stays up until one of these routes or a task failure
 * closes it.
 */
package com.dalvoza.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.dalvoza.EventEnum;
import com.dalvoza.OrderPayOKACT;
import com.dalvoza.PayResult;
import com.dalvoza.R;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.activity.PaySuccessActivity;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;
import com.dalvoza.model.PayOrderInfo;
import com.dalvoza.task.AliPayInfo;
import com.dalvoza.task.AliPayOrderTask;
import com.dalvoza.task.GetPayIdTask;
import com.dalvoza.task.OrderDetailTask;
import com.dalvoza.task.WXPayInfo;
import com.dalvoza.task.WXPayOrderTask;
import com.dalvoza.util.PayUtils;
import com.dalvoza.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import roboguice.inject.InjectView;

public class WXPayEntryActivity extends NjlActivity implements CompoundButton.OnCheckedChangeListener,
        IWXAPIEventHandler {
    /**
     * Created lazily by regstierWXAPP, which initData always calls; onNewIntent and wxPay both
     * depend on that call having already run.
     */
    private IWXAPI api = null;

    /**
     * The "data" key must match the one onCreate reads, or the activity gets no order.
     */
    public static Intent createIntent(Context ctx,Order order){
        Intent intent = new Intent(ctx,WXPayEntryActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("data",order);
        intent.putExtras(data);
        return intent;
    }
    private Context mContext;
    private Order moder;
    @Override
    protected int getContentView() {
        return R.layout.act_choose_pay;
    }

    @Override
    protected ActionBarMenu onActionBarCreate() {
        ActionBarMenu bar = new ActionBarMenu(R.drawable.ic_arrow_go_back,"在线支付","");
        return bar;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The launch intent must carry extras holding an Order under "data"; every later use of
        // moder depends on it.
        moder = (Order) getIntent().getExtras().getSerializable("data");
        initView();
        // initView runs first because initData writes into the injected labels; initData also
        // creates api, which onNewIntent needs.
        initData();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one, so the WeChat SDK parses
        // the callback and calls onResp on this activity.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    @InjectView(R.id.rb_yinlian) private RadioButton rgYinlian;
    @InjectView(R.id.rb_yidu) private RadioButton rgYidu;
    @InjectView(R.id.tv_orderno) private TextView tvOrderNo;
    @InjectView(R.id.tv_orderamount) private TextView tvOrderAmount;
    @InjectView(R.id.tv_orderdate) private TextView tvOrderDate;
    @InjectView(R.id.btn) private Button btn;
    @InjectView(R.id.ll_weixin) private LinearLayout llWeiXin;
    @InjectView(R.id.ll_zhifibao) private LinearLayout llZhifubao;

    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Message code the Alipay worker thread uses so that mHandler can tell its result apart from
     * other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final int PLUGIN_VALID = 0;
    private void initView() {
        // Alipay is preselected, so the pay button always has a channel unless the user changes
        // both radios.
        rgYinlian.setChecked(true);
        rgYinlian.setOnCheckedChangeListener(this);
        // The WeChat radio cannot be tapped directly; it is set only from the llWeiXin click,
        // which first checks that WeChat is installed.
        rgYidu.setClickable(false);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closed only by the onException handlers below, by mHandler, by payOK, or by
                // onResp; on success paths it stays open while the external app runs.
                showProgressDialog("加载中...");
                if (rgYidu.isChecked()) {
                    new WXPayOrderTask(mContext,moder.getId()){

                        @Override
                        protected void onSuccess(WXPayInfo payInfo) throws Exception {
                            // Sends the request to the WeChat app; its answer returns through
                            // onNewIntent, not through this task.
                            wxPay(payInfo,getIntent());
                        }

                        @Override
                        protected void onException(Exception e) throws RuntimeException {
                            ToastUtil.show(mContext, e.getMessage());
                            closeProgressDialog();
                        }
                    }.execute();
                } else if (rgYinlian.isChecked()) {
                    new AliPayOrderTask(mContext,moder.getId()){
                        @Override
                        protected void onSuccess(AliPayInfo info) throws Exception {
                            final String data = info.getData();
                            Runnable payRunnable = new Runnable(){
                                @Override
                                public void run() {
                                    // PayTask.pay blocks until the Alipay flow finishes, so it
                                    // runs on a new thread and the raw result string is posted
                                    // back to the main thread.
                                    PayTask alipay = new PayTask(WXPayEntryActivity.this);
                                    String result = alipay.pay(data);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread th = new Thread(payRunnable);
                            th.start();
                        }

                        @Override
                        protected void onException(Exception e) throws RuntimeException {
                            ToastUtil.show(mContext, e.getMessage());
                            closeProgressDialog();
                        }
                    }.execute();
                }
            }
        });

        llWeiXin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NjlApplication application = (NjlApplication) getApplication();
                // Each tap also registers the app and re-reads the current intent, and shows the
                // toast when WeChat is not installed.
                if (!regstierWXAPP()) {
                    ToastUtil.show(getBaseContext(), "您尚未安装微信，须要先安装微信才能使用微信支付");
                } else {
                    rgYinlian.setChecked(false);
                    rgYidu.setChecked(true);
                }

            }
        });

        llZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgYinlian.setChecked(true);
                rgYidu.setChecked(false);
            }
        });
    }

    private void initData() {
        // Appends to the label text from the layout, so each label keeps its caption prefix.
        tvOrderNo.setText(tvOrderNo.getText()+moder.getId());
        // Total is formatted with Configs.MONY_FORMAT and prefixed with the yuan sign.
        String price = "￥"+Configs.MONY_FORMAT.format(moder.getOrderTotalPrice());
        tvOrderAmount.setText(tvOrderAmount.getText()+price);
        tvOrderDate.setText(tvOrderDate.getText()+moder.getCreated());
        // Return value is ignored here; the call only ensures api exists before any WeChat
        // callback or click.
        regstierWXAPP();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps at most one radio checked. Unchecking the other fires this listener again with
        // isChecked false, which changes nothing, so there is no loop.
        if (buttonView == rgYinlian) {
            if (rgYinlian.isChecked()) {
                rgYidu.setChecked(false);
            }
        } else if (buttonView == rgYidu) {
            if (rgYidu.isChecked()) {
                rgYinlian.setChecked(false);
            }
        }
    }

    private void getPayOrderInfo(final String orderId) {
        if (!rgYinlian.isChecked() && !rgYidu.isChecked()) {
            ToastUtil.show(mContext,"请选择支付方式！");
        } else {
            showProgressDialog("加载中...");
            // The channel string sent to the server follows the selected radio: rgYinlian picks
            // the unionpaymobile value, anything else the eciticpay value.
            new GetPayIdTask(this, orderId, rgYinlian.isChecked() ? "unionpaymobile|commerce_payment_unionpaymobile"
                    : "eciticpay|commerce_payment_eciticpay") {
                @Override
                protected void onSuccess(PayOrderInfo info) throws Exception {
                    if (null != info) {
                        // Same radio test as above, so the SDK used matches the channel the server
                        // was asked for; a null info skips both and shows no toast.
                        if (!rgYinlian.isChecked()) {
                            yiduPay(info.orderNo, info.merid);
                        } else {
                            yinlianPay(info.orderNo, info.merid);
                        }
                        ToastUtil.show(getContext(), "订单生成成功!");
                    }
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    ToastUtil.show(getContext(), e.getMessage());
                };

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after success or failure, so the dialog always closes.
                    closeProgressDialog();
                };
            }.execute();
        }
    }

    private void yiduPay(String orderNo, String merid) {
        PayUtils.pay(this, orderNo, merid, new PayUtils.PayCallBack() {
            @Override
            public void onCallBack(String data) {
                // PayUtils reports "01" success, "02" failure and "03" cancel; on success the
                // order list opens and then the success screen, which finishes this activity.
                if (data.equals("01")) {
                    ToastUtil.show(mContext, "支付成功！");
                    String title = mContext.getResources().getString(R.string.order_my);
                    startActivity(OrderListActivity.createIntent(mContext, title, null));
                    gotoSuccessActivity();
                } else if (data.equals("02")) {
                    ToastUtil.show(mContext, "支付失败！");
                } else if (data.equals("03")) {
                    ToastUtil.show(mContext, "用户取消了支付");
                }
            }
        });
    }

    /** 银联支付逻辑 */
    private void yinlianPay(String orderNo, String merid) {
        // Return code is compared with the PLUGIN_ constants; any other value leads to no dialog
        // here, and the payment result returns through onActivityResult.
        int ret =
                UPPayAssistEx.startPay(this, null, null, merid, "00");
        System.out.println("ret : " + ret);
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            AlertDialog.Builder alert01 = new AlertDialog.Builder(this);
            alert01.setTitle("提示");
            alert01.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The negative button labeled confirm installs the plugin; the positive one labeled
            // cancel only dismisses.
            alert01.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    UPPayAssistEx.installUPPayPlugin(mContext);
                }
            });
            alert01.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            alert01.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored; otherwise the "pay_result" extra is expected and
        // matched case-insensitively.
        if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                gotoSuccessActivity();
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            ToastUtil.show(mContext, msg);
        }
    }

    /**
     * Finishes this screen and opens PaySuccessActivity with the current order in "data".
     */
    private void gotoSuccessActivity(){
        finish();
        Intent intent = new Intent(mContext,PaySuccessActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("data",moder);
        intent.putExtras(data);
        mContext.startActivity(intent);
    }
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch the UI and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    final String resultStatus = payResult.getResultStatus();
                    // Only "9000" counts as paid; payOK then refreshes the order and closes the
                    // dialog itself.
                    if(TextUtils.equals(resultStatus, "9000")){
                        payOK();
                    }
                    else{
                        closeProgressDialog();
                        // "8000" 表示支付结果尚待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值都视为支付失败
                            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Reloads the order after payment. Navigation is in onFinally, so it happens even if the
     * reload fails, using the order held before the reload.
     */
    private void payOK(){
        new OrderDetailTask(this,moder.getId()) {

            @Override
            protected void onSuccess(Order order) throws Exception {
                moder = order;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                closeProgressDialog();
                toPayOKView();
            }
        }.execute();
    }
    /**
     * Broadcasts the paid order as Event_OrderPayOK, opens OrderPayOKACT and finishes, so back
     * does not return to the payment screen.
     */
    private void toPayOKView(){
        BaseEvent event = new BaseEvent(Location.any,EventEnum.Event_OrderPayOK);
        event.setData(moder);
        sendEvent(event);
        startActivity(OrderPayOKACT.createIntent(this,moder));
        finish();
    }

    /**
     * Returns true only when WeChat is installed; in that case it also registers the app id and
     * passes the current intent to the SDK, which may call onResp at once.
     */
    public Boolean regstierWXAPP() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WX_APP_ID");
            api.handleIntent(getIntent(), this);
            return true;
        }
        return false;
    }
    /**
     * Copies the server-signed fields one-to-one into the request; nothing is signed or checked
     * locally.
     */
    public void wxPay(WXPayInfo order,Intent intent) {
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.wxpackage;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;

        api.sendReq(req);
    }
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 5 are handled; any other type leaves the progress dialog open.
        if(resp.getType() == 5 ) {
            // errCode 为 0 表示支付成功
            if(resp.errCode == 0){
                payOK();
            } else {
                // Every nonzero errCode, including cancellation, shows the same failure toast.
                closeProgressDialog();
                ToastUtil.show(mContext, "支付失败");
            }
        }
    }
}
