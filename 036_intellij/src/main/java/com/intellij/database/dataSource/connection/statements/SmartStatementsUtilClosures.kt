package com.intellij.database.dataSource.connection.statements

/** The counts of a batch that tell rows changed (not a driver's "no information" or "failed"). */
internal object PositiveUpdateCount : (Int) -> Boolean {
  override fun invoke(count: Int): Boolean = count > 0
}

/** A batch's results: its statements' update counts, one after another. */
internal class BatchUpdateCounts(private val counts: IntArray) : ClosableResultsProducer {
  private var index = 0

  override fun advance(): Boolean = index < counts.size && ++index > 0

  override fun <T> processCurrent(processor: ResultsProducer.Processor<T>): T = processor.updateCount(counts[index - 1], index)

  override fun processRemaining(processor: ResultsProducer.Processor<Unit>) {
    if (index == 0 && !advance()) return
    do processCurrent(processor) while (advance())
  }

  override fun <T> getParameterValue(parameter: OutParameter<T>): T = throw IllegalStateException("A batch has no out parameters")

  override fun getParameterValue(index: Int): Any? = null

  override fun close() {}
}
