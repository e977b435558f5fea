/*
 * Turns one transaction JSON object into a serializable record and formats its date for display;
 * missing strings become empty and a missing price becomes 0.
 */
package quadatro.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import quadatro.support.IGIUtils;

public class IGITransaction implements Serializable {
    public Date transactionDate = new Date();
    public double currentPrice;
    public String ownerUsername = "";
    public String transactionId = "";
    public String transactionType = "";

    public IGITransaction(JSONObject jsonObject) {
        // Both checks are needed so that an explicit JSON null is skipped; in that case, or when
        // the key is absent, the date stays the moment this object was built.
        if (jsonObject.has("transaction_date") && !jsonObject.isNull("transaction_date")) {
            transactionDate = IGIUtils.dateFromTimeInterval(jsonObject.optLong("transaction_date"));
        }
        currentPrice = jsonObject.optDouble("current_price", 0);
        ownerUsername = jsonObject.optString("owner_username", "");
        transactionId = jsonObject.optString("transaction_id", "");
        transactionType = jsonObject.optString("transaction_type", "");
    }

    public String getTransactionDateString() {
        // A new formatter is made per call, with a US locale so that the month is always an
        // English three-letter name, followed by a two-digit day and a four-digit year.
        return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(transactionDate);
    }
}
