/*
 * Turns a Game's flags (bye, unplayed, home, past, in progress, postponed, event id) into display
 * decisions for a game list row. These are booleans for which parts show, plus a View visibility
 * constant for the ticket icon. Each function stands alone and keeps no state.
 */
package com.vallavel.alliance.ui.util.listhelpers

import android.view.View
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Game

object GameListStateHelper {
    @JvmStatic
    fun showOpponentInfo(game: Game): Boolean = !game.isBye

    @JvmStatic
    fun showVsBackground(game: Game): Boolean = !game.isBye

    @JvmStatic
    fun showStatusOverride(game: Game): Boolean = game.isUnplayed

    @JvmStatic
    fun showScores(game: Game): Boolean = !game.isUnplayed && !game.isBye

    // Returns a View visibility constant for the buy tickets action icon.
    @JvmStatic
    fun getBuyTicketsVisibilityState(component: Component?, game: Game): Int =
        if (component?.getStringConfigurationOrNull(
                "action_icon_android",
            ) == "tickets"
        ) {
            // A bye gives GONE, so the icon takes no space. An away game shows the icon only when
            // the component flag is on and an event id exists; otherwise INVISIBLE keeps the
            // icon's slot in the layout.
            when {
                game.isBye -> View.GONE
                game.isHomeGame -> View.VISIBLE
                !game.isHomeGame &&
                    component.getBooleanConfiguration(
                        "show_away_buy_tickets_icon",
                        false,
                    ) && !game.eventId.isNullOrEmpty() -> View.VISIBLE

                else -> View.INVISIBLE
            }
        } else {
            View.INVISIBLE
        }

    /**
     * This is decided apart from visibility, so a past home game shows the icon but disabled.
     */
    @JvmStatic
    fun isBuyTicketsEnabled(game: Game): Boolean =
        !game.isPast && !game.isInProgress &&
            !game.eventId.isNullOrEmpty() && !game.isPostponed
}
