/*
 * Creates one-shot statement objects for a database connection, each tied to an optional
 * department. poweredBy builds the factory and takes the department from the connection when it
 * was wrapped by purposed, otherwise the department is null. simple, parameterized and call all go
 * through createStatement, which hands the connection, its audit service and the configuration's
 * department result to a StatementType singleton that builds the matching statement class.
 * batchInserts works differently: it skips StatementType and department handling and wraps a
 * remote batch prepared statement directly.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.audit.ListenerAuditService
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl
import com.intellij.openapi.util.registry.Registry
import kotlin.jvm.JvmStatic

/**
 * Instances are created only through poweredBy, so the department always comes from the connection
 * itself.
 */
class SmartStatements private constructor(private val connection: DatabaseConnection,
                                          private val department: DatabaseDepartment?) {

  /**
   * Read once at construction, so every statement made by this factory shares the same audit
   * service.
   */
  private val auditService = connection.auditService
  @JvmOverloads
  fun simple(configuration: Configuration = Configuration.default) = createStatement(configuration, StatementType.Regular)
  @JvmOverloads
  fun parameterized(configuration: Configuration = Configuration.default) = createStatement(configuration, StatementType.Prepared)
  @JvmOverloads
  fun call(configuration: Configuration = Configuration.default) = createStatement(configuration, StatementType.Call)
  /**
   * The batch statement is prepared on the remote connection as soon as this is called, not when
   * the returned object is first used.
   */
  fun batchInserts(configuration: RemoteBatchPreparedStatementImpl.Configuration) = BatchInsertsStatement(
    connection.remoteConnection.prepareBatchStatement(configuration),
    connection
  )
  /**
   * The department passed to the configuration is this factory's own department, which is null for
   * a connection that was not created by purposed.
   */
  private fun <INPUT : Any?, BASIS : Any?, DECORATION : Any?, SS : OneShotSmartStatement<INPUT, BASIS, DECORATION>> createStatement(configuration: Configuration,
                                                                                                                                   type: StatementType<INPUT, BASIS, DECORATION, SS>)
      = type.instance(connection, auditService, configuration.department(department))

  enum class Source {
    USER,
    SYSTEM,
    UNKNOWN
  }

  /**
   * Lets poweredBy recover a department from a value typed only as DatabaseConnection.
   */
  interface PurposedConnection : DatabaseConnection {
    val department: DatabaseDepartment
  }

  /**
   * The type parameters tie each statement's input, basis and decoration types to its concrete
   * class, so each factory method returns a precisely typed statement; being sealed, only the
   * three objects below exist.
   */
  sealed class StatementType<INPUT : Any?, BASIS : Any?, DECORATION : Any?, SS : OneShotSmartStatement<INPUT, BASIS, DECORATION>> {
    abstract fun instance(connection: DatabaseConnection,
                          auditService: ListenerAuditService,
                          configuration: Configuration): SS
    object Regular : StatementType<String, Unit, String, SimpleSmartStatement>() {
      override fun instance(connection: DatabaseConnection,
                            auditService: ListenerAuditService,
                            configuration: Configuration) = SimpleSmartStatement(connection, auditService, configuration)
    }
    object Prepared : StatementType<ParameterizedStatementData, ParameterizedStatementBasis, ParameterizedStatementDecoration, ParameterizedSmartStatement>() {
      override fun instance(connection: DatabaseConnection,
                            auditService: ListenerAuditService,
                            configuration: Configuration) = ParameterizedSmartStatement(connection, auditService, configuration)
    }
    object Call : StatementType<CallableStatementData, CallableStatementBasis, ParameterizedStatementDecoration, CallableSmartStatement>() {
      override fun instance(connection: DatabaseConnection,
                            auditService: ListenerAuditService,
                            configuration: Configuration) = CallableSmartStatement(connection, auditService, configuration)
    }
  }

  companion object {

    /**
     * Read once when the companion is initialised, so later changes to the registry value are not
     * picked up.
     */
    val maxResults: Int = Registry.intValue("database.result.set.limit")

    /**
     * For a connection returned by purposed(c, d), the safe cast succeeds and statements get
     * department d; for c itself the cast fails and the department is null.
     */
    @JvmStatic
    fun poweredBy(connection: DatabaseConnection) = SmartStatements(connection, (connection as? PurposedConnection)?.department)

    @JvmStatic
    fun purposed(connection: DatabaseConnection, department: DatabaseDepartment): DatabaseConnection {
      // The wrapper is returned typed as DatabaseConnection, so callers see no difference until it
      // is passed to poweredBy.
      return ConnectionWithDepartment(connection, department)
    }
  }

  // Delegates everything to the wrapped connection and only adds the department
  private class ConnectionWithDepartment(connection: DatabaseConnection, override val department: DatabaseDepartment)
    : DatabaseConnection by connection, PurposedConnection
}
