/*
 * Holds the id, title, photo string and price of a recommended item from JSON. A bid or auction
 * can carry one, and it is Serializable along with them.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGIRecommendedItem implements Serializable {
    public String ID = "";
    public String title = "";
    public String photo = "";
    public double price;

    public IGIRecommendedItem() {
    }

    public IGIRecommendedItem(JSONObject jsonObject) {
        ID = jsonObject.optString("id", "");
        title = jsonObject.optString("title", "");
        photo = jsonObject.optString("photo", "");
        price = jsonObject.optDouble("price", 0);
    }
}
