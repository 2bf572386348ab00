/*
 * Represents a shared file as a ShareItem of type 3. It serializes to a JSON object carrying a
 * freshly regenerated numeric index together with the name and path.
 */
package com.alterel.snapshare.bean;

import com.alterel.snapshare.util.RandomUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareFileItem extends ShareItem {
    public static final String TAG = ShareFileItem.class.getSimpleName();

    /**
     * Set from the constructor's type argument, but toJsonString does not write it.
     */
    public String mimeType;

    public ShareFileItem(long id, long date, String name, String path, String type){
        this.id = id;
        this.date = date;
        this.name = name;
        this.path = path;
        this.mimeType = type;
    }

    @Override
    public String toJsonString(){
        // The index is regenerated on every call, so two serializations of the same item carry
        // different index values.
        refreshIndex();
        String result = null;
        try {
            JSONObject fileJson = new JSONObject();
            fileJson.put("index", getIndex());
            fileJson.put("name", name);
            fileJson.put("path", path);
            fileJson.put("type", 3);
            result = fileJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when building the JSON throws JSONException.
        return result;
    }

    @Override
    public int getType(){
        return 3;
    }

    @Override
    public int getIndex(){
        return index;
    }

    public void refreshIndex(){
        long currentTime = System.currentTimeMillis();
        int random = (int) (RandomUtils.nextRandom(89999) + 10000);
        StringBuffer sb = new StringBuffer();
        sb.append(random);
        sb.append(currentTime % 10000L);
        // The index joins decimal digits: random 12345 and time ...1234567 (remainder 4567) give
        // "123454567", nine digits, below Integer.MAX_VALUE. A remainder such as 42 yields fewer
        // digits, giving "1234542".
        index = Integer.parseInt(sb.toString());
    }
}
