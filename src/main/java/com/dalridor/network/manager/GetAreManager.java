/*
 * Fetches the area list and builds it into a tree. onSuc parses the head and keeps the raw
 * response in the mode. It creates one AreMode per element of "list", links each to its parent by
 * id and sorts every node's children. Only when the net code signals success does it publish the
 * root as T.rootmode. NET_COME is posted in every case, and OnFail posts NET_FAIL. get,
 * get(Handler) and reTry send the URL fixed at construction with this object as the callback.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.AreListMode;
import com.dorvonix.mode.AreMode;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GetAreManager extends HttpBaseManager implements OnSucNetCallback<String>
{
    public static final String TAG = "GetDisCountListManager";

    public GetAreManager(Handler handler, Map<String, String> signParams, boolean iscache)
    {
        super(handler, signParams, iscache);
        url = "http://www.api-server.example:8080/GblScoreWall/Area/GetArea?" + HttpBaseManager.getSubUrl(signParams);
    }

    @Override
    public void onSuc(String response)
    {
        AreListMode mode = new AreListMode();
        try
        {
            JSONObject root = new JSONObject(response);
            parseHead(root, mode);
            mode.setData(response);
            // 地区树: 根的sublist是省, 省的sublist是市, 按sort排序
            AreMode rootmode = new AreMode();
            Map<Integer, AreMode> map = new HashMap<Integer, AreMode>();
            // The synthetic root is keyed by the id a fresh AreMode carries, so items whose
            // parent_id equals that id become its direct children.
            map.put(rootmode.id, rootmode);
            JSONArray data = root.getJSONArray("list");
            for (int i = 0; i < data.length(); i++)
            {
                JSONObject sub_obj = data.getJSONObject(i);
                AreMode submode = new AreMode();
                submode.id = sub_obj.optInt("id");
                submode.name = sub_obj.optString("name");
                submode.parent_id = sub_obj.optInt("parent_id");
                submode.sort = sub_obj.optInt("sort");
                mode.list.add(submode);
                // A later item with a duplicate id replaces the earlier one in the map, so
                // children attach to the last one, while both stay in mode.list.
                map.put(submode.id, submode);
            }
            // Linking runs as a second pass so that a child listed before its parent still finds
            // it. An item whose parent_id matches no id gets a null parent and stays out of the
            // tree.
            for (AreMode submode : mode.list)
            {
                submode.parent = map.get(submode.parent_id);
                if (submode.parent != null)
                {
                    submode.parent.sublist.add(submode);
                }
            }
            for (AreMode submode : map.values())
            {
                Collections.sort(submode.sublist);
            }
            // This is checked only after the tree is complete, so T.rootmode is never replaced by
            // a partial tree, and an exception earlier leaves it unchanged.
            if (mode.getNetCode() == BaseMode.netCode_Suc)
            {
                T.rootmode = rootmode;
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
            super.setHandler(handlercallback);
        }
        NM.getInstance().getNwif().requestString(url, this, this.iscache);
        P.debug("" + url);
    }
}
