/*
 * Marks a seance's statements as system introspection work and allows them to be cancelled by
 * cancelling the seance's JDBC statement.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.util.ThrowableRunnable

internal class SeanceMark(private val seance: AuditFacade.Seance) : SmartStatementMark.RunnableMark {
  override fun getDepartment(): DatabaseDepartment = DGDepartment.INTROSPECTION

  override fun getSource(): SmartStatements.Source = SmartStatements.Source.SYSTEM

  override fun cancel() {
    // The statement is read when cancel is called, so for a seance without a statement, cancel
    // does nothing.
    if (seance.statement != null) {
      JdbcNativeUtil.performSafe(ThrowableRunnable<Exception> { seance.statement!!.cancel() })
    }
  }
}
