/*
 * Copies a JSON object's "id" and "name" strings into a serializable record, using empty strings
 * where they are missing.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGISportObject implements Serializable {
    public String ID = "";
    public String name = "";

    public IGISportObject(JSONObject jsonObject) {
        ID = jsonObject.optString("id", "");
        name = jsonObject.optString("name", "");
    }
}
