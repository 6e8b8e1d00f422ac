package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.RemoteStatement

/** Gives a smart statement the JDBC statement to run on: a new one for each run, or one kept for many. */
sealed class StatementHolder<S : RemoteStatement> {
  /** The statement to run on, made by the creator where there is none to use. */
  abstract operator fun invoke(creator: () -> Either<S>): Either<CloseableRef<S>>

  /** A statement in use; closing the reference gives it back (once). */
  class CloseableRef<S>(val value: S, private val onClose: (S) -> Unit) : AutoCloseable {
    private var closed = false

    override fun close() {
      if (closed) return
      closed = true
      onClose(value)
    }
  }

  /** A new statement for each run, closed when its run's results are. */
  class OneShot<S : RemoteStatement>(private val auditService: ListenerAuditService,
                                     private val owner: JdbcBasedSmartStatement<*, S>) : StatementHolder<S>() {
    override fun invoke(creator: () -> Either<S>): Either<CloseableRef<S>> =
      creator().shelter { statement -> CloseableRef(statement) { owner.closeStatement(it) } }
  }

  /** One statement for every run, made at the first and closed with the holder. */
  class Reusable<S : RemoteStatement>(private val owner: JdbcBasedSmartStatement<*, S>) : StatementHolder<S>(), AutoCloseable {
    private var statement: S? = null

    override fun invoke(creator: () -> Either<S>): Either<CloseableRef<S>> {
      val current = statement
      val made = if (current != null) Either.Right(current) else creator().shelter { it.also { statement = it } }
      return made.shelter { CloseableRef(it) {} }
    }

    override fun close() {
      statement?.let { owner.closeStatement(it) }
      statement = null
    }
  }
}
