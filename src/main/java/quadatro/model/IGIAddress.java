/*
 * Holds a postal address read from a JSON answer, each missing key becoming "", so the JSON path
 * never leaves a field null. The class is Serializable, so it can travel with the Serializable
 * order that holds it.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGIAddress implements Serializable {
    public String address_line1 = "";
    public String address_line2 = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public String country = "";

    public IGIAddress() {
    }

    public IGIAddress(JSONObject jsonObject) {
        address_line1 = jsonObject.optString("address_line1", "");
        address_line2 = jsonObject.optString("address_line2", "");
        city = jsonObject.optString("city", "");
        state = jsonObject.optString("state", "");
        zip = jsonObject.optString("zip", "");
        country = jsonObject.optString("country", "");
    }

    /**
     * One line of the parts that are set, e.g. "1 Main St, Houston, TX 77002, US".
     */
    public String longString() {
        StringBuilder sb = new StringBuilder();
        // State and zip form one trimmed part, so a state without a zip gives "TX" rather than "TX
        // ". Empty parts are skipped before the separator is added: with only city "Austin" and
        // country "US" the result is "Austin, US".
        for (String part : new String[]{address_line1, address_line2, city, (state + " " + zip).trim(), country}) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
