package edu.cmu.ece.agora.futures;

import java.util.List;

/**
* This exception is the cancellation reason of aggregated futures. It provides
* information about every future in the aggregated set of futures.
*/
public class AggregateFutureException extends Exception {
private static final long serialVersionUID = -6836722643688527076L;

private final int numf;

private final int numr;

private final int numc;

/**
 * One slot per aggregated future, in input order. The raw type lets one exception carry any
 * element type; getResults casts it back.
 */
private final List results;

private final List<Throwable> cancels;

/**
 * The counts are stored as given and are not checked against the list sizes. From aggregateT, numr
 * plus numc equals numf; for example, three futures with one cancelled give 2, 1 and 3.
 */
public <T> AggregateFutureException(int numf, int numr, int numc, List<T> results, List<Throwable> cancels) {
this.numf = numf;
this.numr = numr;
this.numc = numc;
this.results = results;
this.cancels = cancels;
}

/**
* The number of futures in the aggregated set of futures that generated this
* exception.
*/
public int getFutureCount() { return numf; }

/**
* The number of futures that were successful (not cancelled).
*/
public int getResultCount() { return numr; }

/**
* The number of futures that were cancelled.
*/
public int getCancelCount() { return numc; }

/**
* Return the list of values from all the successful futures. The length of
* this list is the same as the length of the list returned by
* {@link #getCancels()}; the element at index <tt>i</tt> holds the result of
* the <tt>i</tt>-th future, or null if that future was cancelled.
*/
@SuppressWarnings("unchecked")
public <T> List<T> getResults() { return (List<T>)results; }

/**
* Return the list of causes from all the failed futures. The length of
* this list is the same as the length of the list returned by
* {@link #getResults()}; the element at index <tt>i</tt> holds the cause of
* cancellation of the <tt>i</tt>-th future, or null if that future
* completed successfully.
*/
public List<Throwable> getCancels() { return cancels; }

/**
 * Reports only the counts. The two lists are reached through the getters.
 */
@Override
public String toString() {
return String.format(
"AggregateFutureException: %d results, %d cancels (%d futures)",
numr, numc, numf);
}
}
