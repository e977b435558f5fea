/*
 * Holds the name, label and partner of an opened partner notification as a TrackingAction.
 */
package com.vallavel.alliance.sys.redux.actions

data class PartnerNotificationOpenAction(val name: String?,
                          val analyticsLabel1: String?,
                          val partner: String?): TrackingAction
