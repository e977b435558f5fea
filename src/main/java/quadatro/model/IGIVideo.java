/*
 * Reads a video URL: "url" comes from a nested "video" object when one exists, else from the
 * object itself, and is empty when absent.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGIVideo implements Serializable {
    public String videoUrl = "";

    public IGIVideo() {
    }

    public IGIVideo(JSONObject jsonObject) {
        JSONObject video = jsonObject.optJSONObject("video");
        videoUrl = (video != null ? video : jsonObject).optString("url", "");
    }
}
