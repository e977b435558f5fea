/*
 * Builds a venue from a JSON object. The id, name and description are required: a missing one
 * throws JSONException, which is caught and leaves the remaining fields unset. isNull is also true
 * for absent keys, so the address stays null and the coordinates stay 0.0 when omitted.
 */
package quadatro.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIVenue {
    public String ID;
    public double latitude;
    public double longitude;
    public String name;
    public String description;
    public IGIAddress address;

    public IGIVenue(JSONObject jsonObject){
        try {
            ID = jsonObject.getString("id");
            name = jsonObject.getString("name");
            description = jsonObject.getString("description");

            if(!jsonObject.isNull("address")){
                address = new IGIAddress(jsonObject.getJSONObject("address"));
            }

            if(!jsonObject.isNull("latitude")){
                latitude = jsonObject.getDouble("latitude");
            }

            if(!jsonObject.isNull("longitude")){
                longitude = jsonObject.getDouble("longitude");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
