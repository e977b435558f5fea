/*
 * Supplies the option lists for a filter menu and a sort menu. The enums carry display titles and
 * API values, and an instance keeps the category, player and team lists sent by the server.
 * getFilterKeys builds the top-level menu from the current selections, and a picked title is
 * passed back to getFilterKeyValues to list the choices for that filter. A filter with no server
 * values is left out of the menu.
 */
package quadatro.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filters an event's items can be narrowed by: offer type, and the categories, players and
 * teams that the server lists for the event.
 */
public class IGIItemFilter {
    public enum OfferType {
        /**
         * Flash and Dutch auctions share id 5 and are told apart by keyCodeApi; the other types
         * have a null keyCodeApi.
         */
        PURCHASES("Purchases", 1, null), AUCTIONS("Auctions", 2, null), FLASH_AUCTIONS("Flash Auctions", 5, "normal"),
        DUTCH_AUCTIONS("Dutch Auctions", 5, "dutch"), GIVEAWAYS("Giveaways", 6, null), DISCOUNTS("Discounts", 7, null);

        private final String key;
        private final Integer id;
        private final String keyCodeApi;

        OfferType(String key, Integer id, String keyCodeApi) {
            this.key = key;
            this.id = id;
            this.keyCodeApi = keyCodeApi;
        }

        public String getKey() { return key; }
        public Integer getID() { return id; }
        public String getKeyCodeApi() { return keyCodeApi; }

        /**
         * The display title must match exactly; "All" or any unknown title gives null, which
         * callers must handle.
         */
        public static OfferType init(String key) {
            for (OfferType type : values()) {
                if (type.key.equals(key)) return type;
            }
            return null;
        }
    }

    public enum SortKey {
        FEATURED_FIRST("Featured First", null), PRICE_LOW_TO_HIGH("Price: Low to High", "price_asc"),
        PRICE_HIGH_TO_LOW("Price: High to Low", "price_desc"), ENDING_SOONEST("Ending Soonest", "ending_soon"),
        NEWEST("Newest", "newest");

        private final String key;
        private final String valueApi;

        SortKey(String key, String valueApi) {
            this.key = key;
            this.valueApi = valueApi;
        }

        public String getKey() { return key; }
        public String getValueApi() { return valueApi; }

        /**
         * Titles come in declaration order, so an index picked from this array is also the index
         * into values().
         */
        public static CharSequence[] getSortKeys() {
            CharSequence[] keys = new CharSequence[values().length];
            for (int i = 0; i < keys.length; i++) keys[i] = values()[i].key;
            return keys;
        }
    }

    public enum FilterKey {
        REMOVE_FILTERS("Remove Filters"), ALL("All"), OFFER_TYPE("Offer Type"), CATEGORY("Category"), PLAYER("Player"), TEAM("Team");

        private final String key;

        FilterKey(String key) { this.key = key; }

        public String getKey() { return key; }
    }

    private final List<String> categories;
    private final List<String> players;
    private final List<String> teams;

    /**
     * A null object or a missing array gives an empty list, which hides that filter in
     * getFilterKeys.
     */
    public IGIItemFilter(JSONObject jsonObject) {
        categories = strings(jsonObject == null ? null : jsonObject.optJSONArray("categories"));
        players = strings(jsonObject == null ? null : jsonObject.optJSONArray("players"));
        teams = strings(jsonObject == null ? null : jsonObject.optJSONArray("teams"));
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // optString turns a numeric entry into its text.
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    /**
     * The filters to pick from, each titled with its current value, e.g. "Category: Jerseys";
     * "Remove Filters" comes first while any is set.
     */
    public CharSequence[] getFilterKeys(String offerTypeKey, String category, String player, String team) {
        List<CharSequence> keys = new ArrayList<>();
        // For example, with only the offer type "Auctions" set and only categories from the
        // server, the result is "Remove Filters", "Offer Type: Auctions", "Category: All".
        if (offerTypeKey != null || category != null || player != null || team != null) {
            keys.add(FilterKey.REMOVE_FILTERS.getKey());
        }
        keys.add(title(FilterKey.OFFER_TYPE, offerTypeKey));
        if (!categories.isEmpty()) keys.add(title(FilterKey.CATEGORY, category));
        if (!players.isEmpty()) keys.add(title(FilterKey.PLAYER, player));
        if (!teams.isEmpty()) keys.add(title(FilterKey.TEAM, team));
        return keys.toArray(new CharSequence[0]);
    }

    private static String title(FilterKey key, String value) {
        return key.getKey() + ": " + (value == null ? FilterKey.ALL.getKey() : value);
    }

    /**
     * "All" and then the values of the filter that the key names.
     */
    public CharSequence[] getFilterKeyValues(String key) {
        List<CharSequence> values = new ArrayList<>();
        values.add(FilterKey.ALL.getKey());
        // The key is matched by substring, so a menu title such as "Team: All" selects the team
        // list. A key that names no filter gives just "All".
        if (key.contains(FilterKey.OFFER_TYPE.getKey())) {
            for (OfferType type : OfferType.values()) values.add(type.getKey());
        } else if (key.contains(FilterKey.CATEGORY.getKey())) {
            values.addAll(categories);
        } else if (key.contains(FilterKey.PLAYER.getKey())) {
            values.addAll(players);
        } else if (key.contains(FilterKey.TEAM.getKey())) {
            values.addAll(teams);
        }
        return values.toArray(new CharSequence[0]);
    }
}
