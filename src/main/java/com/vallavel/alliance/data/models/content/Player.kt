/*
 * Builds a Player from a GraphQL player result and derives its display and accessibility strings.
 * box takes either a single-player or list-item query result and pulls the shared PlayerFragment
 * from it. It copies the raw fields first, then computes accessibilityText, the numeric jersey and
 * displayName from them. accessibilityText depends on quickStat, which reads height and weight, so
 * those must be assigned before it. Localized labels come from LanguageProvider, both when the
 * quick stat is built and when it is rewritten for accessibility.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.PlayerQuery
import com.vallavel.alliance.content.PlayersQuery
import com.vallavel.alliance.content.fragment.PlayerFragment
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.ui.util.ContentDescriptionHelper

class Player() : IContent, Trackable {
    companion object {
        @JvmStatic
        fun box(pItem: Any?): Player? {
            // A null or unsupported item gives no fragment, so the method falls through and
            // returns null.
            val fragment = getFragmentFromItem(pItem)
            fragment?.let {
                val player = Player()
                player.id = it.id
                player.leagueCode = it.leagueCode
                player.leagueTeamCode = it.teamCode
                player.leagueStatsId = it.statId
                // leaguePlayerId takes the same fragment id as id.
                player.leaguePlayerId = it.id
                player.firstName = it.firstName
                player.lastName = it.lastName
                player.jerseyNumber = it.jerseyNumber
                player.height = it.height?.toString()
                player.weight = it.weight?.toString()
                player.fieldPosition = it.fieldPosition
                player.fieldPositionAbbreviation = it.fieldPositionAbbreviationTranslationKey
                player.imageUrl = it.imageUrl
                player.url = it.webUrl
                player.groupByKey = it.groupBy
                player.analyticsId = it.analyticsId
                player.analyticsTitle = it.analyticsTitle
                player.analyticsDetail = it.analyticsDetail
                // Must stay after the height and weight assignments: generateAccessibilityText
                // reads quickStat, which is built from those two fields.
                player.accessibilityText = ContentDescriptionHelper.getTraitedLabel(generateAccessibilityText(player), ContentDescriptionHelper.ADATrait.BUTTON)
                // A missing or non-integer jersey number falls back to 10000; for example "23"
                // gives 23, while null or "7A" gives 10000.
                player.jersey = try {
                    it.jerseyNumber?.toInt() ?: 10000
                } catch (e: NumberFormatException) {
                    10000
                }
                // Uses whichever name part is present. For example, a null firstName with lastName
                // "Smith" gives "Smith", and two non-empty parts give "First Last".
                player.displayName = when {
                    it.firstName.isNullOrEmpty() -> it.lastName
                    it.lastName.isNullOrEmpty() -> it.firstName
                    else -> "${it.firstName} ${it.lastName}"
                }
                return player
            }
            return null
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): PlayerFragment? {
            // Only these two query result types carry a PlayerFragment; anything else maps to
            // null.
            return when (mItem) {
                is PlayerQuery.GetPlayer -> (mItem as PlayerQuery.GetPlayer).playerFragment
                is PlayersQuery.Item -> (mItem as PlayersQuery.Item).playerFragment
                else -> null
            }
        }

        /**
         * Generates accessibilityText
         * ex. {jerseyNumber}. {firstName} {lastName}. {fieldPosition}.{quickStat with localized height and weight labels}
         * @return string version of accessibilityText
         */
        private fun generateAccessibilityText(player: Player): String {
            val sb = StringBuilder()
            sb.append(
                "${player.jerseyNumber}. ${player.firstName} ${player.lastName}. " +
                        "${player.fieldPosition}."
            )
            // Swaps the "ht" and "wt" substrings of the quick stat for the localized height and
            // weight strings, then appends the result with no separating space.
            val stats = player.quickStat?.replace("ht", LanguageProvider.getString(R.string.height))
                ?.replace("wt", LanguageProvider.getString(R.string.weight))
            if (!stats.isNullOrEmpty()) {
                sb.append(stats)
            }
            return sb.toString()
        }
    }

    override var id: String = ""
    var firstName: String? = null
    var lastName: String? = null
    var jerseyNumber: String? = null
    var height: String? = null
    var weight: String? = null
    var fieldPosition: String? = null
    var fieldPositionAbbreviation: String? = null
    var imageUrl: String? = null
    var url: String? = null
    /**
     * Set by box from the first and last names; it is not recomputed if those fields change later.
     */
    var displayName: String? = null
    var leagueCode: String? = null
    var leagueTeamCode: String? = null
    var leagueStatsId: String? = null
    var leaguePlayerId: String? = null
    /**
     * Numeric form of jerseyNumber; box stores 10000 when the number can't be parsed.
     */
    var jersey: Int = 0
    /**
     * box doesn't set seasonCode or deeplinkUrl, so they stay null unless assigned elsewhere.
     */
    var seasonCode: String? = null
    var deeplinkUrl: String? = null
    var groupByKey: String? = null

    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null
    /**
     * The setter is private, so only code inside Player, including box in the companion, can
     * assign the label.
     */
    override var accessibilityText: String = ""
        private set

    /**
     * Players are never hidden.
     *
     * @return false
     */
    override fun isHidden(): Boolean = false

    /**
     * Attempts to localize abbreviations. Falls back to the raw abbreviation if localization fails
     */
    val localizedFieldPositionAbbreviation: String?
        get() = try {
            LanguageProvider.getString(fieldPositionAbbreviation, true)
        } catch (e: NullPointerException) {
            fieldPositionAbbreviation
        }

    /**
     * Returns height as an integer value of inches.
     * Example: 4'11" would be the same as 59 inches
     */
    private val heightInInches: Int
        get() = height?.toInt() ?: 0

    /**
     * Generates a quick stat from the information that is available to us
     *
     * @return String of quick stat value.
     * Currently only contains Height and Weight
     */
    val quickStat: String?
        get() {
            val quickStat = StringBuilder()

            // Height is stored as a whole number of inches; 0 means unknown, and that part is
            // skipped.
            val heightInInches = heightInInches
            if (heightInInches > 0) {
                // Splits inches into feet and remaining inches. For example, 71 gives 71 / 12 = 5
                // and 71 % 12 = 11, so the text reads "5′ 11″ ".
                quickStat.append(LanguageProvider.getString("ht", false)).append(": ")
                    .append((heightInInches / 12)).append("′ ")
                    .append(heightInInches % 12).append("″ ")
            }

            if (weight != null) {
                quickStat.append(LanguageProvider.getString("wt", false)).append(": ")
                    .append(weight)
            }

            // Always returns a string, never null; it is empty when both height and weight are
            // absent.
            return quickStat.toString()
        }
}
