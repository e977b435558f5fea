/*
 * Person is a mutable content model that box fills from a PersonFragment. The fragment is taken
 * either from a PersonsQuery.Item list entry or from a PersonQuery.GetPerson single result;
 * getFragmentFromItem picks it by runtime type and box copies its fields onto a new Person. Any
 * other input gives null, so callers can pass raw query results without checking their type first.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.PersonQuery
import com.vallavel.alliance.content.PersonsQuery
import com.vallavel.alliance.content.fragment.PersonFragment
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable

class Person : Trackable,
    IContent {
    override var id: String = ""

    /**
     * Stays UNKNOWN__ until box copies the fragment's type, so a Person built directly keeps this
     * placeholder.
     */
    var personType: PersonType = PersonType.UNKNOWN__
    var firstName: String? = null
    var lastName: String? = null

    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null

    /**
     * Always false, so no Person is ever filtered out as hidden.
     */
    override fun isHidden(): Boolean {
        return false
    }

    var leagueCode: String? = null
    var teamCode: String? = null

    var title: String? = null
    var titleTranslationKey: String? = null
    var fullName: String? = null
    var college: String? = null
    var tenure: String? = null
    var homeTown: String? = null
    var biography: String? = null
    var webUrl: String? = null

    var headshotImageUrl: String? = null
    var imageUrl: String? = null
    var deeplinkUrl: String? = null
    var groupBy: String? = null
    var orderBy: Int = 0

    /**
     * Fixed empty string; box does not derive it from the name fields.
     */
    override val accessibilityText: String = ""

    companion object {
        @JvmStatic
        fun box(pItem: Any?): Person? {
            val item = getFragmentFromItem(pItem)
            return item?.let {
                val person = Person()
                person.id = it.id
                person.personType = it.personType
                person.leagueCode = it.leagueCode
                person.teamCode = it.teamCode
                person.analyticsId = it.analyticsId
                person.analyticsTitle = it.analyticsTitle
                person.analyticsDetail = it.analyticsDetail
                person.firstName = it.firstName
                person.lastName = it.lastName
                person.fullName = it.fullName
                person.biography = it.biography
                person.homeTown = it.homeTown
                person.college = it.college
                person.tenure = it.tenure
                person.title = it.title
                person.titleTranslationKey = it.titleTranslationKey
                person.headshotImageUrl = it.headshotImageUrl
                person.imageUrl = it.imageUrl
                person.deeplinkUrl = it.deeplinkUrl
                person.webUrl = it.webUrl
                person.groupBy = it.groupBy
                person.orderBy = it.orderBy
                person
            }
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): PersonFragment? {
            return when (mItem){
                is PersonsQuery.Item -> {
                    mItem.personFragment
                }
                is PersonQuery.GetPerson -> {
                    mItem.personFragment
                }
                else -> { null
                }

            }
        }
    }
}
