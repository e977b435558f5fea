/*
 * Adds nothing to IGIItem; all parsing happens in the inherited constructor.
 */
package quadatro.model;

import org.json.JSONObject;

/**
 * A gift item that an advertisement points at.
 */
public class IGIGiftItem extends IGIItem {
    public IGIGiftItem(JSONObject json) {
        super(json);
    }
}
