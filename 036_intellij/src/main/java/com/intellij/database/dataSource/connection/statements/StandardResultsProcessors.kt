/*
 * Turns each outcome a ResultsProducer reports (a result set, out-parameter values, an update
 * count, or nothing) into one value or side effect through VoidReadyProcessor objects. Most
 * processors read rows only in results and return a fixed default for the other three outcomes.
 * Stateless processors are shared fields, and configurable ones are built fresh by each factory
 * call. allResults and process return functions that pass a processor to
 * ResultsProducer.processRemaining.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.statements.ResultsProducer.VoidReadyProcessor
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.util.ThrowableConsumer
import com.intellij.util.ThrowableConvertor
import java.util.function.IntConsumer

object StandardResultsProcessors {
  /**
   * Does nothing, so the one-argument results overload ignores parameter results, update counts
   * and empty outcomes.
   */
  private val EMPTY_RUNNABLE: Runnable = object : Runnable {
    override fun run() { }
  }

  /**
   * Reads column 1 of the first row, and gives null when there are no rows or the outcome is not a
   * result set.
   */
  @JvmField
  val FIRST_STRING: VoidReadyProcessor<String?> = firstString(1)

  /**
   * Returns the result set without moving its cursor, so the caller reads it; every other outcome
   * gives null.
   */
  @JvmField
  val RESULT_SET: VoidReadyProcessor<RemoteResultSet> = object : VoidReadyProcessor<RemoteResultSet> {
    override fun results(resultSet: RemoteResultSet, index: Int): RemoteResultSet = resultSet

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): RemoteResultSet? = null

    override fun updateCount(count: Int, index: Int): RemoteResultSet? = null

    override fun empty(): RemoteResultSet? = null
  }

  /**
   * -1 marks any outcome that is not an update count: a query returning rows gives -1, while an
   * update reported as 3 rows gives 3.
   */
  @JvmField
  val UPDATE_COUNT: VoidReadyProcessor<Int> = object : VoidReadyProcessor<Int> {
    override fun results(resultSet: RemoteResultSet, index: Int): Int = -1

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): Int = -1

    override fun updateCount(count: Int, index: Int): Int = count

    override fun empty(): Int = -1
  }

  /**
   * Adds column 1 over all rows, so rows holding 2 and 5 give 7; a result set with no rows gives
   * 0.
   */
  @JvmField
  val SUM: VoidReadyProcessor<Int> = object : VoidReadyProcessor<Int> {
    override fun results(resultSet: RemoteResultSet, index: Int): Int {
      var sum = 0
      while (resultSet.next()) {
        sum += resultSet.getInt(1)
      }
      return sum
    }

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): Int = 0

    override fun updateCount(count: Int, index: Int): Int = 0

    override fun empty(): Int = 0
  }

  /**
   * i is the answer for every outcome except a real update count, which is returned as given.
   */
  @JvmStatic
  fun updateCount(i: Int) = object : VoidReadyProcessor<Int> {
    override fun results(resultSet: RemoteResultSet, index: Int): Int = i

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): Int = i

    override fun updateCount(count: Int, index: Int): Int = count

    override fun empty(): Int = i
  }

  /**
   * Only update counts reach the consumer; result sets are left unread.
   */
  @JvmStatic
  fun updateCount(consumer: IntConsumer) = object : VoidReadyProcessor<Unit> {
    override fun results(resultSet: RemoteResultSet, index: Int) = Unit

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int) = Unit

    override fun updateCount(count: Int, index: Int) = consumer.accept(count)

    override fun empty() = Unit
  }

  @JvmStatic
  fun results(consumer: ThrowableConsumer<RemoteResultSet, Exception>): VoidReadyProcessor<Unit> {
    return results(consumer, EMPTY_RUNNABLE)
  }

  @JvmStatic
  fun results(consumer: ThrowableConsumer<RemoteResultSet, Exception>, noResultsRunnable: Runnable) = object : VoidReadyProcessor<Unit> {
    override fun results(resultSet: RemoteResultSet, index: Int) = consumer.consume(resultSet)

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int) = noResultsRunnable.run()

    override fun updateCount(count: Int, index: Int) = noResultsRunnable.run()

    override fun empty() = noResultsRunnable.run()
  }

  /**
   * The returned function hands every remaining result set to the consumer through
   * results(consumer).
   */
  @JvmStatic
  fun allResults(consumer: ThrowableConsumer<RemoteResultSet, Exception>): (ResultsProducer) -> Unit = {
    it.processRemaining(results(consumer))
  }

  /**
   * Builds a plain Processor, which has no empty callback; with the default idx of 1, only the
   * result reported with index 1 is read.
   */
  @JvmStatic
  fun process(consumer: ThrowableConsumer<RemoteResultSet, Exception>, idx: Int = 1): (ResultsProducer) -> Unit = {
    it.processRemaining(object : ResultsProducer.Processor<Unit> {
      override fun results(resultSet: RemoteResultSet, index: Int) {
        // only the result with the requested index is consumed
        if (index != idx) return

        // The consumer is called once per row with the cursor already on that row, so it must not
        // call next itself or rows would be skipped.
        while (resultSet.next()) {
          consumer.consume(resultSet)
        }
      }

      override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int) { }

      override fun updateCount(count: Int, index: Int) { }
    })
  }

  /**
   * The transformer gets the result set on its first row, or null when there are no rows or no
   * result set, so it must accept null.
   */
  @JvmStatic
  fun <T> first(transformer: (RemoteResultSet?) -> T) = object : VoidReadyProcessor<T> {
    override fun results(resultSet: RemoteResultSet, index: Int): T = transformer(if (resultSet.next()) resultSet else null)

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): T = transformer(null)

    override fun updateCount(count: Int, index: Int): T = transformer(null)

    override fun empty(): T = transformer(null)
  }

  @JvmStatic
  fun linesCount(max: Int = -1) = object : VoidReadyProcessor<Int> {
    override fun results(resultSet: RemoteResultSet, index: Int): Int {
      // Returns before calling next, so max 0 reads no rows; max 10 on 25 rows stops after the
      // tenth row and returns 10.
      if (max == 0) return 0
      // a negative max never matches, so all rows are counted
      var count = 0
      while (resultSet.next()) {
        count++
        if (count == max) return count
      }
      return count
    }

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): Int = 0

    override fun updateCount(count: Int, index: Int): Int = 0

    override fun empty(): Int = 0
  }

  @JvmStatic
  fun firstString(columnIndex: Int) = object : VoidReadyProcessor<String?> {
    override fun results(resultSet: RemoteResultSet, index: Int): String? {
      // next moves to the first row; an empty result set gives null without reading any column.
      return (if (resultSet.next()) resultSet else null)?.getString(columnIndex)
    }

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): String? = null

    override fun updateCount(count: Int, index: Int): String? = null

    override fun empty(): String? = null
  }

  /**
   * The column-index and column-name overloads both delegate to the getter version.
   */
  @JvmStatic
  fun listOfStrings(columnIndex: Int): VoidReadyProcessor<List<String>> = listOfStrings { it.getString(columnIndex) }

  @JvmStatic
  fun listOfStrings(columnName: String): VoidReadyProcessor<List<String>> = listOfStrings { it.getString(columnName) }

  @JvmStatic
  fun listOfStrings(getter: (RemoteResultSet) -> String): VoidReadyProcessor<List<String>> = object : VoidReadyProcessor<List<String>> {
    // One entry per row, in the order the rows are read.
    override fun results(resultSet: RemoteResultSet, index: Int): List<String> {
      val result = mutableListOf<String>()
      while (resultSet.next()) {
        result += getter(resultSet)
      }
      return result
    }

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): List<String> = emptyList()

    override fun updateCount(count: Int, index: Int): List<String> = emptyList()

    override fun empty(): List<String> =  emptyList()
  }

  /**
   * Wraps the plain function as a ThrowableConvertor; the function is typed to take null, but the
   * wrapper passes it only real result sets.
   */
  @JvmStatic
  fun <T> resultsTransformer(convertor: (RemoteResultSet?) -> T): VoidReadyProcessor<T> {
    return throwableResultsTransformer(ThrowableConvertor {
      convertor(it)
    })
  }

  /**
   * The value of the out parameter at index is cast to T without a check, so a wrong T fails only
   * where the value is used.
   */
  @JvmStatic
  fun <T> parameterRetriever(index: Int): (ResultsProducer) -> T = { @Suppress("UNCHECKED_CAST") (it.getParameterValue(index) as T) }

  @JvmStatic
  fun <T> throwableResultsTransformer(convertor: ThrowableConvertor<RemoteResultSet, T, Exception>): VoidReadyProcessor<T> =
    throwableResultsTransformer(convertor, null)

  /**
   * out is the fallback both when convertor returns null and for the other three outcomes: a
   * convertor returning null with out "none" gives "none"; the object is typed T? and cast back to
   * T.
   */
  @JvmStatic
  fun <T> throwableResultsTransformer(convertor: ThrowableConvertor<RemoteResultSet, T, Exception>, out: T?): VoidReadyProcessor<T> = object : VoidReadyProcessor<T?> {
    override fun results(resultSet: RemoteResultSet, index: Int) = convertor.convert(resultSet) ?: out

    override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any, index: Int): T? = out

    override fun updateCount(count: Int, index: Int) = out

    override fun empty(): T? = out
  } as VoidReadyProcessor<T>
}
