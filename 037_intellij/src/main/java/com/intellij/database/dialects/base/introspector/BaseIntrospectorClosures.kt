package com.intellij.database.dialects.base.introspector

import com.intellij.database.layoutedQueries.DBSession
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.layoutedQueries.InSession
import com.intellij.database.layoutedQueries.InTransactionNoResult
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.PairConsumer

/** The error sink of an introspector that was given none: the error goes to the log. */
internal object LoggingErrorSink : PairConsumer<String, Throwable> {
  override fun consume(message: String, error: Throwable) {
    Logger.getInstance(BaseIntrospector::class.java).warn(message, error)
  }
}

/** Runs the block in the session, giving its result. */
internal class SessionBlockWithResult<T>(private val block: (DBSession) -> T) : InSession<T, Exception> {
  override fun run(session: DBSession): T = block(session)
}

/** Runs the block in the session. */
internal class SessionBlock(private val block: (DBSession) -> Unit) : InSession<Unit, Exception> {
  override fun run(session: DBSession) = block(session)
}

/** Runs the block in a transaction of the session, giving its result. */
internal class TransactionBlock<T>(private val block: (DBTransaction) -> T) : InSession<T, Exception> {
  override fun run(session: DBSession): T = session.inTransaction<T, Exception> { block(it) }
}

/** Writes the sources that the block reads. */
class SourcesWriter(private val block: () -> Unit) : Runnable {
  override fun run() = block()
}

/** Changes the model's root. */
internal class RootModifier<R : BasicModRoot>(private val modifier: (R) -> Unit) : ModelModifier<BasicModRoot> {
  @Suppress("UNCHECKED_CAST")
  override fun perform(element: BasicModRoot) = modifier(element as R)
}

/** Changes the retriever's database. */
internal class DatabaseModifier<D : BasicModDatabase>(private val modifier: (D) -> Unit)
  : ModelModifier<BasicModDatabase> {
  @Suppress("UNCHECKED_CAST")
  override fun perform(element: BasicModDatabase) = modifier(element as D)
}

/** Changes the retriever's schema. */
internal class SchemaModifier<S : BasicModSchema>(private val modifier: (S) -> Unit)
  : ModelModifier<Any> {
  @Suppress("UNCHECKED_CAST")
  override fun perform(element: Any) = modifier(element as S)
}

/** Empties the schema: each of its families loses its elements. */
internal object SchemaClearer : ModelModifier<BasicModSchema> {
  override fun perform(element: BasicModSchema) {
    for (family in element.families) family.clear()
  }
}

/** Runs the work in the model. */
internal class RunnableModelWork(private val runnable: Runnable) : ModelModifier<BasicModRoot> {
  override fun perform(element: BasicModRoot) = runnable.run()
}

/** Runs the block in the model, in the retriever's transaction. */
internal class TransactionModelWork<E : Exception?>(
  private val retriever: BaseIntrospector<*, *, *>.AbstractRetriever,
  private val block: InTransactionNoResult<E>,
) : ModelModifier<BasicModRoot> {
  override fun perform(element: BasicModRoot) = block.run(retriever.transaction)
}

/** Adds each pack's rows to the list. */
internal class RowsToList<R>(private val list: MutableList<R>) : (Iterable<R>) -> Unit {
  override fun invoke(pack: Iterable<R>) {
    list.addAll(pack)
  }
}

/** Hands each row of each pack to the action. */
internal class EachRowHandler<R>(private val action: (R) -> Unit) : (Iterable<R>) -> Unit {
  override fun invoke(pack: Iterable<R>) {
    pack.forEach(action)
  }
}
