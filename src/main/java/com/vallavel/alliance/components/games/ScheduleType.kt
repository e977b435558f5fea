/*
 * Serializable so that a value can be put into an argument Bundle.
 */
package com.vallavel.alliance.components.games

import java.io.Serializable

/**
 * The games list a GameListingFragment shows ("schedule_type" argument): the team's schedule or
 * the league's scores.
 */
enum class ScheduleType : Serializable {
    SCHEDULE,
    LEAGUESCORES
}
