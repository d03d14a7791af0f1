/*
 * Fetches system settings and fills a LockConfigMode for a Handler. onSuc parses the head and
 * reads every setting from the "data" object with per-field defaults. It then replaces zero or
 * empty values with fixed fallbacks before posting NET_COME. OnFail posts NET_FAIL. get,
 * get(Handler) and reTry send the URL fixed at construction with this object as the callback.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.LockConfigMode;
import com.dorvonix.util.Const;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetLockConfigManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "GetDisCountListManager";

    public GetLockConfigManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        url = "http://www.api-server.example:8080/GblScoreWall/Sys/GetSystemSettings?" + HttpBaseManager.getSubUrl(signParams);
    }

    @Override
    public void onSuc(String response)
    {
        LockConfigMode mode = new LockConfigMode();
        try
        {
            P.debug(TAG, "" + response);
            JSONObject root = new JSONObject(response);
            parseHead(root, mode);
            // A missing "data" is treated as an empty object, so every field takes its default and
            // then the fallbacks below. A "data" that is present but not an object throws instead
            // and skips the fallbacks.
            JSONObject data = root.has("data") ? root.getJSONObject("data") : new JSONObject();
            mode.leftad = data.optInt("leftad");
            mode.leftnum = data.optInt("leftnum");
            mode.lefttimespan = data.optInt("lefttimespan");
            mode.openlock = data.optInt("openlock");
            mode.openlocknum = data.optInt("openlocknum");
            mode.openlocktimespan = data.optInt("openlocktimespan");
            mode.firstreg = data.optInt("firstreg");
            mode.firstwithdrawlimit = data.optInt("firstwithdrawlimit");
            mode.beinvite = data.optInt("beinvite");
            mode.invite = data.optInt("invite");
            // When absent, the four ad rate fields default to 1 and the four rate fields to 5,
            // unlike the other numbers, which default to 0.
            mode.youmiadrate = data.optInt("youmiadrate",1);
            mode.datouniaoadrate = data.optInt("datouniaoadrate",1);
            mode.dianyuadrate = data.optInt("dianyuadrate",1);
            mode.duomengadrate = data.optInt("duomengadrate",1);
            mode.youmirate = data.optInt("youmirate",5);
            mode.datouniaorate = data.optInt("datouniaorate",5);
            mode.dianyurate = data.optInt("dianyurate",5);
            mode.duomengrate = data.optInt("duomengrate",5);
            
            mode.appaddress = data.optString("appaddress");
            mode.minadprice = data.optInt("minadprice");
            mode.minadclickadprice = data.optInt("minadclickadprice");
            mode.mineverydayadprice = data.optInt("mineverydayadprice");
            mode.transferlimit = data.optInt("transferlimit");
            
            // fall back to defaults when the server sends no value
            if(mode.minadprice==0){
            	mode.minadprice = 2000;
            }
            if(mode.minadclickadprice==0){
            	mode.minadclickadprice = 10;
            }
            if(mode.mineverydayadprice == 0){
            	mode.mineverydayadprice = 200;
            }
            if(mode.transferlimit == 0){
            	mode.transferlimit = 2000;
            }
            
            // optString returns an empty string for an absent key, so a missing appaddress takes
            // Const.SHARE_URL.
            if(mode.appaddress==null||mode.appaddress.length()<=0){
            	mode.appaddress =Const.SHARE_URL;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // After any exception above, the mode is still posted, with its fields left wherever
        // parsing stopped.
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
