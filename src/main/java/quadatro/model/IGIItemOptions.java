/*
 * Holds one purchasable option parsed from JSON. All five keys are required, and the first missing
 * or mistyped key prints the exception and leaves that field and later ones at null or zero.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIItemOptions implements Serializable {

    public String ID;
    public int quantity;
    public double price;
    public int remaining;
    public String name;

    public IGIItemOptions(JSONObject jsonObject){
        try {
            this.ID = jsonObject.getString("id");
            this.quantity = jsonObject.getInt("quantity");
            this.price = jsonObject.getDouble("price");
            this.remaining = jsonObject.getInt("remaining");
            this.name = jsonObject.getString("name");
        }catch (JSONException e){
            e.printStackTrace();
        }

    }
}
