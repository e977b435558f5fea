/*
 * Holds a user profile parsed from a server JSON object: identity, access token, contact details,
 * Stripe ids, notification flags, favourite sports and teams, and loyalty points. Each key is read
 * only when present and not JSON null, so absent keys keep the field defaults. A JSONException
 * stops parsing at that key and leaves every later field at its default. Helper methods derive
 * display values from the parsed fields: a formatted birth date, a masked email and a loyalty
 * point total. The class is Serializable, but loyaltyPoints is transient, so a deserialized copy
 * has it null, which totalLoyaltyPoints turns into 0.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIUser implements Serializable{

    public String ID;
    public String username;
    /**
     * Default to empty strings, so callers get "" rather than null when the JSON omits a name.
     */
    public String firstname="";
    public String lastname="";
    public String accessToken;
    public String email;
    public String stripeCustomerId;
    public String phoneNumber;

    private String dobString = null;

    public IGIAddress shippingAddress;
    public Date createdAt;
    public Date dateOfBirth;
    public IGIPhoto photo;
    public boolean pushNotificationsEnabled = true;
    public ArrayList<IGISportObject> favSports = new ArrayList<>();
    public ArrayList<IGITeamObject> favTeams = new ArrayList<>();
    public boolean emailNotificationsEnabled = true;
    public boolean stripeConnectOnBoarding = false;
    /**
     * Transient, so Java serialization skips it and restores it as null, not as the empty object
     * set here.
     */
    public transient JSONObject loyaltyPoints = new JSONObject();

    public IGIUser(){
        super();
    }

    public IGIUser(JSONObject jsonObject){

        try {

            if(jsonObject.has("id") && (!jsonObject.isNull("id"))){
                ID = jsonObject.getString("id");
            }

            if(jsonObject.has("user_name") && (!jsonObject.isNull("user_name"))){
                username = jsonObject.getString("user_name");
            }

            if(jsonObject.has("access_token") && (!jsonObject.isNull("access_token"))){
                accessToken = jsonObject.getString("access_token");
            }

            if(jsonObject.has("stripe_customer_id") && (!jsonObject.isNull("stripe_customer_id"))){
                stripeCustomerId = jsonObject.getString("stripe_customer_id");
            }

            if(jsonObject.has("stripe_connect_on_boarding") && (!jsonObject.isNull("stripe_connect_on_boarding"))){
                stripeConnectOnBoarding = jsonObject.getBoolean("stripe_connect_on_boarding");
            }

            if(jsonObject.has("created_at") && (!jsonObject.isNull("created_at"))){
                // Server times are seconds since the epoch; dateFromTimeInterval multiplies them
                // by 1000.
                createdAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("created_at"));
            }

            if(jsonObject.has("email") && (!jsonObject.isNull("email"))){
                email = jsonObject.getString("email");
            }

            // telephone_number wins over phone_number when both are present.
            if(jsonObject.has("telephone_number") && (!jsonObject.isNull("telephone_number"))){
                phoneNumber = jsonObject.getString("telephone_number");
            }
            else if(jsonObject.has("phone_number") && (!jsonObject.isNull("phone_number"))){
                phoneNumber = jsonObject.getString("phone_number");
            }

            if(jsonObject.has("first_name") && (!jsonObject.isNull("first_name"))){
                firstname = jsonObject.getString("first_name");
            }

            if(jsonObject.has("last_name") && (!jsonObject.isNull("last_name"))){
                lastname = jsonObject.getString("last_name");
            }

            if(jsonObject.has("dob") && (!jsonObject.isNull("dob"))){
                dateOfBirth = IGIUtils.dateFromTimeInterval(jsonObject.getLong("dob"));
            }

            if(jsonObject.has("shipping_address") && (!jsonObject.isNull("shipping_address")) ){
                shippingAddress = new IGIAddress(jsonObject.getJSONObject("shipping_address"));
            }

            if(jsonObject.has("photo") && (!jsonObject.isNull("photo"))){
                // The photo data sits one level deeper, under photo.photo.
                photo = new IGIPhoto(jsonObject.getJSONObject("photo").getJSONObject("photo"));
            }

            if(jsonObject.has("notification_enabled") && (!jsonObject.isNull("notification_enabled")) ){
                pushNotificationsEnabled = jsonObject.getBoolean("notification_enabled");
            }

            if(jsonObject.has("emails_enabled") && (!jsonObject.isNull("emails_enabled"))){
                emailNotificationsEnabled = jsonObject.getBoolean("emails_enabled");
            }

            if(jsonObject.has("sports") && (!jsonObject.isNull("sports")) ){
                JSONArray nsArray = jsonObject.getJSONArray("sports");
                for(int i=0; i < nsArray.length(); i++) {
                    // Each element is cast to JSONObject; a non-object element throws
                    // ClassCastException, which the JSONException catch does not stop.
                    JSONObject obj = (JSONObject) nsArray.get(i);
                    favSports.add(new IGISportObject(obj));
                }
            }

            if(jsonObject.has("teams") && (!jsonObject.isNull("teams")) ){
                JSONArray nsArray = jsonObject.getJSONArray("teams");
                for(int i=0; i < nsArray.length(); i++) {
                    JSONObject obj = (JSONObject) nsArray.get(i);
                    favTeams.add(new IGITeamObject(obj));
                }
            }

            if(jsonObject.has("loyalty_points") && (!jsonObject.isNull("loyalty_points")) ){
                loyaltyPoints = jsonObject.getJSONObject("loyalty_points");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored dobString is returned first. Otherwise the birth date is formatted with the pattern
     * MMM d, yyyy and US month abbreviations, and "" is returned when there is no date.
     */
    public String getDobString(){

        if(dobString != null)
            return dobString;
        else if(dateOfBirth != null){
            String format = "MMM d, yyyy";
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);

            calendar.setTime(dateOfBirth);
            return simpleDateFormat.format(calendar.getTime());
        }
        else
            return "";

    }

    public String partialEmail(){
        if(email == null || !email.contains("@"))
            return "";
        // The -1 limit keeps empty trailing parts, so split[1] exists even for "name@"; anything
        // after a second @ is dropped.
        String[] split = email.split("@", -1);
        String subString = split[0];
        String end = split[1];
        // Local parts over four characters keep the first two and last two, e.g. "johnsmith" gives
        // "jo*****th". Shorter ones keep only the first character, e.g. "abc" gives "a**".
        String mask = subString.length() > 4 ? subString.substring(0, 2) + "*".repeat(subString.length() - 4)
                + subString.substring(subString.length() - 2) : subString.charAt(0) + "*".repeat(subString.length() - 1);

        return mask+"@"+end;
    }

    /**
     * Reads total_points from the loyalty object; a missing key or a null object yields 0.
     */
    public int totalLoyaltyPoints(){
        int result = 0;

        try {
            if(loyaltyPoints != null)
                result = loyaltyPoints.getInt("total_points");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
