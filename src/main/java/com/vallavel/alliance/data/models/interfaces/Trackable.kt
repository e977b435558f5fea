package com.vallavel.alliance.data.models.interfaces

/** Interface for trackable object, used to set up and call analytics. */
interface Trackable {
    /** the ID for analytics */
    var analyticsId: String?

    /** the title for analytics */
    var analyticsTitle: String?

    /** the detail for analytics */
    var analyticsDetail: String?
}
