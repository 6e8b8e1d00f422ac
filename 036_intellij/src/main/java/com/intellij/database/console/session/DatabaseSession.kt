/*
 * Defines the contract for a database session that clients attach to, covering its connection
 * state, its title and the work it tracks for each DataRequest. Each tracked Work pairs a request
 * with a lifecycle state and a status, and the status type carries the icon used to show the
 * result. The companion object holds a message-bus topic for session state listeners and the
 * shared icon and title helpers. The icon shows progress first and connection state second, and
 * the title is chosen by the kind of file the session or client is bound to.
 */
package com.intellij.database.console.session

import com.intellij.database.console.DbConsoleRootType
import com.intellij.database.console.JdbcConsole
import com.intellij.database.console.client.DatabaseSessionClient
import com.intellij.database.console.client.DatabaseSessionClientWithFile
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dataSource.srcStorage.DbSrcExtensions
import com.intellij.database.dataSource.srcStorage.DbSrcUtils
import com.intellij.database.datagrid.DataRequest
import com.intellij.database.run.TxMarkerAuditor
import com.intellij.database.run.session.LogViewOwner
import com.intellij.database.run.session.VisibleSession
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.AnimatedIcon
import com.intellij.util.messages.Topic
import icons.DatabaseIcons
import javax.swing.Icon
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.Nls

interface DatabaseSession : VisibleSession<LocalDataSource,DatabaseSession, DatabaseSessionLogView>, DataRequest.TxIsolationOwner, TxMarkerAuditor.TxMarkerHolder, LogViewOwner, UserDataHolder {
  val auditService: AuditService
  val clients: Array<DatabaseSessionClient>
  val clientsWithFile: Array<DatabaseSessionClientWithFile>
  val project: Project
  val isInternal: Boolean
  val isService: Boolean
  val isConnected: Boolean
  /**
   * Snapshot of the session's work: start time, elapsed time, idle, empty or finalized flags, and
   * lookups of Work by owner or by request.
   */
  val state: State

  @get:Nls
  @set:Nls
  var title: String

  fun attach(client: DatabaseSessionClient)

  fun detach(client: DatabaseSessionClient)

  fun exchange(client: DatabaseSessionClient, to: DatabaseSession)

  interface State {
    val isIdle: Boolean
    val isEmpty: Boolean
    fun getStartTime(): Long
    fun getWork(): List<Work>
    val timeSpentMs: Long
    val isFinalized: Boolean

    fun getWorkFor(owner: DataRequest.Owner): Work?

    fun getWorkFor(request: DataRequest): Work?

    fun getMostRecentWork(requests: List<DataRequest>): Work?

    interface Work {
      val timeSpentMs: Long
      val request: DataRequest
      val state: WorkState
      val status: WorkStatus
    }

    // UNKNOWN has a null icon, so code that renders the status icon must handle null.
    enum class WorkStatusType(val icon: Icon?) {
      SUCCESS(AllIcons.RunConfigurations.TestPassed),
      WARNING(AllIcons.General.Warning),
      ERROR(AllIcons.RunConfigurations.TestError),
      UNKNOWN(null),
    }

    interface WorkStatus {
      val type: WorkStatusType
      val description: @NlsContexts.DetailedDescription String?
      val errorNavigator: DataRequest.CoupledWithEditor.ErrorNavigator?
    }

    enum class WorkState {
      /**
       * Declared in the order a request passes through, so comparisons by ordinal follow that
       * order.
       */
      SUBMITTED, RUNNING, FINISHED
    }
  }

  companion object {
    @JvmStatic
    val topic: Topic<DatabaseSessionStateListener> = Topic.create("database session state topic", DatabaseSessionStateListener::class.java)

    @JvmStatic
    fun getIcon(session: DatabaseSession): Icon {
      // The progress animation wins over the connected or disconnected icon whenever SessionsUtil
      // reports that progress should be shown.
      return if (SessionsUtil.needToShowProgress(session)) getProgressIcon() else getIcon(session.isConnected)
    }

    private val icon: Icon = DatabaseIcons.Connector
    /**
     * Built once from the plain connector icon with the run-style live indicator added, so every
     * connected session shares the same instance.
     */
    private val connectedIcon: Icon = ExecutionUtil.getLiveIndicator(icon)

    @JvmStatic
    fun getIcon(connected: Boolean): Icon {
      return if (connected) connectedIcon else icon
    }

    @JvmStatic
    fun getTitle(project: Project, file: VirtualFile): @Nls String {
      return getTitle(project, file, true)
    }

    @JvmStatic
    fun getClientTitle(project: Project, file: VirtualFile): @Nls String {
      return getTitle(project, file, false)
    }

    /**
     * The branches are tested in order, so a console file is matched before the DbSrc and
     * database-element checks. Only the last branch looks at trimExtension. If
     * JdbcConsole.getTitle returns "query.sql", getTitle yields "query" while getClientTitle keeps
     * "query.sql".
     */
    private fun getTitle(project: Project, file: VirtualFile, trimExtension: Boolean): @Nls String {
      var title: @Nls String
      if (DbConsoleRootType.isConsoleFile(file)) {
        // Console files always drop their extension, whatever trimExtension says.
        title = file.getNameWithoutExtension()
      }
      else if (DbSrcUtils.isDbSrcFile(file)) {
        // Falls back to the raw file name when no tab title is available.
        title = DbSrcExtensions.FilePresentation.getEditorTabTitle(project, file, false, false) ?: file.getName()
      }
      else if (file is DatabaseElementVirtualFileImpl) {
        title = DatabaseElementVirtualFileImpl.getEditorTabTitleImpl(project, file, false, false)
      }
      else {
        title = JdbcConsole.getTitle(project, file)
        if (trimExtension) {
          title = FileUtilRt.getNameWithoutExtension(title)
        }
      }

      return title
    }

    private fun getProgressIcon(): Icon {
      return AnimatedIcon.Default.INSTANCE
    }
  }
}
