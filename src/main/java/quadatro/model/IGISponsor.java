/*
 * Builds a serializable sponsor from a JSON object: a missing name or url becomes an empty string,
 * and the photo stays a default IGIPhoto unless a "photo" object is present.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGISponsor implements Serializable {
    public String name = "";
    public String url = "";
    public IGIPhoto photo = new IGIPhoto();

    public IGISponsor(JSONObject jsonObject) {
        name = jsonObject.optString("name", "");
        url = jsonObject.optString("url", "");
        JSONObject photoObject = jsonObject.optJSONObject("photo");
        if (photoObject != null) photo = new IGIPhoto(photoObject);
    }
}
