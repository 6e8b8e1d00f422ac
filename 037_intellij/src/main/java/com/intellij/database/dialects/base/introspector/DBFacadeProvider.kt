/*
 * Builds DBFacade objects backed by one database connection. withFacade gets a connection for the
 * department from the session manager and wraps it. It runs the operation synchronously and
 * disconnects the facade afterwards. createFacadeWithSingleLeasedConnection stacks the remote
 * facade inside an AuditFacade, adapts that, wraps it in a ProjectDBFacade and connects it.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.console.session.DatabaseSessionManager
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.layoutedQueries.BaseFacade
import com.intellij.database.layoutedQueries.DBFacade
import com.intellij.database.layoutedQueries.impl.AdaptIntermediateFacade
import com.intellij.database.layoutedQueries.impl.IntegralIntermediateFacade
import com.intellij.database.remote.jdba.RemoteFacade
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic

object DBFacadeProvider {
  @JvmStatic
  fun withFacade(project: Project, dataSource: LocalDataSource, department: DatabaseDepartment, operation: (DBFacade) -> Unit) {
    DatabaseSessionManager.facade(project, dataSource, null, department = department).runSync {
      val baseFacade = createFacadeWithSingleLeasedConnection(it)
      try {
        operation(baseFacade)
      }
      finally {
        // The facade is disconnected in finally, so it is released even if the operation throws.
        // The operation must not keep the facade beyond its own call.
        baseFacade.disconnect()
      }
    }
  }

  @JvmStatic
  fun createFacadeWithSingleLeasedConnection(connection: DatabaseConnection): DBFacade {
    val auditFacade = AuditFacade(getRemoteIntermediateFacade(connection), connection)
    val projectActivator = ProjectDBFacade(connection.auditService.project, AdaptIntermediateFacade(auditFacade))
    // The facade is returned already connected, and the caller must disconnect it, as withFacade
    // does.
    projectActivator.connect()
    return projectActivator
  }

  private fun getRemoteIntermediateFacade(connection: DatabaseConnection): RemoteFacade {
    return connection.getRemoteConnection().jpdaFacade()
  }

  /**
   * Adds only the project, taken from the connection's audit service, to a BaseFacade over the
   * wrapped facade.
   */
  class ProjectDBFacade(val project: Project?, facade: IntegralIntermediateFacade) : BaseFacade(facade)
}
