/*
 * Builds an event record from a JSON object and answers timing and ordering questions about it.
 * The constructor copies each key that is present and not JSON null into a public field; absent
 * keys leave fields at null, zero or false. Parsing runs inside one try block, so a value of the
 * wrong type throws JSONException, which is printed, and every later key is skipped. isEventLive
 * and isEventFinished compare the current time with startAt and endAt through
 * IGIUtils.timeInSecBetweenDates. compareTo sorts events by their order field.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIEventObject implements Comparable{

    public String ID;
    public String title;
    public String description;
    public String tagLine;
    public Date startAt;
    public Date endAt;

    public IGIVenue venue;
    public IGIPhoto photo;

    public int order;
    public String channelName;

    public String deepLinkURL;

    /**
     * Set true only when the JSON "status" integer equals exactly 1; any other integer, such as 2,
     * leaves it false.
     */
    public boolean status; // 0= no, 1 = yes
    public boolean isPromotion = false;

    public IGIEventObject(){

    }

    public IGIEventObject(JSONObject jsonObject){
        try {
            if(jsonObject.has("description") && !jsonObject.isNull("description")){
                this.description = jsonObject.getString("description");
            }

            if(jsonObject.has("start_at") && !jsonObject.isNull("start_at")){

                // start_at and end_at are read as long numbers and turned into dates by
                // IGIUtils.dateFromTimeInterval.
                this.startAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("start_at"));
            }

            if(jsonObject.has("end_at") && !jsonObject.isNull("end_at")){

                this.endAt = IGIUtils.dateFromTimeInterval(jsonObject.getLong("end_at"));
            }

            if(jsonObject.has("id") && !jsonObject.isNull("id")){

                this.ID = jsonObject.getString("id");
            }

            if(jsonObject.has("venue") && !jsonObject.isNull("venue")){
                this.venue = new IGIVenue(jsonObject.getJSONObject("venue"));
            }

            if(jsonObject.has("photo") && !jsonObject.isNull("photo")){
                // The photo payload is nested twice: the outer "photo" object holds another
                // "photo" object, and only that inner one reaches IGIPhoto. If the inner key is
                // missing, getJSONObject throws and the remaining keys are not read.
                this.photo = new IGIPhoto(jsonObject.getJSONObject("photo").getJSONObject("photo"));
            }

            if(jsonObject.has("status") && !jsonObject.isNull("status")){
                this.status = jsonObject.getInt("status") == 1;
            }

            if(jsonObject.has("tag_line") && !jsonObject.isNull("tag_line")){
                this.tagLine = jsonObject.getString("tag_line");
            }

            if(jsonObject.has("title") && !jsonObject.isNull("title")){
                this.title = jsonObject.getString("title");
            }

            if(jsonObject.has("order") && !jsonObject.isNull("order")){
                this.order = jsonObject.getInt("order");
            }

            if(jsonObject.has("channel_name") && !jsonObject.isNull("channel_name")){
                this.channelName = jsonObject.getString("channel_name");
            }

            if(jsonObject.has("is_promotion") && !jsonObject.isNull("is_promotion")){
                this.isPromotion = jsonObject.getBoolean("is_promotion");
            }

            if(jsonObject.has("deep_link") && !jsonObject.isNull("deep_link")){
                this.deepLinkURL = jsonObject.getString("deep_link");
            }



        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Checks if a given event is live
     * @return true if live or false
     */
    public boolean isEventLive(){

        Date now = new Date();

        long timeInSecDifferenceFromStart = IGIUtils.timeInSecBetweenDates(now, startAt);
        long timeInSecDifferenceFromEnd = IGIUtils.timeInSecBetweenDates(now, endAt);

        // Live requires a positive difference from the start and a negative difference from the
        // end, both measured from now.
        return  (timeInSecDifferenceFromStart > 0 && timeInSecDifferenceFromEnd < 0);
    }

    public boolean isEventFinished(){
        Date now = new Date();
        long timeInSecDiff = IGIUtils.timeInSecBetweenDates(now, endAt);

        // Uses the same end difference as isEventLive with the opposite sign, so when the
        // difference is exactly zero the event is neither live nor finished.
        return timeInSecDiff  > 0;

    }

    @Override
    public int compareTo(Object o) {
        IGIEventObject e = (IGIEventObject) o;

        // Sorts ascending by order: an event with order 2 compared with one at order 5 gives a
        // negative result, so it sorts first. Integer.compare avoids the overflow that subtracting
        // the two values could cause.
        return Integer.compare(this.order, e.order);
    }
}
