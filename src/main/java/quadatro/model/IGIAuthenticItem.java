/*
 * Holds a certificate verification result parsed from one JSON object. Missing string keys become
 * "" and a missing is_stock_image becomes false, so the fields can be shown without null checks.
 * The class is Serializable, so the whole result can be put in a Bundle or Intent as one value.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The answer of a certificate verification.
 */
public class IGIAuthenticItem implements Serializable {
    public String certImageURL = "";
    public boolean isStockImage;
    public String itemTitle = "";
    public String number = "";
    public String category = "";
    public String team = "";
    public String player = "";
    /**
     * team1 and team2 are separate keys from team, and all three are kept exactly as sent, with no
     * merging.
     */
    public String team1 = "";
    public String team2 = "";
    public String gameDate = "";
    public String photoMatchUrl = "";

    public IGIAuthenticItem(JSONObject jsonObject) {
        certImageURL = jsonObject.optString("cert_image_url", "");
        isStockImage = jsonObject.optBoolean("is_stock_image", false);
        itemTitle = jsonObject.optString("item_title", "");
        number = jsonObject.optString("number", "");
        category = jsonObject.optString("category", "");
        team = jsonObject.optString("team", "");
        player = jsonObject.optString("player", "");
        team1 = jsonObject.optString("team1", "");
        team2 = jsonObject.optString("team2", "");
        gameDate = jsonObject.optString("game_date", "");
        photoMatchUrl = jsonObject.optString("photo_match_url", "");
    }
}
