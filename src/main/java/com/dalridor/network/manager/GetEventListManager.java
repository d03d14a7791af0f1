/*
 * Fetches event data and posts it to a Handler in an EventModeList. onSuc parses the head and
 * reads the "step" and "canrun" values. It then fills list from the "list" array and finishlist
 * from the "finishlist" array, each in array order. It posts NET_COME even if parsing stopped
 * early. OnFail posts NET_FAIL. get, get(Handler) and reTry send the URL built in the constructor
 * with this object as the callback.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.EventFinishStatusMode;
import com.dorvonix.mode.EventMode;
import com.dorvonix.mode.EventModeList;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetEventListManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "GetDisCountListManager";

    public GetEventListManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        url = "http://www.api-server.example:8080/GblScoreWall/gbl?ac=getEvents" + HttpBaseManager.getSubUrl(signParams);
    }

    @Override
    public void onSuc(String response)
    {
        EventModeList mode = new EventModeList();
        try
        {
            P.debug(TAG, "" + response);
            JSONObject root = new JSONObject(response);
            parseHead(root, mode);
            mode.step = root.optInt("step");
            // If their keys are absent, step becomes 0 and canrun becomes false.
            mode.canrun = root.optBoolean("canrun", false);
            JSONArray data = root.getJSONArray("list");
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject sub_obj = data.getJSONObject(i);
                EventMode submode = new EventMode();
                submode.parse(sub_obj);
                mode.list.add(submode);
            }
            // This runs only after "list" succeeds. A missing "list" leaves both lists empty,
            // while a missing "finishlist" keeps the events already read.
            JSONArray finishdata = root.getJSONArray("finishlist");
            for (int i = 0; i < finishdata.length(); i++)
            {
                JSONObject sub_obj = finishdata.getJSONObject(i);
                EventFinishStatusMode submode = new EventFinishStatusMode();
                submode.parse(sub_obj);
                mode.finishlist.add(submode);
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
            // A null handler keeps the current one, and the request still goes out.
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
        P.debug("" + url);
    }
}
