/*
 * The three states a polled transfer can be in. The backend's status string must equal one of
 * these names exactly.
 */
package com.dranotix.tickets.transfer.inapp.polling.response

enum class PollingTransferStatus { ACCEPTED, COMPLETED, FAILED }
