/*
 * Holds the user's point balance from JSON, or 0 when the key is missing.
 */
package quadatro.model;

import org.json.JSONObject;

public class IGILoyaltyPoints {
    private final int pointsBalance;

    public IGILoyaltyPoints(JSONObject jsonObject) {
        pointsBalance = jsonObject.optInt("points_balance", 0);
    }

    public int getPointsBalance() { return pointsBalance; }
}
