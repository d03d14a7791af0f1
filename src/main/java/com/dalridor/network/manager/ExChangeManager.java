/*
 * Submits an order to the server and passes the reply head to a Handler. Construction fixes the
 * URL from the sign parameters. get, get(Handler) and reTry send the same string request with this
 * object as the callback. Then onSuc posts NET_COME with a BaseMode, or OnFail posts NET_FAIL with
 * the error.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class ExChangeManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "GetExChangeManager";

    public ExChangeManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        url = "http://www.api-server.example:8080/GblScoreWall/Order/SubmitOrder?"
                + HttpBaseManager.getSubUrl(signParams);
    }

    @Override
    public void onSuc(String response)
    {
        BaseMode mode = new BaseMode();
        try
        {
            P.debug(TAG, "" + response);
            JSONObject root = new JSONObject(response);
            parseHead(root,mode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This is reached whether or not parsing threw, so the receiver should read the mode's net
        // code rather than rely on the message kind alone.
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
        // A null handler keeps the one already held, and the request is still sent.
        if (handlercallback != null)
        {
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
        P.debug("" + url);
    }
}
