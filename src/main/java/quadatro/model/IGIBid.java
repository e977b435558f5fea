/*
 * Parses a bid with its bidder and the last high bidder, and uses comma-separated id lists to
 * record the winners and whether the current user lost. Only a non-empty loser list makes it read
 * the IGIManager singleton. An empty JSON object gives a bid with ID "", no users and no winners.
 */
package quadatro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The high bid of an auction. status is "current" while the auction runs, "won" once it is sold.
 * A bid object without an id stands for "no bid yet".
 */
public class IGIBid implements Serializable {
    public String ID = "";
    public double price;
    public String status = "";
    public IGIUser user;
    public IGIUser lastHighestBidder;
    public List<String> winnerIds = new ArrayList<>();
    public boolean isCurrentUserLoser = false;
    public IGIRecommendedItem recommendedItem;

    public IGIBid(JSONObject jsonObject) {
        ID = jsonObject.optString("id", "");
        price = jsonObject.optDouble("price", 0);
        status = jsonObject.optString("status", "");
        JSONObject userObject = jsonObject.optJSONObject("user");
        if (userObject != null) user = new IGIUser(userObject);
        JSONObject lastObject = jsonObject.optJSONObject("last_highest_bidder");
        if (lastObject != null) lastHighestBidder = new IGIUser(lastObject);
        String winners = jsonObject.optString("winner_ids", "");
        // winner_ids arrives as one string, so "12,40" becomes ["12", "40"]. Entries are not
        // trimmed, so "12, 40" keeps " 40".
        if (!winners.isEmpty()) winnerIds = new ArrayList<>(Arrays.asList(winners.split(",")));
        String losers = jsonObject.optString("loser_user_ids", "");
        // When nobody is logged in the loser check is skipped and isCurrentUserLoser stays false.
        if (!losers.isEmpty() && IGIManager.getInstance().currentUser != null) {
            isCurrentUserLoser = Arrays.asList(losers.split(",")).contains(IGIManager.getInstance().currentUserId());
        }
        JSONObject recommendedObject = jsonObject.optJSONObject("recommended_item");
        if (recommendedObject != null) recommendedItem = new IGIRecommendedItem(recommendedObject);
    }

    public boolean isWon() {
        return status.equals("won");
    }

    public boolean isCurrent() {
        return status.equals("current");
    }
}
