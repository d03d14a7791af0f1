/*
 * Submits a credits record to the server and reports the outcome to a Handler. The constructor
 * builds the request URL once from the sign parameters. get, get(Handler) and reTry all send that
 * same string request with this object as the callback, so the reply is handled by onSuc or
 * OnFail. onSuc parses only the response head into a BaseMode and posts NET_COME. OnFail posts
 * NET_FAIL with the Volley error.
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

public class AddCreditsManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "AddCreditsManager";

    /**
     * Type codes run from 1 to 16, one value per constant, so a new code needs a value that is not
     * already taken.
     */
    public static final int TYPE_INVITE = 1;

    public static final int TYPE_BEINVITE = 2;

    public static final int TYPE_REWARD = 3;

    public static final int TYPE_PUNISH = 4;

    public static final int TYPE_EXCHANGE = 5;

	public static final int TYPE_TIXIAN = 6;

	public static final int TYPE_UNLOCK = 7;

    public static final int TYPE_AD = 8;

    public static final int TYPE_TUIKUAN = 9;
    
    public static final int TYPE_REG = 10;

    public static final int TYPE_DIANLE = 11;

    public static final int TYPE_TO_LEFT = 12;

    public static final int TYPE_DOWNLOAD = 13;

    public static final int TYPE_TEL_AD = 14;
    
    public static final int TYPE_TUDI = 15;
    
    public static final int TYPE_TUSUN = 16;
    
    public AddCreditsManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        // The query string is computed here once, so later edits to the signParams map do not
        // change the URL.
        url = "http://www.api-server.example:8080/GblScoreWall/Credits/SubmitCredits?"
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
            parseHead(root, mode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This is sent after the catch, so a malformed body still yields NET_COME, with the head
        // unparsed or only partly parsed.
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
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
        P.debug("" + url);
    }
}
