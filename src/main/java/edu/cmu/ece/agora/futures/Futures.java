package edu.cmu.ece.agora.futures;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Futures {
/**
 * Registration order gives the slot order used by saveTask and restoreTask. Entries are weak so
 * task locals can be collected, and this class never removes them.
 */
private static final List<WeakReference<TaskLocal>> tl_list = new
LinkedList<WeakReference<TaskLocal>>();
private static final ReadWriteLock tl_list_lock = new
ReentrantReadWriteLock();

// the scheduler used for delayed futures
private static final ScheduledExecutorService sex =
Executors.newSingleThreadScheduledExecutor();
/**
 * Always null. The overloads without an executor create futures whose callbacks run in the
 * completing thread or in the listening thread.
 */
private static final ExecutorService dex = null;

/**
* Add a task local to our list of task-local objects so we can correctly
* switch them when running Futures.
*/
static public <T> TaskLocal<T> newTaskLocal(T obj) {
TaskLocal<T> tl = new TaskLocal<T>(obj);
// Adding mutates the list, so it needs the write lock; the readers below take the read lock.
tl_list_lock.writeLock().lock();
try {
tl_list.add(new WeakReference<TaskLocal>(tl));
} finally { tl_list_lock.writeLock().unlock(); }
return tl;
}

/**
* Tell the task locals to reset themselves at the beginning of a routine.
*/
static public void startTask() {
tl_list_lock.readLock().lock();
try {
Iterator<WeakReference<TaskLocal>> tl_iter = tl_list.iterator();
while (tl_iter.hasNext()) {
WeakReference<TaskLocal> tl_wref = tl_iter.next();
TaskLocal tl = tl_wref.get();
// we can't guarantee that tl won't be freed in the loop, so we
// have to check here
if (tl != null) tl.reset();
}
} finally { tl_list_lock.readLock().unlock(); }
}

/**
* Tell the task locals that the current thread of execution is about to
* fork.
*/
static public void splitTask() {
tl_list_lock.readLock().lock();
try {
for (Iterator<WeakReference<TaskLocal>> tl_iter = tl_list.iterator();
tl_iter.hasNext(); ) {
WeakReference<TaskLocal> tl_wref = tl_iter.next();
TaskLocal tl = tl_wref.get();
if (tl != null) tl.split();
}
} finally { tl_list_lock.readLock().unlock(); }
}

/**
* Get a copy of all task-local references so they can be restored later.
*/
static TaskLocalContext saveTask() {
List<Reference> tl_refs;
tl_list_lock.readLock().lock();
try {
tl_refs = new ArrayList<Reference>(tl_list.size());
Iterator<WeakReference<TaskLocal>> iter = tl_list.iterator();
while (iter.hasNext()) {
WeakReference<TaskLocal> tl_wref = iter.next();
TaskLocal tl = tl_wref.get();
// A null slot stands for a collected local and keeps later positions aligned with tl_list.
tl_refs.add((tl == null) ? null : tl.getReference());
}
} finally { tl_list_lock.readLock().unlock(); }
return new TaskLocalContext(tl_refs);
}

/**
* Restore the state of a bunch of task local objects
*/
static void restoreTask(TaskLocalContext t) {
tl_list_lock.readLock().lock();
try {
Iterator<WeakReference<TaskLocal>> tl_iter = tl_list.iterator();
Iterator<Reference> ref_iter = t.getRefs().iterator();
// The walk stops at the saved context's length. Locals registered after the save keep their
// current reference.
while (ref_iter.hasNext()) {
WeakReference<TaskLocal> tl_wref = tl_iter.next();
TaskLocal tl = tl_wref.get();
Reference ref = ref_iter.next();
// A collected local is skipped, but its saved slot is still used up, so positions stay aligned.
if (tl != null) tl.setReference(ref);
}
} finally { tl_list_lock.readLock().unlock(); }
}

/**
* Create a new future package with no default executor (work will be
* done in the calling thread).
* @return the newly created future package
*/
public static <T> FuturePackage<T> newFuturePackage() {
// Callbacks run in the completing thread or, for a future already done, in the thread calling
// listen.
return newFuturePackage(dex);
}

/**
* Create a new future package, with a default executor to use for all of
* the callbacks.
* @param exec the executor to generate tasks on for this future
*/
public static <T> FuturePackage<T> newFuturePackage(Executor exec) {
FutureImpl<T> future = new FutureImpl<T>(exec);
FutureManagerImpl<T> manager = new FutureManagerImpl<T>(future);

return new FuturePackage<T>(future, manager);
}

/**
* Create an instantly completed future with no default executor (work will
* be done in the thread that calls {@link Future#listen(FutureListener)}).
* @param result the value for the future to complete with
* @return the newly created future
*/
public static <T> Future<T> newCompletedFuture(T result) {
return newCompletedFuture(result, dex);
}

/**
* Create an instantly completed future with the given default executor.
* @param result the value for the future to complete with
* @param exec the executor to generate tasks on for this future
* @return the newly created future
*/
public static <T> Future<T> newCompletedFuture(T result, Executor exec) {
FutureImpl<T> future = new FutureImpl<T>(exec);
// Completed before anyone can listen, so every listener goes through the already-done path of
// listen.
future.complete(result);
return future;
}

/**
* Create an instantly cancelled future with no default executor (work will
* be done in the thread that calls {@link Future#listen(FutureListener)}).
* @param cause the cause for the future to cancel with
* @return the newly created future
*/
public static <T> Future<T> newCancelledFuture(Exception cause) {
return newCancelledFuture(cause, dex);
}

/**
* Create an instantly cancelled future with the given default executor.
* @param cause the cause for the future to cancel with
* @param exec the executor to generate tasks on for this future
* @return the newly created future
*/
public static <T> Future<T> newCancelledFuture(Exception cause, Executor
exec) {
FutureImpl<T> future = new FutureImpl<T>(exec);
// Cancels with interrupt set to true, so this always succeeds; the cause may be null.
future.cancel(cause);
return future;
}

/**
* Create a future that fires after the given number of milliseconds using this
* class's default scheduler.
*/
public static Future<Void> delay(long delay_ms) {
return delay(delay_ms, dex);
}

/**
* Create a future that fires after the given number of milliseconds using this
* class's default scheduler.
*/
public static Future<Void> delay(long delay_ms, Executor exec) {
// delay_ms is in milliseconds; for example, 1500 waits one and a half seconds.
return delay(delay_ms, TimeUnit.MILLISECONDS, exec);
}

/**
* Create a future that completes after the given amount of time.
*/
public static Future<Void> delay(long delay_len, TimeUnit delay_unit) {
return delay(delay_len, delay_unit, dex);
}

/**
* Create a future that completes after the given amount of time.
*/
public static Future<Void> delay(long delay_len, TimeUnit delay_unit,
Executor exec) {
final FuturePackage<Void> fp = newFuturePackage(exec);
// The single shared scheduler thread only fires the completion. Listeners then run on exec if one
// is given, otherwise on the scheduler thread.
sex.schedule(new Runnable() {
public void run() { fp.getManager().completeFuture(null); }
}, delay_len, delay_unit);
return fp.getFuture();
}

/**
* Forward a future to another future. Whenever 'from' (the future to
* forward messages from) completes, the result of the future will be
* forwarded onto 'to' (the future manager to forward messages onto).
* @param from the future to get values from and forward to 'to'
* @param to the future manager to send messages to after 'from' completes
*/
static public <T> void link(Future<T> from, FutureManager<T> to) {
// Each call adds one more forwarding listener to from.
from.listen(new ForwardingFutureListener<T>(to));
}

/**
* Wrapper for aggregateT method.
* @param futures list of futures
* @see #aggregateT(Future[])
*/
static public Future<List<Object>> aggregate(final Future...
futures) {
// Elements of the raw Future array come back typed as Object.
return aggregateT(futures);
}

/**
* Wrapper for aggregateT.
* @see #aggregateT(Executor, Future[])
*/
static public Future<List<Object>> aggregate(final Executor exec, final
Future... futures) {
return aggregateT(exec, futures);
}

/**
* Aggregate a list of futures into one future.
* @param futures return when these futures return
* @return a future that completes with all the results, or an exception
* listing all of the causes for cancellation, etc.
*/
static public <T> Future<List<T>> aggregateT(final Future<T>... futures) {
return aggregateT(dex, futures);
}

/**
* See description for {@link #aggregate(Future[])}.
* @param exec the executor to generate the aggregated future with
*/
@SuppressWarnings("unchecked")
static public <T> Future<List<T>> aggregateT(final Executor exec,
final Future<T>... futures) {
final FuturePackage<List<T>> fp = newFuturePackage(exec);

// we have to update these asynchronously
final AtomicInteger left = new AtomicInteger(futures.length);

final List<T> results = new ArrayList<T>(futures.length);
final AtomicInteger num_results = new AtomicInteger(0);
final List<Throwable> cancels = new ArrayList<Throwable>(futures.length);
final AtomicInteger num_cancels = new AtomicInteger(0);
if (futures.length == 0) fp.getManager().completeFuture(results);

// we have to do this silly pre-initialized list so the futures can place
// their elements randomly, in an asynchronous manner
for (int i = 0; i < futures.length; i++) {
// Pre-filled so that set(num, ...) works in any order, and slot i always belongs to futures[i].
results.add(null);
cancels.add(null);
}

for (int i = 0; i < futures.length; i++) {
final int num = i;
// A future already done with no executor runs this callback inside listen, so the aggregate may
// settle before the loop ends.
futures[i].listen(new FutureListener<T>() {
public void onCancellation(Exception cause) {
cancels.set(num, cause);
num_cancels.incrementAndGet();
checkCompletion();
}

public void onCompletion(T result) {
results.set(num, result);
num_results.incrementAndGet();
checkCompletion();
}

private void checkCompletion() {
// we are the completer
if (left.decrementAndGet() == 0) {
// Read after the last decrement, so every other callback has already counted itself.
int numr = num_results.get();
int numc = num_cancels.get();

// any cancellation cancels the aggregated future
if (numc > 0) {
// A single cancellation cancels the whole aggregate. Both lists go into the exception, with null
// in each slot that does not apply.
fp.getManager().cancelFuture(new
AggregateFutureException(futures.length,
numr, numc, results, cancels));
return;
}

// Hands over the same list the callbacks filled, in input order.
fp.getManager().completeFuture(results);
}
}
});
}

return fp.getFuture();
}

/**
* Create a new transformer which returns a null value for its completion.
*/
public static <U, V> Transformer<U, V> nullTransformer() {
return new Transformer<U, V>() {
// Ignores its input, so the derived future always completes with null.
public V transform(U in) { return null; }
};
}

/**
* Create a new void transformer which returns a null value for its
* completion.
*/
public static <U> Transformer<U, Void> voidTransformer() {
return Futures.<U, Void>nullTransformer();
}

/**
* Transform a value in a future. This is a method of last resort.
*/
public static <U, V> Future<V> transform(Future<U> in, final Transformer<U,
V> transformer) {
return transform(in, transformer, dex);
}

/**
* Transform a value in a future. This is a method of last resort.
*/
public static <U, V> Future<V> transform(Future<U> in, final Transformer<U,
V> transformer, Executor exec) {
final FuturePackage<V> fp = newFuturePackage(exec);

// The transformer runs in whichever thread delivers in's completion to this listener.
in.listen(new TransformingFutureListener<U, V>(fp.getManager()) {
protected V transformCompletion(U result) throws Exception {
return transformer.transform(result);
}
});

return fp.getFuture();
}
}
