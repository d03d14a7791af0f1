/*
 * Fetches the product list and delivers it to a Handler as an ExchangeConfigListMode. onSuc parses
 * the head, then copies each object in the "data" array field by field into an ExchangeConfigMode,
 * in array order. It posts NET_COME regardless of errors. OnFail posts NET_FAIL with the Volley
 * error. get, get(Handler) and reTry send the URL fixed at construction with this object as the
 * callback.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.ExchangeConfigListMode;
import com.dorvonix.mode.ExchangeConfigMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetExChangeManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "GetExChangeManager";

    public GetExChangeManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        url = "http://www.api-server.example:8080/GblScoreWall/product/getproductlist?" + HttpBaseManager.getSubUrl(signParams);
    }

    @Override
    public void onSuc(String response)
    {
        ExchangeConfigListMode mode = new ExchangeConfigListMode();
        try
        {
            P.debug(TAG, "" + response);
            JSONObject root = new JSONObject(response);
            parseHead(root, mode);
            // Items come from "data" here rather than "list", and a missing key throws and leaves
            // the list empty.
            JSONArray data = root.getJSONArray("data");
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject sub_obj = data.getJSONObject(i);
                ExchangeConfigMode submode = new ExchangeConfigMode();
                // Each missing numeric field becomes 0 and each missing text field an empty
                // string, so an absent value looks the same as a real zero.
                submode.goodsid = sub_obj.optInt("goodsid");
                submode.status = sub_obj.optInt("status");
                submode.type = sub_obj.optInt("type");
                submode.name = sub_obj.optString("name");
                submode.remark = sub_obj.optString("remark");
                submode.number = sub_obj.optInt("number");
                submode.credits = sub_obj.optInt("credits");
                submode.pic = sub_obj.optString("pic");
                submode.createdate = sub_obj.optInt("createdate");
                submode.usenum = sub_obj.optInt("usenum");
                // The item is added only after all its fields are read, so a failing element is
                // never half added.
                mode.list.add(submode);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        sendMessage(NET_COME, mode);
    }

    @Override
    public void OnFail(VolleyError ve)
    {
        sendMessage(NET_FAIL, ve);
    }

    @Override
    public void reTry()
    {
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
    }

    @Override
    public void get()
    {
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
    }

    @Override
    public void get(Handler handlercallback)
    {
        if (handlercallback != null)
        {
            // Passing null keeps the handler already set.
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
        P.debug("" + url);
    }
}
