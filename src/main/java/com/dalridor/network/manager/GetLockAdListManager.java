/*
 * Fetches a list of lock ad records and delivers them to a Handler in a LockAdListMode. The
 * constructor builds the URL once, and get, get(Handler) and reTry send it with this object as the
 * callback. onSuc parses the head, then creates a LockAdMode for each element of the "list" array,
 * in array order. It posts NET_COME whether or not parsing finished. OnFail posts NET_FAIL with
 * the Volley error.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.LockAdListMode;
import com.dorvonix.mode.LockAdMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetLockAdListManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "GetLockAdListManager";

    public GetLockAdListManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        url = "http://www.api-server.example:8080/GblScoreWall/gbl?ac=geLockAds" + HttpBaseManager.getSubUrl(signParams);
    }

    @Override
    public void onSuc(String response)
    {
        LockAdListMode mode = new LockAdListMode();
        try
        {
            P.debug(TAG, "" + response);
            JSONObject root = new JSONObject(response);
            parseHead(root, mode);
            // When "list" is absent or not an array, this throws, and the mode is posted with an
            // empty list.
            JSONArray data = root.getJSONArray("list");
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject sub_obj = data.getJSONObject(i);
                LockAdMode submode = new LockAdMode();
                // An element that is not an object or fails to parse ends the loop, so the list
                // keeps only earlier items.
                submode.parse(sub_obj);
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
            // A null argument keeps the handler already held.
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
        P.debug("" + url);
    }
}
