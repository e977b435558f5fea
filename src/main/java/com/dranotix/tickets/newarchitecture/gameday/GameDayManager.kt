package com.dranotix.tickets.newarchitecture.gameday

import com.dranotix.tickets.event_tickets.EventData
import com.dranotix.tickets.util.DateUtil

/**
 * GameDayManager explame::
 *
 * Apigee GameDay enabled:true,
 * TMX GameDay Header: X-GameDay-Enabled:true,
 * Valid event: Yes,
 * Result: showGameDay" = true
 *
 *
 * Apigee GameDay enabled: true,
 * TMX GameDay Header: X-GameDay-Enabled:false,
 * Valid event: Yes,
 * Result: showGameDay" = false
 *
 *
 * Apigee GameDay enabled:false,
 * TMX GameDay Header: X-GameDay-Enabled:true,
 * Valid event: Yes,
 * Result: showGameDay" = false
 *
 * Apigee GameDay enabled:false,
 * TMX GameDay Header: X-GameDay-Enabled:false,
 * Valid event: No,
 * Result: showGameDay = false
 *
 * Apigee GameDay enabled:true,
 * TMX GameDay Header: X-GameDay-Enabled:false,
 * Valid event: No,
 * Result: showGameDay =false
 */
class GameDayManager private constructor() {
    /**
     * GameDay shows only when both the Apigee and the header flags are true, it is not already
     * showing, and an event starts within a day.
     */
    private var apigeeGameDayEnabled: Boolean = false
    private var tmxGameDayEnabled: Boolean = false
    private var tmxGameDayUrl: String? = null
    private var apigeeGameDayUrl: String? = null
    private var isShowingGameDay: Boolean = false

    companion object {
        /**
         * This is a lazy process-wide singleton, so every caller shares this state.
         */
        val instance: GameDayManager by lazy { GameDayManager() }
        private const val HEADER_GAME_DAY_ENABLED = "X-GameDay-Enabled"
        private const val HEADER_GAME_DAY_URL = "X-GameDay-URL"
    }

    fun setApigeeGameDay(gameDayEnable: Boolean, gameDayUrl: String?) {
        apigeeGameDayEnabled = gameDayEnable
        apigeeGameDayUrl = gameDayUrl
    }

    /**
     * Marks whether GameDay is currently being shown.
     */
    fun updateIsShowGameDay(isShowing: Boolean) {
        isShowingGameDay = isShowing
    }

    fun retrieveGameDayFromHeaders(headers: Map<String, String>?) {

        if (headers != null) {
            // Absent headers keep the previous values. toBoolean is true only for "true", ignoring
            // case, so "yes" gives false.
            headers[HEADER_GAME_DAY_ENABLED]?.let {
                tmxGameDayEnabled = it.toBoolean()
            }
            headers[HEADER_GAME_DAY_URL]?.let {
                tmxGameDayUrl = it
            }
        }
    }

    /**
     * Condition to determine when to indicate consumers to launch gameday.
     */
    fun shouldShowGameDay(eventData: EventData): Boolean {
        return if (apigeeGameDayEnabled && tmxGameDayEnabled && !isShowingGameDay) {
            validateIfEventIsToday(eventData)
        } else {
            false
        }
    }

    /**
     * Calculates number of millis to the event's start time. If the value at on of the events of EventData is
     * less than or equal to a day, then the currently selected event is considered for gameday.
     * @return true if one of the events in EventData is happening at a day or less, false otherwise
     */
    private fun validateIfEventIsToday(eventData: EventData): Boolean {
        var validEventFound = false
        // Events are sorted by date and the loop stops at the first within range.
        val events = eventData.events.sortedBy { it.mEventDate }
        run earlyReturn@{
            events.forEach { eventInfo ->
                // if a day or less: true
                val diff = DateUtil.getMillisToEventStart(eventInfo.mEventDate)
                // 86_400_000 ms is 24 h × 3,600,000 ms.
                if (diff <= 86_400_000L) {
                    validEventFound = true
                    return@earlyReturn
                }
            }
        }
        return validEventFound
    }

    fun getGameDayUrl(): String {
        // The header URL wins over the Apigee URL. The result is empty when neither is set.
        return tmxGameDayUrl ?: apigeeGameDayUrl ?: ""
    }

    /**
     * isShowingGameDay is not reset here.
     */
    fun clear() {
        apigeeGameDayEnabled = false
        tmxGameDayEnabled = false
        apigeeGameDayUrl = null
        tmxGameDayUrl = null
    }
}
