/*
 * Static helpers shared by the SDK: version and endpoint constants, random file names,
 * single-button alert dialogs, conversion of server timestamps in seconds to Date, differences
 * between dates, countdown text, email format checks, and copying string extras out of a Bundle.
 * The date helpers chain together: dateFromTimeInterval builds the Dates,
 * timeInMilliSecBetweenDates measures the gap, and hourAndMinutesStringFromInterval renders it.
 */
package quadatro.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IGIUtils {

    public static final String QUADATRO_VERSION = "3.3.3"+"+25080601";
    public static final String IGI_STAGING_BASE_URL = "staging.example/";
    public static final String IGI_PRODUCTION_BASE_URL = "production.example/";
    public static final String IGI_STAGING_PUSHER_APP_KEY = "YOUR_PUSHER_STAGING_APP_KEY";
    public static final String IGI_PRODUCTION_PUSHER_APP_KEY = "YOUR_PUSHER_PRODUCTION_APP_KEY";

    public static String sdkVersion(){
        return IGIUtils.QUADATRO_VERSION;
    }


    public static String getUniqueFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns without showing anything when context is null; the OK button just dismisses the
     * dialog.
     */
    public static void showPromptForTitleAndMessage(String title, String message, Context context){

        if(context == null)
            return;

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same dialog, but the OK button runs the caller's listener.
     */
    public static void showPromptForTitleAndMessage(String title, String message, Context context, DialogInterface.OnClickListener onClickListener){

        if(context == null)
            return;

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .show();
    }

    public static Date dateFromTimeInterval(long timeStamp)
    {
        // Input is seconds, e.g. 90 becomes 90,000 ms.
        return new Date(timeStamp*1000L);
    }

    /**
     * Positive when date1 is later; a null date gives 0, the same result as equal dates.
     */
    public static long timeInMilliSecBetweenDates(Date date1, Date date2){
        if( (date1 != null) && (date2 != null)) {
            return date1.getTime() - date2.getTime();
        }
        else{
            return 0;
        }
    }

    public static long timeInSecBetweenDates(Date date1, Date date2){
        if( (date1 != null) && (date2 != null)) {
            long timeInMilliSec = IGIUtils.timeInMilliSecBetweenDates(date1, date2);
            // Truncates toward zero, e.g. 1,999 ms gives 1.
            return TimeUnit.MILLISECONDS.toSeconds(timeInMilliSec);
        }
        else{
            return 0;
        }
    }

    /**
     * Builds countdown text from milliseconds. Over 24 hours it shows days and leftover hours,
     * e.g. 50 hours gives "2 days 2 hrs". With at least one hour it shows hours and minutes, e.g.
     * 5,400,000 ms gives "1 hr 30 mins". Under an hour it shows minutes and seconds, e.g. 90,000
     * ms gives "1 min 30 secs", and under a minute only seconds. Counts of 1 or less take the
     * singular unit. Anything below one second, including negatives, gives "0".
     */
    public static String hourAndMinutesStringFromInterval(long timeInterval){

        String days,hrs,mins,secs;

        long hours,minutes,seconds;
        hours = TimeUnit.MILLISECONDS.toHours(timeInterval);
        // Minutes and seconds are remainders after removing whole hours and whole minutes.
        minutes = TimeUnit.MILLISECONDS.toMinutes(timeInterval) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInterval));
        seconds = TimeUnit.MILLISECONDS.toSeconds(timeInterval) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInterval));

        if(hours > 0) {
            hrs = String.format("%d", hours);
            hrs+=(hours <=1) ? " hr" : " hrs";

            // Exactly 24 hours fails this test and reads "24 hrs 0 min".
            if(hours > 24){
                //get days
                days = (int)hours / 24 + " days ";
                hours %= 24;
                hrs = hours + ((hours <=1) ? " hr" : " hrs");
                return days+hrs;
            }

            else{
                mins = String.format(" %d", minutes);
                mins+=(minutes <=1) ? " min" : " mins";
                hrs+=mins;
                return hrs;
            }
        }
        else if(minutes > 0){
            mins = String.format("%d", minutes);
            mins+=(minutes <=1) ? " min" : " mins";
            secs = String.format(" %d", seconds);
            secs+=(seconds <=1) ? " sec" : " secs";
            mins+=secs;
            return mins;
        }
        else if(seconds > 0){
            secs = String.format("%d", seconds);
            secs+=(seconds <=1) ? " sec" : " secs";
            return secs;
        }

        return "0";
    }

    public static boolean validateEmail(String email){
        // In the local part, the first segment allows both cases and later dot-separated segments
        // only lowercase. The domain must end with a 2 to 6 letter suffix, and the whole string
        // must match.
        final String EMAIL_PATTERN = "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@"
                + "[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,6})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static Map<String, String> bundleToMap(Bundle extras) {
        Map<String, String> map = new HashMap<String, String>();

        Set<String> ks = extras.keySet();
        for (String key : ks) {
            // getString yields null for extras that are not strings, so only string values are
            // copied.
            String value = extras.getString(key);
            if (value != null)
                map.put(key, value);
        }

        return map;
    }
}
