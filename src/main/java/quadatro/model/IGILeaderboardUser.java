/*
 * Holds one leaderboard row parsed from JSON. Every value is kept as a string, so points are ready
 * to display and default to "0", while a missing position or user name becomes "".
 */
package quadatro.model;

import org.json.JSONObject;

public class IGILeaderboardUser {
    private final String position;
    private final String username;
    private final String points;
    private final String last30DaysPoints;

    public IGILeaderboardUser(JSONObject jsonObject) {
        position = jsonObject.optString("position", "");
        username = jsonObject.optString("user_name", "");
        points = jsonObject.optString("points", "0");
        last30DaysPoints = jsonObject.optString("last_30_days_points", "0");
    }

    public String getPosition() { return position; }
    public String getUsername() { return username; }
    public String getPoints() { return points; }
    public String getLast30DaysPoints() { return last30DaysPoints; }
}
