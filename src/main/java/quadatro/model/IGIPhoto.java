/*
 * Reads the large and medium URLs of a photo from JSON.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An image in two sizes. Missing keys leave an empty URL, so callers can load it without a null check.
 */
public class IGIPhoto implements Serializable {
    public String largeUrl = "";
    public String mediumUrl = "";

    public IGIPhoto() {
    }

    public IGIPhoto(JSONObject jsonObject) {
        // A plain "url" key is used when large_url is missing, and medium_url falls back to
        // whichever large URL was found.
        largeUrl = jsonObject.optString("large_url", jsonObject.optString("url", ""));
        mediumUrl = jsonObject.optString("medium_url", largeUrl);
    }
}
