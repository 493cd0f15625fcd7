/*
 * Holds the whole notification config: a modify time, a status code and a JSON array of
 * notification entries. generateNotiJsonList and generateNotiJsonMap each build their own
 * NotiJsonAttribute wrappers from that array once, on first call. priorityNotiJsonList sorts the
 * list view, and save writes the list back into the array before storing the full JSON and modify
 * time in shared preferences. load rebuilds a config from that stored string.
 */
package com.soltator.tmnoti.attribute;

import android.content.Context;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmNotiConfigAttribute extends BaseAttribute {

    /**
     * Stays null until generateNotiJsonList runs. Callers of notiJsonList, priorityNotiJsonList
     * and save depend on that call happening first.
     */
    private List<NotiJsonAttribute> mNotiJsonList;
    /**
     * Built separately from mNotiJsonList, so its values are different NotiJsonAttribute objects
     * over the same JSON entries. A field such as the trigger-by-app flag set on one is not seen
     * through the other.
     */
    private Map<String, NotiJsonAttribute> mNotiJsonMap;

    private TmNotiConfigAttribute(Context context, JSONObject json) {
        super(context, json);
    }

    public long modifyTime() {
        return optLongByRes(R.string.tmnoti_json_key_modify_time);
    }

    public int statusCode() {
        return optIntByRes(R.string.tmnoti_json_key_status_code);
    }

    private JSONArray list() {
        return optJsonArrayByRes(R.string.tmnoti_json_key_list);
    }

    private TmNotiConfigAttribute list(JSONArray array) throws JSONException {
        json().put(getStringByRes(R.string.tmnoti_json_key_list), array);
        return this;
    }

    public synchronized TmNotiConfigAttribute generateNotiJsonList() {
        if (mNotiJsonList == null) {
            JSONArray list = list();
            int length = list.length();
            mNotiJsonList = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // Array elements that are not JSON objects are skipped, so the list can be shorter
                // than the array.
                JSONObject json = list.optJSONObject(i);
                if (json != null) {
                    NotiJsonAttribute notiJsonAttribute = NotiJsonAttribute.newInstance(getContext(), json);
                    mNotiJsonList.add(notiJsonAttribute);
                }
            }
        }
        return this;
    }

    public List<NotiJsonAttribute> notiJsonList() {
        return mNotiJsonList;
    }

    public TmNotiConfigAttribute priorityNotiJsonList() {
        if (mNotiJsonList != null) {
            Collections.sort(mNotiJsonList, new Comparator<NotiJsonAttribute>() {
                @Override
                public int compare(NotiJsonAttribute lhs, NotiJsonAttribute rhs) {
                    // Sorts in descending priority, so priorities 1, 5, 3 become 5, 3, 1.
                    // Collections.sort is stable, so equal priorities keep their config order.
                    return rhs.priority() - lhs.priority();
                }
            });
        }
        return this;
    }

    private TmNotiConfigAttribute list(List<NotiJsonAttribute> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (NotiJsonAttribute attribute : list) {
            // Appends each entry's JSON in list order, so after priorityNotiJsonList the saved
            // array is in priority order.
            array.put(array.length(), attribute.json());
        }
        return list(array);
    }

    public synchronized TmNotiConfigAttribute generateNotiJsonMap() {
        if (mNotiJsonMap == null) {
            JSONArray list = list();
            int length = list.length();
            mNotiJsonMap = new HashMap<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject json = list.optJSONObject(i);
                if (json != null) {
                    NotiJsonAttribute notiJsonAttribute = NotiJsonAttribute.newInstance(getContext(), json);
                    if (Utils.hasValue(notiJsonAttribute.noticeId())) {
                        // Entries without a notice id are left out. If two entries share an id,
                        // the later one in the array replaces the earlier.
                        mNotiJsonMap.put(notiJsonAttribute.noticeId(), notiJsonAttribute);
                    }
                }
            }
        }
        return this;
    }

    public Map<String, NotiJsonAttribute> notiJsonMap() {
        return mNotiJsonMap;
    }

    public TmNotiConfigAttribute save() throws JSONException {
        // Rebuilds the array from mNotiJsonList, so generateNotiJsonList must have run, since
        // iterating a null list throws NullPointerException. Changes made to entries through the
        // list, such as show counts, are saved this way. apply() writes the preferences in the
        // background.
        list(mNotiJsonList);
        Utils.getSharedPreferences(getContext())
                .edit()
                .putLong(getStringByRes(R.string.tmnoti_sp_key_noti_cfg_update_time), modifyTime())
                .putString(getStringByRes(R.string.tmnoti_sp_key_running_noti_config), toJsonString())
                .apply();
        return this;
    }

    public static TmNotiConfigAttribute newInstance(Context context, JSONObject json) {
        return new TmNotiConfigAttribute(context, json);
    }

    public static TmNotiConfigAttribute load(Context context) {
        TmNotiConfigAttribute cfg = null;
        // Returns null when Utils.parseJsonString yields no object for the stored string, for
        // example when nothing has been saved yet.
        String cfgString = Utils.getSharedPreferences(context).getString(context.getString(R.string.tmnoti_sp_key_running_noti_config), null);
        JSONObject cfgJson = Utils.parseJsonString(cfgString);
        if (cfgJson != null) {
            cfg = newInstance(context, cfgJson);
        }
        return cfg;
    }
}
