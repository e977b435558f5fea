/*
 * Reads paging counters from a list answer, using page 1 and a count of 0 when those keys are
 * missing.
 */
package quadatro.model;

import org.json.JSONObject;

/**
 * Paging of a list answer. nextPage is -1 on the last page.
 */
public class IGIPagination {
    public int currentPage = 1;
    public int totalCount = 0;
    public int nextPage = -1;

    public IGIPagination(JSONObject jsonObject) {
        currentPage = jsonObject.optInt("current_page", 1);
        totalCount = jsonObject.optInt("total_count", 0);
        // isNull is also true for an absent key, so the optInt fallback only covers a non-numeric
        // value.
        nextPage = jsonObject.isNull("next_page") ? -1 : jsonObject.optInt("next_page", -1);
    }
}
