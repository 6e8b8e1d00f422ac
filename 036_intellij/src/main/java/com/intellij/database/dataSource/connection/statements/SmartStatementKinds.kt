/*
 * Five statement kinds pair the Simple, Parameterized and Call bases of JdbcBasedSmartStatement
 * with a statement holder. One-shot kinds get a new JDBC statement for each run through
 * StatementHolder.OneShot; reusable kinds keep one through StatementHolder.Reusable until close.
 * Each one-shot kind makes its reusable counterpart through reuse. One-shot parameterized kinds
 * take the SQL, escape index and decoration from each input; reusable ones take the SQL and escape
 * index from the basis fixed at construction, so their runs differ only in in-parameter values.
 * ReusableSimpleStatement also keeps a batch of SQL texts for executeBatch.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.dataSource.connection.statements.executeBatch as runBatch
import com.intellij.database.remote.jdbc.RemotePreparedStatement
import com.intellij.database.remote.jdbc.RemoteStatement

/** A plain statement of SQL text, a new JDBC statement for each run. */
class SimpleSmartStatement(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Simple(connection, auditService, configuration), OneShotSmartStatement<String, Unit, String> {
  /**
   * Each run's statement is closed through closeStatement when the run's reference is closed,
   * which the results producer does on its own close.
   */
  override val statementHolder: StatementHolder<RemoteStatement> = StatementHolder.OneShot(auditService, this)

  /**
   * The Unit input carries nothing. The new statement shares this one's connection, audit and
   * configuration, and the caller must close it.
   */
  override fun reuse(input: Unit): ReusableSmartStatement<String> = ReusableSimpleStatement(connection, auditService, configuration)

  fun reuse(): ReusableSmartStatement<String> = reuse(Unit)
}

/** A plain statement of SQL text, one JDBC statement for every run until it is closed. */
class ReusableSimpleStatement(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Simple(connection, auditService, configuration), ReusableSmartStatement<String> {
  /**
   * The first run creates the JDBC statement and later runs use it again; close closes it, and a
   * run after that creates a new one.
   */
  override val statementHolder: StatementHolder.Reusable<RemoteStatement> = StatementHolder.Reusable(this)
  /**
   * Records each SQL text added, so the batch run is given the texts as well as the driver's
   * statement.
   */
  private val batches = BatchesContainer()

  override fun close() = statementHolder.close()

  override fun addBatch(input: String) {
    // Creates the held statement or gets it again; a failure is thrown as the driver's
    // SQLException, so right is non-null past this point.
    val ref = getCurrentStatement(input)
    ref.left?.let { throw it.base }
    ref.right!!.value.addBatch(input)
    // The text is recorded only after the driver has accepted it, so the record and the driver's
    // batch stay in step.
    batches.add(input)
  }

  override fun executeBatch(): Either<ClosableResultsProducer> =
    getCurrentStatement("").transform { runBatch(it.value, connection, this, batches) }
}

/** A statement with parameters, prepared for each run. */
class ParameterizedSmartStatement(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Parameterized<ParameterizedStatementData>(connection, auditService, configuration),
    OneShotSmartStatement<ParameterizedStatementData, ParameterizedStatementBasis, ParameterizedStatementDecoration> {
  /**
   * Like the simple one-shot kind, but each run prepares a new statement.
   */
  override val statementHolder: StatementHolder<RemotePreparedStatement> = StatementHolder.OneShot(auditService, this)

  /**
   * The basis is fixed in the reusable statement, and its runs take only the decoration.
   */
  override fun reuse(input: ParameterizedStatementBasis): ReusableSmartStatement<ParameterizedStatementDecoration> =
    ReusableParameterizedStatement(input, connection, auditService, configuration)

  /**
   * Uses the basis defaults: no parameter escaped (escape index Int.MAX_VALUE) and no placeholder
   * offsets.
   */
  fun reuse(sql: String): ReusableSmartStatement<ParameterizedStatementDecoration> = reuse(ParameterizedStatementBasis(sql))

  /**
   * The SQL, escape index and parameter values all come from each run's data.
   */
  override fun extract(input: ParameterizedStatementData): String = input.basis.sql
  override fun escapeIndex(input: ParameterizedStatementData): Int = input.basis.escapeIdx
  override fun decoration(input: ParameterizedStatementData): ParameterizedStatementDecoration = input.decoration
}

/** A statement with parameters, prepared once for every run of its basis until it is closed. */
class ReusableParameterizedStatement(private val basis: ParameterizedStatementBasis,
                                     connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Parameterized<ParameterizedStatementDecoration>(connection, auditService, configuration),
    ReusableSmartStatement<ParameterizedStatementDecoration> {
  override val statementHolder: StatementHolder.Reusable<RemotePreparedStatement> = StatementHolder.Reusable(this)

  /**
   * The SQL and escape index come from the fixed basis whatever the input is; only the decoration
   * varies.
   */
  override fun extract(input: ParameterizedStatementDecoration): String = basis.sql
  override fun escapeIndex(input: ParameterizedStatementDecoration): Int = basis.escapeIdx
  override fun decoration(input: ParameterizedStatementDecoration): ParameterizedStatementDecoration = input

  override fun close() = statementHolder.close()
}

/** A call, prepared once for every run of its basis until it is closed. */
class ReusableCallableStatement(private val basis: CallableStatementBasis,
                                connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Call<ParameterizedStatementDecoration>(connection, auditService, configuration),
    ReusableSmartStatement<ParameterizedStatementDecoration> {
  override val statementHolder: StatementHolder.Reusable<RemotePreparedStatement> = StatementHolder.Reusable(this)

  override fun extract(input: ParameterizedStatementDecoration): String = basis.sql
  override fun escapeIndex(input: ParameterizedStatementDecoration): Int = basis.escapeIdx
  override fun decoration(input: ParameterizedStatementDecoration): ParameterizedStatementDecoration = input
  /**
   * The fixed basis also supplies the call's out parameters.
   */
  override fun basis(input: ParameterizedStatementDecoration): CallableStatementBasis = basis

  /**
   * Closes the prepared call; a later run prepares it again.
   */
  override fun close() = statementHolder.close()
}
