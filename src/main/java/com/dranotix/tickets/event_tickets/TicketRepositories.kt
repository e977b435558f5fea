/*
 * Repository pieces for a ticket fetch. They get resale postings over Retrofit, define the
 * transfer lookup, and keep ticket lists on the device as serialized files. Network failures come
 * back as Either.Error strings rather than thrown exceptions. A stored file that cannot be read
 * counts as absent.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.resale.TmxPostingDetailsResponseBody
import com.dranotix.tickets.transfer.TmxTransferDetailsResponseBody
import com.dranotix.tickets.util.Either
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import retrofit2.http.GET
import retrofit2.http.Path

/** The member's resale postings of an event, from the backend. */
class TicketPostingsRepository(private val service: Service) {
    /**
     * Any exception, including a network or parse failure, becomes Error with its message, or an
     * empty string if there is none.
     */
    suspend fun fetchPostingTickets(eventId: String): Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>?> =
        try {
            Either.Data(service.getPostings(eventId).postings)
        } catch (e: Exception) {
            Either.Error(e.message.orEmpty())
        }

    interface Service {
        /**
         * The path is relative to the Retrofit instance's base URL.
         */
        @GET("events/postings/{eventId}.json")
        suspend fun getPostings(@Path("eventId") eventId: String): TmxPostingDetailsResponseBody
    }
}

/** The member's transfers of an event's tickets. */
interface TicketTransferRepository<T> {
    suspend fun fetchTransferTickets(eventId: String): Either<T, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>?>
}

/** An event's tickets kept on the device, one list per event, order, member and kind of list. */
class TicketsLocalRepository(private val context: Context) {
    /**
     * The name joins the event, order, member and type with underscores. For example, E1, O2, M3
     * and posting give tickets/E1_O2_M3_posting.ser. A null event id is written as "null".
     */
    private fun file(eventInfo: TmxEventListModel.EventInfo, orderId: String, memberId: String, type: String) =
        File(File(context.filesDir, "tickets"), listOf(eventInfo.mEventId, orderId, memberId, type).joinToString("_") + ".ser")

    fun persistTickets(eventInfo: TmxEventListModel.EventInfo, tickets: List<EventTicket>, orderId: String, memberId: String, type: String) {
        val file = file(eventInfo, orderId, memberId, type)
        // Creates the tickets folder before the first write.
        file.parentFile?.mkdirs()
        // The list is copied into an ArrayList, which is serializable whatever list type was
        // passed.
        ObjectOutputStream(file.outputStream()).use { it.writeObject(ArrayList(tickets)) }
    }

    fun loadTickets(eventInfo: TmxEventListModel.EventInfo, orderId: String, memberId: String, type: String): List<EventTicket>? {
        val file = file(eventInfo, orderId, memberId, type)
        // A missing file gives null, not an empty list.
        if (!file.exists()) return null
        return try {
            // Anything that is not a list gives null. Elements that are not EventTicket are
            // dropped.
            ObjectInputStream(file.inputStream()).use { input -> (input.readObject() as? List<*>)?.filterIsInstance<EventTicket>() }
        } catch (e: Exception) {
            // A read or deserialization failure also gives null, the same as a missing file.
            null
        }
    }
}
