package com.intellij.ws.actions.generation

/**
 * A result that holds a value, errors, or both: a value built from the parts that succeeded, and
 * the errors of the parts that failed.
 */
data class PartialResult<out T, out E>(val value: T?, val errors: List<E>) {
  fun <R> map(transform: (T) -> R): PartialResult<R, E> = PartialResult(value?.let(transform), errors)

  fun <R> mapError(transform: (E) -> R): PartialResult<T, R> = PartialResult(value, errors.map(transform))

  companion object {
    fun <T> success(value: T): PartialResult<T, Nothing> = PartialResult(value, emptyList())
    fun <E> error(error: E): PartialResult<Nothing, E> = PartialResult(null, listOf(error))
  }
}

/** Goes on with the value, keeping the errors of both steps; a result without a value stays as it is. */
fun <T, R, E> PartialResult<T, E>.flatMap(transform: (T) -> PartialResult<R, E>): PartialResult<R, E> {
  val value = value ?: return PartialResult(null, errors)
  val next = transform(value)
  return PartialResult(next.value, errors + next.errors)
}

/** The values that succeeded as one list, with the errors of all. */
fun <T, E> List<PartialResult<T, E>>.aggregateErrors(): PartialResult<List<T>, E> = PartialResult(unwrapSuccess(), unwrapErrors())

fun <T, E> List<PartialResult<T, E>>.unwrapSuccess(): List<T> = mapNotNull { it.value }

fun <T, E> List<PartialResult<T, E>>.unwrapErrors(): List<E> = flatMap { it.errors }

/** The values and the errors of the results, apart. */
fun <T, E> partitionBySuccessAndErrors(results: List<PartialResult<T, E>>): Pair<List<T>, List<E>> =
  results.unwrapSuccess() to results.unwrapErrors()
