/*
 * Requests a payment token for an order and turns it into a PayOrderInfo. call takes the JSON
 * reply from OrderService and reads its token field. It Base64-decodes the token, reads the bytes
 * as GB2312 text and parses that XML with XStream. A malformed JSON reply is logged and rethrown
 * wrapped in an Exception titled with getExceptionTitle. Other failures in decoding or parsing
 * propagate unwrapped.
 */
package com.dalvoza.task;

import android.content.Context;
import android.util.Base64;

import com.core.sdk.core.LogUtil;
import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.PayOrderInfo;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商务通获取支付token
 * 
 */
public class CommercePayTask extends BaseRoboAsyncTask<PayOrderInfo> {
    private static final String TAG = CommercePayTask.class.getSimpleName();
    @Inject
    OrderService service;

    String orderId;

    public CommercePayTask(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public PayOrderInfo call() throws Exception {
        PayOrderInfo payInfo = null;
        String responseEntity = service.commerceEciticPay(context, orderId);
        try {
            JSONObject jsonObject = new JSONObject(responseEntity);
            String token = jsonObject.optString("token");
            byte[] buffer=Base64.decode(token, Base64.DEFAULT);
            String xml=new String(buffer,"gb2312");
            LogUtil.d(TAG, xml);
            payInfo=toPayOrderInfoFromXml(xml);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
            throw new Exception(getExceptionTitle(), e);
        }
        return payInfo;
    }
    /** 解析订单数据 */
    private PayOrderInfo toPayOrderInfoFromXml(String xml) {
        XStream xStream=new XStream();
        // XStream first denies every type, then allows only null, primitives, String, the
        // Collection and Map hierarchies, and classes in PayOrderInfo's package and its
        // subpackages. Any other type named in the XML makes fromXML throw.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[] { String.class });
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypeHierarchy(Map.class);
        xStream.allowTypesByWildcard(new String[] { PayOrderInfo.class.getPackage().getName() + ".**" });
        // PayOrderInfo's annotations are registered before parsing so its XML element names map
        // onto its fields.
        xStream.processAnnotations(PayOrderInfo.class);
        return (PayOrderInfo)xStream.fromXML(xml);
    }
    
    @Override
    protected String getExceptionTitle() {
        return "申请支付失败";
    }
}
