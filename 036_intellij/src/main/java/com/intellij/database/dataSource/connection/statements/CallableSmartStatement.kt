/*
 * Executes a callable statement once, using the JDBC call machinery and a one-shot statement
 * holder. Its input, CallableStatementData, is split by the extract, escapeIndex, basis and
 * decoration overrides into the SQL text, escape index, basis and parameter decoration. reuse
 * turns a basis into a ReusableCallableStatement that shares this statement's connection, audit
 * service and configuration.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.RemotePreparedStatement

class CallableSmartStatement(connection: DatabaseConnection, auditService: ListenerAuditService, configuration: Configuration)
  : JdbcBasedSmartStatement.Call<CallableStatementData>(connection, auditService, configuration),
    OneShotSmartStatement<CallableStatementData, CallableStatementBasis, ParameterizedStatementDecoration> {
  /**
   * The holder is given this statement, so statement lifecycle events are audited against it.
   */
  override val statementHolder: StatementHolder.OneShot<RemotePreparedStatement> = StatementHolder.OneShot(auditService, this)

  override fun reuse(input: CallableStatementBasis): ReusableSmartStatement<ParameterizedStatementDecoration> =
    ReusableCallableStatement(input, connection, auditService, configuration)

  override fun before(input: CallableStatementData, statement: RemotePreparedStatement): Either<Unit> {
    // The audit service sees the callable input before the base class prepares the statement, and
    // the base result is returned unchanged.
    auditService.beforeCallableStatement(input, this)
    return super.before(input, statement)
  }

  override fun extract(input: CallableStatementData): String = input.basis.sql
  override fun escapeIndex(input: CallableStatementData): Int = input.basis.escapeIdx
  override fun decoration(input: CallableStatementData): ParameterizedStatementDecoration = input.decoration
  override fun basis(input: CallableStatementData): CallableStatementBasis = input.basis
}
