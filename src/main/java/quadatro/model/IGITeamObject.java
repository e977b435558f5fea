/*
 * Reads the "id" and "name" strings of a JSON object into a serializable record, with empty
 * strings for absent keys.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGITeamObject implements Serializable {
    public String ID = "";
    public String name = "";

    public IGITeamObject(JSONObject jsonObject) {
        ID = jsonObject.optString("id", "");
        name = jsonObject.optString("name", "");
    }
}
