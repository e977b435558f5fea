/*
 * Base for use cases: invoke runs the subclass's execute on the injected dispatcher and converts
 * any thrown Exception into Resource.Error, so callers always receive a Resource.
 */
package com.dranotix.purchase.internal.usecase

import com.dranotix.purchase.internal.util.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal abstract class SuspendUseCase<Request, Result>(
    private val coroutineDispatcher: CoroutineDispatcher
) {
    @Throws(RuntimeException::class)
    protected abstract suspend fun execute(parameter: Request): Resource<Result?>

    suspend operator fun invoke(parameter: Request): Resource<Result?> {
        return try {
            withContext(coroutineDispatcher) {
                execute(parameter)
            }
        } catch (exception: Exception) {
            Resource.Error(exception)
        }
    }
}
