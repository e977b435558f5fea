/*
 * Builds one auction round from a server JSON object, using empty strings, zero or the
 * construction time for absent fields. Nested winner and recommended item objects become their own
 * model objects, and the loser list is matched against the current user held by IGIManager.
 */
package quadatro.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

import quadatro.support.IGIUtils;

/**
 * One round of a flash auction. status is "open", "closed" or "won".
 */
public class IGIAuction implements Serializable {
    public String ID = "";
    public double price;
    public int round;
    public String status = "";
    public Date createdAt = new Date();
    public Date nextAuctionAt = new Date();
    public IGIUser winner;
    public boolean isCurrentUserLoser = false;
    public IGIRecommendedItem recommendedItem;

    public IGIAuction(JSONObject jsonObject) {
        ID = jsonObject.optString("id", "");
        price = jsonObject.optDouble("price", 0);
        round = jsonObject.optInt("round", 0);
        status = jsonObject.optString("status", "");
        // Checking both key presence and JSON null keeps the construction-time Date, since optLong
        // would otherwise yield 0.
        if (jsonObject.has("created_at") && !jsonObject.isNull("created_at")) {
            createdAt = IGIUtils.dateFromTimeInterval(jsonObject.optLong("created_at"));
        }
        if (jsonObject.has("next_auction_at") && !jsonObject.isNull("next_auction_at")) {
            nextAuctionAt = IGIUtils.dateFromTimeInterval(jsonObject.optLong("next_auction_at"));
        }
        JSONObject winnerObject = jsonObject.optJSONObject("winner");
        if (winnerObject != null) winner = new IGIUser(winnerObject);
        // The ids arrive as one comma-separated string; for example "4,9" with current user id "9"
        // sets the flag.
        String losers = jsonObject.optString("loser_user_ids", "");
        // With no current user the flag stays false.
        if (!losers.isEmpty() && IGIManager.getInstance().currentUser != null) {
            isCurrentUserLoser = Arrays.asList(losers.split(",")).contains(IGIManager.getInstance().currentUserId());
        }
        JSONObject recommendedObject = jsonObject.optJSONObject("recommended_item");
        if (recommendedObject != null) recommendedItem = new IGIRecommendedItem(recommendedObject);
    }

    /**
     * Status is compared as exact, case-sensitive text.
     */
    public boolean isWon() {
        return status.equals("won");
    }

    public boolean isClosed() {
        return status.equals("closed");
    }
}
