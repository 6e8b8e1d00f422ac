/*
 * Tracks database sessions per project and data source, creating them on the event dispatch thread
 * through a factory picked by session type and the data source's single-connection flag. Opens and
 * closes are announced on topic. Every lookup goes through projectScopedSessions, which lazily
 * builds one ProjectSessions per project and ties its removal to project disposal. Facade lets
 * callers borrow a connection synchronously or run work asynchronously. It attaches a short-lived
 * TemporaryClient to a session, submits a FacadeWorkRequest through that client's message bus, and
 * uses TemporaryAuditor to turn errors or early job ends into a failed future. For
 * single-connection data sources, a thread-local reference with a count lets nested calls on one
 * thread reuse the held connection.
 */
package com.intellij.database.console.session

import com.intellij.database.DataBus
import com.intellij.database.Dbms
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.console.DatabaseServiceViewContributor
import com.intellij.database.console.JdbcConsole
import com.intellij.database.console.client.DatabaseSessionClient
import com.intellij.database.console.client.VisibleDatabaseSessionClient
import com.intellij.database.dataSource.AsyncUtil
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dataSource.InterruptibleDatabaseConnection
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.dataSource.url.JdbcUrlParserUtil
import com.intellij.database.datagrid.DataAuditor
import com.intellij.database.datagrid.DataProducer
import com.intellij.database.datagrid.DataRequest
import com.intellij.database.datagrid.GridDataHookUpManager
import com.intellij.database.remote.jdbc.RemoteConnection
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData
import com.intellij.database.remote.jdbc.RemoteSavepoint
import com.intellij.database.run.ConsoleRunConfiguration
import com.intellij.database.run.session.Session
import com.intellij.database.util.ErrorHandler
import com.intellij.database.util.GuardedRef
import com.intellij.database.util.SearchPath
import com.intellij.database.util.Version
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.messages.Topic
import com.intellij.util.ui.UIUtil

import java.sql.SQLException
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference

import javax.swing.Icon

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

/**
 * Kotlin object: the init block runs on first access to any member, so the listeners below are in
 * place before the first session is created.
 */
object DatabaseSessionManager {

  /**
   * ProjectSessions.remember publishes sessionOpened here, and the disposal hook it registers
   * publishes sessionClosed. Both use syncPublisher, so subscribers run on the publishing thread
   * before the call returns.
   */
  @JvmStatic
  @NotNull
  val topic: Topic<DatabaseSessionManagerListener> = Topic.create("database session manager topic",
                                                                  DatabaseSessionManagerListener::class.java)

  /**
   * Subscribes GlobalSessionStateListener to session-state events on the application bus, and
   * starts the service view's session listening, once per application.
   */
  init {
    DatabaseServiceViewContributor.listenSessions()
    val app = ApplicationManager.getApplication()
    app.messageBus.connect().subscribe(DatabaseSession.topic, GlobalSessionStateListener())
  }

  /**
   * Keyed by project. It is filled only by projectScopedSessions through putIfAbsent, so
   * concurrent first calls for a project agree on one ProjectSessions.
   */
  internal val projectSessions: ConcurrentMap<Project, ProjectSessions> = ConcurrentHashMap()

  @Nls
  private fun generateNameForSession(project: Project, dataSource: LocalDataSource): String {
    return generateNameForSession(project, dataSource, null)
  }

  /**
   * A null prefix yields the first free positive number among numeric titles, e.g. existing "1",
   * "2", "4" give "3", and no numeric titles give "1". With a prefix, the bare prefix is returned
   * if no session has exactly that title. Otherwise "prefix n" is returned, e.g. "Foo" and "Foo 1"
   * existing give "Foo 2".
   */
  @Nls
  private fun generateNameForSession(project: Project, dataSource: LocalDataSource, @Nls prefix: String?): String {
    // Only titles that can take part in numbering are kept: pure non-negative numbers when there
    // is no prefix, or titles starting with the prefix.
    val sessions = getSessions(project, dataSource)
      .filter { prefix == null && StringUtil.isNotNegativeNumber(it.title) || prefix != null && it.title.startsWith(prefix) }
      .map { it.title }
    // Adding "default" keeps the list non-empty, so with a null prefix generateIndex never returns
    // null; "default" itself has no trailing digits and is skipped as -1.
    val idx = Indexer.generateIndex((sessions + "default").distinct(), prefix)
    // The "1" fallback covers a null index when no prefix is given; a null index with a prefix
    // means the prefix itself is still free.
    return if (prefix == null) idx?.toString() ?: "1" else if (idx == null) prefix else "$prefix $idx"
  }

  @JvmStatic
  @Nullable
  fun findSession(@NotNull e: AnActionEvent): DatabaseSession? {
    val project = e.project ?: return null
    val session = e.getData(Session.SESSION_KEY)
    if (session is DatabaseSession) return session
    val console = JdbcConsole.findConsole(e)
    if (console != null) return console.session
    val client = GridDataHookUpManager.getInstance(project).getClient(e)
    return client?.session
  }


  @JvmStatic
  @NotNull
  fun getSessions(@NotNull project: Project): List<DatabaseSession> {
    return projectScopedSessions(project).sessions
      .filterNot { it.isInternal }
      .sortedBy { if (it.isService) 0 else 1 }
  }

  @JvmStatic
  @NotNull
  fun getSessions(@NotNull project: Project, @NotNull dataSource: LocalDataSource): List<DatabaseSession> = getSessions(project).filter {
    it.target == dataSource
  }

  @JvmStatic
  @NotNull
  fun getSession(@NotNull project: Project, @NotNull dataSource: LocalDataSource): DatabaseSession {
    return getSession(project, dataSource, null, false, title = null, SessionType.NOT_IMPORTANT)
  }

  @JvmStatic
  @NotNull
  fun getSession(@NotNull project: Project, @NotNull dataSource: LocalDataSource,
                 @Suppress("NlsSafe") @Nls @Nullable title: String?): DatabaseSession {
    val sessions = getSessions(project, dataSource)
    val session = sessions.firstOrNull { it.title == title }
    return session ?: getSession(project, dataSource, null, false, title)
  }

  @JvmStatic
  @NotNull
  fun getExactSession(@NotNull project: Project,
                      @NotNull dataSource: LocalDataSource,
                      @Nls @NotNull title: String): DatabaseSession {
    val sessions = getSessions(project, dataSource)
    val session = sessions.firstOrNull { it.title == title }
    return session ?: getSession(project, dataSource, null, false, title, SessionType.NEW)
  }

  @JvmStatic
  @NotNull
  fun openSession(@NotNull project: Project, @NotNull dataSource: LocalDataSource,
                  @Nls @Nullable title: String?): DatabaseSession {
    return getSession(project, dataSource, null, false, title = generateNameForSession(project, dataSource, title), SessionType.NEW)
  }

  @JvmStatic
  @NotNull
  fun facade(@NotNull project: Project,
             @NotNull dataSource: LocalDataSource,
             @Nullable credentialsStore: DatabaseCredentials?,
             @Nullable path: SearchPath? = null,
             @Nullable handler: ErrorHandler? = null,
             @NotNull department: DatabaseDepartment): Facade {
    return facade(project, dataSource, credentialsStore, path, false, handler, department)
  }

  @JvmStatic
  @NotNull
  fun facade(@NotNull project: Project,
             @NotNull dataSource: LocalDataSource,
             @Nullable credentialsStore: DatabaseCredentials?,
             @Nullable path: SearchPath?,
             silent: Boolean,
             @Nullable handler: ErrorHandler? = null,
             @NotNull department: DatabaseDepartment): Facade {
    return Facade(dataSource, credentialsStore, project, path, silent, handler, department)
  }

  @JvmStatic
  private fun getSession(@NotNull project: Project,
                         @NotNull dataSource: LocalDataSource,
                         @Nullable credentialsStore: DatabaseCredentials?,
                         silent: Boolean,
                         @Nls @Nullable title: String? = null,
                         type: SessionType = SessionType.NOT_IMPORTANT): DatabaseSession {
    val sessionTitle = if (title == "default") generateNameForSession(project, dataSource, "default") else title
    return projectScopedSessions(project).getSession(project, dataSource, credentialsStore, silent, sessionTitle, type)
  }

  /**
   * A throwaway ProjectSessions is built on every call. Only the caller whose putIfAbsent inserted
   * it registers the remover and subscribes it to data source storage, so that setup happens once
   * per project.
   */
  private fun projectScopedSessions(project: Project): ProjectSessions {
    val init = ProjectSessions(project)
    val scopedSessions = projectSessions.putIfAbsent(project, init)
    if (scopedSessions == null) {
      Disposer.register(project, ProjectSessionsRemover(project))
      init.init()
    }
    return scopedSessions ?: init
  }

  /**
   * Holds the factories and the live sessions of one project. Creation runs on the event dispatch
   * thread, while the sessions set is read from any thread.
   */
  internal class ProjectSessions(private val project: Project) {
    /**
     * One Factories per data source. It is touched only inside onEdt in getSession, so all access
     * stays on the event dispatch thread.
     */
    internal val map: MutableMap<LocalDataSource, Factories> = HashMap()

    /**
     * Backed by a concurrent map because getSessions reads it from callers' threads while disposal
     * hooks remove entries.
     */
    @NotNull
    val sessions: MutableSet<DatabaseSession> = Collections.newSetFromMap(ConcurrentHashMap<DatabaseSession, Boolean>())

    @NotNull
    fun getSession(@NotNull project: Project,
                   @NotNull dataSource: LocalDataSource,
                   @Nullable credentialsStore: DatabaseCredentials?,
                   silent: Boolean,
                   @Nls @Nullable title: String?,
                   @NotNull sessionType: SessionType = SessionType.NOT_IMPORTANT): DatabaseSession {
      // Steps run on the event dispatch thread, blocking the caller if needed: pick the factory,
      // get or create the session, parent it to the project, then record it and announce it.
      return onEdt {
        remember(index(getFactories(dataSource)
                         .chooseOneFor(dataSource, sessionType)
                         .instance(project, dataSource, credentialsStore, silent, title)))
      }
    }

    fun init() {
      // Listens to the project's data source storage so that RemovedDataSourceListener can react
      // to this ProjectSessions' data sources.
      project.messageBus.connect().subscribe(DataSourceStorage.TOPIC, RemovedDataSourceListener(this))
    }

    /**
     * A session already in the set is returned as is, which keeps the shared single-connection
     * session from being announced or hooked twice.
     */
    private fun remember(session: DatabaseSession): DatabaseSession {
      if (sessions.contains(session)) return session
      // On disposal of the session, it leaves the set and sessionClosed is published, so the set
      // holds only live sessions.
      Disposer.register(session, Disposable {
        sessions.remove(session)
        ApplicationManager.getApplication().messageBus.syncPublisher(topic).sessionClosed(session)
      })
      sessions.add(session)
      ApplicationManager.getApplication().messageBus.syncPublisher(topic).sessionOpened(session)
      return session
    }

    private fun getFactories(dataSource: LocalDataSource): Factories = map.getOrPut(dataSource) { Factories() }

    /**
     * Making the project the session's disposal parent means closing the project disposes every
     * session it created, which also fires the hook set in remember.
     */
    private fun <T : DatabaseSession> index(session: T): T {
      if (sessions.contains(session)) return session
      Disposer.register(project, session)
      return session
    }
  }

  /**
   * Each method creates or returns a session for a data source. The second form also takes
   * credentials and a silent flag, which MultiConnection passes on to the session kernel.
   */
  interface Factory {
    @NotNull
    fun instance(@NotNull project: Project,
                 @NotNull dataSource: LocalDataSource,
                 @Suppress("NlsSafe") @Nls @Nullable title: String? = null): DatabaseSession

    @NotNull
    fun instance(@NotNull project: Project,
                 @NotNull dataSource: LocalDataSource,
                 @Nullable credentialsStore: DatabaseCredentials?,
                 silent: Boolean,
                 @Suppress("NlsSafe") @Nls @Nullable title: String? = null): DatabaseSession
  }

  /**
   * Runs the computation on the event dispatch thread and waits for its result; on that thread it
   * runs directly.
   */
  internal fun <T> onEdt(computable: () -> T): T =
    UIUtil.invokeAndWaitIfNeeded(FunctionComputable(computable))

  internal object Indexer {
    // Returns the smallest positive index not yet taken, walking titles in NaturalTitleOrder. E.g.
    // indices 1, 2, 4 raise index to 3, and 4 > 3 returns 3; indices 1, 2 return 3. An empty list
    // returns null.
    fun generateIndex(@NotNull sessions: List<String>, @Nullable prefix: String? = null): Long? {
      if (sessions.isNotEmpty()) {
        // With a prefix, null means the bare prefix title is unused, so the caller can take it
        // without a number.
        if (prefix != null && sessions.none { it == prefix }) return null
        var index = 1L
        val sortedSessions = sessions.sortedWith(NaturalTitleOrder)
        sortedSessions.forEach { session ->
          val idxOfSession = retrieveIndex(session, prefix)
          // Titles with no trailing number, e.g. the bare prefix or "default", do not affect the
          // index.
          if (idxOfSession == -1L) return@forEach
          if (idxOfSession == index) {
            index++
          }
          // A gap was found: the current index is free.
          if (idxOfSession > index) {
            return index
          }
        }
        return index
      }

      return null
    }

    // Reads the trailing digit run of the title after the prefix. E.g. with prefix "default",
    // "default 2" gives " 2", the scan stops at the space (idx 0), and substring(0 + 7 + 1) yields
    // "2". A title without digits gives an empty string and -1.
    private fun retrieveIndex(session: String, prefix: String?): Long {
      val title = (if (prefix == null) session else session.substringAfter(prefix)).toCharArray()

      var idx = title.size - 1
      while (idx > -1 && idx < title.size) {
        if (!title[idx].isDigit()) break
        idx--
      }
      // When the session starts with the prefix, the offset is shifted by prefix length plus one
      // to index into the full session string; otherwise idx + 1 is used directly.
      return session.substring(if (prefix != null && session.startsWith(prefix)) idx + prefix.length + 1 else idx + 1).toLongOrNull()
        ?: -1
    }
  }

  /**
   * One instance per data source per project, so each data source has its own shared
   * single-connection session.
   */
  internal class Factories {
    private val singleConnection = SingleConnection(MultiConnection)

    @NotNull
    fun chooseOneFor(@NotNull dataSource: LocalDataSource, @NotNull sessionType: SessionType): Factory {
      // SERVICE always shares the single connection. NOT_IMPORTANT shares it only when the data
      // source is in single-connection mode. NEW always gets a separate session.
      return if (sessionType === SessionType.SERVICE || (dataSource.isSingleConnection && sessionType === SessionType.NOT_IMPORTANT)) {
        singleConnection
      }
      else MultiConnection
    }
  }

  /**
   * Caller's demand on sharing: SERVICE wants the shared session, NEW wants a fresh one,
   * NOT_IMPORTANT follows the data source setting.
   */
  enum class SessionType {
    SERVICE,
    NOT_IMPORTANT,
    NEW
  }

  /**
   * Links a Facade request's future to what happens on the client's data bus: errors before the
   * connection is handed over fail the future, and the end of the job disposes the temporary
   * client.
   */
  internal class TemporaryAuditor<T>(private val stage: CompletableFuture<T>,
                                     private val client: DatabaseSessionClient,
                                     private val handler: ErrorHandler?) : DataAuditor.Adapter() {
    @Volatile
    private var connected: Boolean = false

    @Volatile
    private var wasError = false

    /**
     * Set by jobSubmitted; perform reads it right after processRequest returns and cancels the
     * future if it is still false.
     */
    var submitted: Boolean = false

    /**
     * Every error goes to the handler and sets wasError. Only while not yet connected does it also
     * fail the future.
     */
    override fun error(@NotNull context: DataRequest.Context, @Nullable message: String?, @Nullable th: Throwable?) {
      handler?.addError(message, th)
      wasError = true
      if (connected) return
      // With a handler, the error has already been reported, so a plain cancellation is used.
      // Without a message, the throwable itself is used when present; otherwise the message is
      // wrapped.
      val e = when {
        handler != null -> ProcessCanceledException()
        message == null -> th ?: ProcessCanceledException()
        else -> RuntimeException(message)
      }
      stage.completeExceptionally(e)
    }

    /**
     * Calling this switches the auditor to connected mode, after which later errors are only
     * recorded and no longer complete the future.
     */
    fun hasErrors(): Boolean {
      connected = true
      return wasError
    }

    override fun jobSubmitted(@NotNull request: DataRequest, @NotNull producer: DataProducer) {
      submitted = true
    }

    /**
     * If the job ends without completing the future, callers get a cancellation instead of waiting
     * forever. The client is disposed in every case.
     */
    override fun jobFinished(@NotNull request: DataRequest, @NotNull producer: DataProducer) {
      if (!stage.isDone) {
        stage.completeExceptionally(ProcessCanceledException())
      }
      Disposer.dispose(client)
    }
  }

  /**
   * Delegates each connection call to the wrapped connection, but reports the client's department
   * and routes interrupt through the client's bus.
   */
  internal data class ConnectionWithClient(private val connection: DatabaseConnection, private val client: DatabaseSessionClient)
    : DatabaseConnection, SmartStatements.PurposedConnection, InterruptibleDatabaseConnection {

    override val department: DatabaseDepartment
      get() = client.department

    @Throws(SQLException::class)
    override fun commit() = connection.commit()

    @NotNull
    override fun getAuditService(): AdvancedAuditService = connection.getAuditService()

    @Throws(SQLException::class)
    override fun getAutoCommit(): Boolean = connection.getAutoCommit()

    @NotNull
    override fun getConfiguration(): ConsoleRunConfiguration = connection.getConfiguration()

    @NotNull
    override fun getConnectionPoint(): DatabaseConnectionPoint = connection.getConnectionPoint()

    @NotNull
    override fun getDbms(): Dbms = connection.getDbms()

    @NotNull
    override fun getDriverVersion(): Version = connection.getDriverVersion()

    @NotNull
    override fun getRemoteConnection(): RemoteConnection = connection.getRemoteConnection()

    @Nullable
    @Throws(SQLException::class)
    override fun getRemoteMetaData(): RemoteDatabaseMetaData? = connection.getRemoteMetaData()

    @NotNull
    override fun getRequestor(): ConnectionRequestor = connection.getRequestor()

    @NotNull
    override fun getVersion(): Version = connection.getVersion()

    @Throws(SQLException::class)
    override fun isReadOnly(): Boolean = connection.isReadOnly()

    override fun releaseSavepoint(@NotNull savepoint: RemoteSavepoint) = connection.releaseSavepoint(savepoint)

    @Throws(SQLException::class)
    override fun rollback() = connection.rollback()


    override fun rollback(@NotNull savepoint: RemoteSavepoint) = connection.rollback(savepoint)


    @Throws(SQLException::class)
    override fun setAutoCommit(autoCommit: Boolean) = connection.setAutoCommit(autoCommit)


    @Throws(SQLException::class)
    override fun setReadOnly(only: Boolean) = connection.setReadOnly(only)


    @Throws(SQLException::class)
    override fun setSavepoint(): RemoteSavepoint = connection.setSavepoint()

    /**
     * Interrupting sends a Cancel request for this client to the session's data producer instead
     * of acting on the connection directly.
     */
    override fun interrupt() {
      client.messageBus.dataProducer.processRequest(DataRequest.Cancel(client))
    }
  }

  /**
   * Creates a separate MessageBusSession for each request. A null title is replaced with the next
   * free number from generateNameForSession.
   */
  private object MultiConnection : Factory {

    @NotNull
    override fun instance(@NotNull project: Project, @NotNull dataSource: LocalDataSource,
                          @Suppress("NlsSafe") @Nls @Nullable title: String?): DatabaseSession {
      val sessionTitle = title ?: generateNameForSession(project, dataSource)
      return MessageBusSession(project, dataSource, MessageBusSession.NaturalKernel(project, sessionTitle, dataSource, null, false), sessionTitle)
    }

    @NotNull
    override fun instance(@NotNull project: Project,
                          @NotNull dataSource: LocalDataSource,
                          @Nullable credentialsStore: DatabaseCredentials?,
                          silent: Boolean,
                          @Suppress("NlsSafe") @Nls @Nullable title: String?): DatabaseSession
    {
      val sessionTitle = title ?: generateNameForSession(project, dataSource)
      return MessageBusSession(project, dataSource, MessageBusSession.NaturalKernel(project, sessionTitle, dataSource, credentialsStore, silent), sessionTitle)
    }
  }

  /**
   * Caches one session made by the wrapped factory and returns it for every request, ignoring the
   * title.
   */
  internal class SingleConnection(
    @NotNull private val honestFactory: DatabaseSessionManager.Factory) : DatabaseSessionManager.Factory {
    /**
     * Created on first request; SharedSessionReset is registered under the session's disposal.
     */
    internal var session: DatabaseSession? = null


    @NotNull
    override fun instance(@NotNull project: Project, @NotNull dataSource: LocalDataSource,
                          @Nullable title: String?): DatabaseSession {
      return session(project, dataSource, null, false)
    }

    @NotNull
    override fun instance(@NotNull project: Project,
                          @NotNull dataSource: LocalDataSource,
                          @Nullable credentialsStore: DatabaseCredentials?,
                          silent: Boolean,
                          @Nullable title: String?): DatabaseSession {
      return session(project, dataSource, credentialsStore, silent)
    }

    private fun session(project: Project,
                        dataSource: LocalDataSource,
                        credentialsStore: DatabaseCredentials?,
                        silent: Boolean): DatabaseSession {
      // Fails fast off the event dispatch thread, where the unsynchronized check-then-create on
      // session runs.
      ApplicationManager.getApplication().assertIsDispatchThread()

      if (session == null) {
        // Created with an empty title. Credentials and silent come only from the first request
        // that creates it.
        session = honestFactory.instance(project, dataSource, credentialsStore, silent, "")
        Disposer.register(session!!, SharedSessionReset(this))
      }
      return session!!
    }
  }

  /**
   * Short-lived, invisible client that a Facade attaches to a session for one piece of work. It is
   * ephemeral, never asks for attention, and reports itself inactive once disposed.
   */
  private class TemporaryClient(private val session: DatabaseSession,
                                private val department: DatabaseDepartment,
                                private val path: SearchPath?) : VisibleDatabaseSessionClient, DataRequest.CustomSearchPathOwner {

    override fun getSession(): DatabaseSession = session


    /**
     * Both title and display name come from the department name.
     */
    private val title: String = department.getDepartmentName()

    @Volatile
    private var disposed = false

    /**
     * Sees only the session bus traffic meant for this client, so the auditor and requests added
     * by perform stay scoped to it.
     */
    private val messageBus: DataBus.Consuming = session.messageBus.filterFor(this)

    @Nullable
    override fun getIcon(): Icon? = department.icon

    override fun getShowOnActivity(): Boolean = false

    @NotNull
    override fun getTitle(): String = title

    override fun getTxIsolation(): Int = session.txIsolation

    /**
     * Isolation is read from the session but cannot be changed through this client.
     */
    override fun setTxIsolation(isolation: Int) {
      throw UnsupportedOperationException()
    }

    override fun showOnAttention(@NotNull context: DataRequest.Context): Boolean = false

    override fun detached(@NotNull trigger: DatabaseSessionClient.DetachTrigger) {}

    override fun focusOnError(@NotNull context: DataRequest.Context): Boolean = false

    override fun isActive(): Boolean = !disposed

    override fun isValid(): Boolean = !disposed

    @NotNull
    override fun getDepartment(): DatabaseDepartment = department

    @Nullable
    override fun getSearchPath(): SearchPath? = path

    @NotNull
    override fun getCurrentTx(): DataRequest.TxMarker = session.currentTx

    @NotNull
    override fun getDisplayName(): String = title

    @NotNull
    override fun getMessageBus(): DataBus.Consuming = messageBus

    override fun isEphemeral(): Boolean = true

    override fun setAutoCommit(autoCommit: Boolean) = session.setAutoCommit(autoCommit)

    /**
     * Only marks the client disposed; isActive and isValid turn false afterwards.
     */
    override fun dispose() {
      disposed = true
    }
  }

  /**
   * Runs database work for one data source, department and optional search path. Each call creates
   * a temporary client on a session chosen from the department, unless a single-connection
   * reference is already held on the current thread.
   */
  class Facade(@NotNull val dataSource: LocalDataSource,
               @Nullable private val credentialsStore: DatabaseCredentials?,
               @NotNull private val project: Project,
               @Nullable private val path: SearchPath? = null,
               private val silent: Boolean = false,
               @Nullable private val handler: ErrorHandler? = null,
               @NotNull private val department: DatabaseDepartment) {

    /**
     * Used for multi-connection data sources: current is always null and save/remove do nothing,
     * so every connection() call submits a new request.
     */
    private object MultipleSessionsRouter : ConnectionsRouter {

      override var current: ConnectionReference? = null
        private set

      override fun save(@NotNull reference: ConnectionReference) {}

      override fun remove() {}
    }

    /**
     * Used for single-connection data sources: remembers the held reference per thread, so nested
     * calls on the same thread reuse it.
     */
    private class SingleSessionRouter : ConnectionsRouter {

      private val localRefs = ThreadLocal<ConnectionReference>()

      override val current: ConnectionReference?
        get() = localRefs.get()

      override fun save(@NotNull reference: ConnectionReference) {
        localRefs.set(reference)
      }

      override fun remove() {
        localRefs.remove()
      }
    }

    /**
     * Guard handed to callers for a reference. Construction adds one to its count, and close
     * removes one.
     */
    private class Lockpick(@NotNull reference: ConnectionReference,
                           private val router: ConnectionsRouter)
      : GuardedRef<ConnectionInfo>(reference.resource) {

      @NotNull
      val reference: ConnectionReference

      init {
        this.reference = reference
        reference.referenced += 1
      }

      /**
       * When the last guard on a reference closes, the thread-local entry is cleared, and the
       * latch is counted down even if clearing throws, which lets HeldConnectionWork release the
       * connection.
       */
      override fun close(@NotNull resource: ConnectionInfo) {
        reference.referenced -= 1
        if (reference.referenced != 0) return
        try {
          router.remove()
        }
        finally {
          reference.engineLatch?.countDown()
        }

      }
    }

    private interface ConnectionsRouter {
      val current: ConnectionReference?

      fun save(@NotNull reference: ConnectionReference)

      fun remove()
    }

    private companion object {
      /**
       * Shared by all Facade instances; choose picks one of the two by the data source's
       * single-connection flag.
       */
      @NotNull
      val routers = Routers(MultipleSessionsRouter, SingleSessionRouter())
    }

    /**
     * Borrows a connection, runs work through compute, and closes the guard when done, releasing
     * the connection when no other guard on this thread holds it.
     */
    fun <T> runSync(@NotNull work: (InterruptibleDatabaseConnection) -> T): T {
      return connection().use {
        with(it.get()) {
          compute(work, connection, context)
        }
      }
    }

    @NotNull
    fun <T> runAsync(@NotNull work: (DatabaseConnection) -> T): CompletionStage<T> {
      val future = CompletableFuture<T>()
      return perform(future) {
        val reference = ConnectionReference(it)
        // Starting at 1 means nested Lockpick closes never bring the count to zero, so only the
        // finally below clears the router.
        reference.referenced += 1
        val router = routers.choose(dataSource)
        router.save(reference)
        try {
          compute(work, it.connection, it.context)
        }
        finally {
          router.remove()
        }
      }
    }

    @Throws(Exception::class)
    fun connect(): GuardedRef<DatabaseConnection> {
      val connection = connection()
      return FacadeConnectionRef(connection, connection.get().connection)
    }

    /**
     * Reuses the thread's held connection after checkBounds. Otherwise it submits
     * HeldConnectionWork and blocks until that work hands back a connection, keeping it held until
     * the latch counts down.
     */
    private fun connection(): GuardedRef<ConnectionInfo> {
      val router = routers.choose(dataSource)
      val current = router.current
      if (current != null) {
        checkBounds(current.resource)
        return Lockpick(current, router)
      }
      else {
        // Kept in the new reference and counted down by the last Lockpick close.
        val latch = CountDownLatch(1)
        // emptyFuture is only the future for perform; its failure is forwarded through
        // FailedConnectionHandler, which is given resultFuture.
        val emptyFuture = CompletableFuture<ConnectionInfo>()
        val resultFuture = CompletableFuture<ConnectionInfo>()
        emptyFuture.exceptionally(FailedConnectionHandler(resultFuture))
        perform(emptyFuture, HeldConnectionWork(resultFuture, latch))
        try {
          // Blocks the calling thread until HeldConnectionWork completes resultFuture or a failure
          // is forwarded.
          val result = resultFuture.get()
          val reference = ConnectionReference(result, latch)
          router.save(reference)
          return Lockpick(reference, router)
        }
        catch (e: ExecutionException) {
          // Callers see the underlying cause; a missing cause becomes a cancellation.
          throw e.cause ?: ProcessCanceledException()
        }
      }
    }

    /**
     * Only a reused connection is checked. Throws if the caller's search path falls outside what
     * the held connection points at, according to JdbcUrlParserUtil.outOfBounds.
     */
    private fun checkBounds(@NotNull info: ConnectionInfo) {
      if (path == null) return
      val connectionPoint = info.connection.connectionPoint
      val searchPath = info.context.searchPath

      if (!JdbcUrlParserUtil.outOfBounds(connectionPoint, searchPath?.current, path.current)) return
      throw IllegalStateException(
        "Cannot switch a database. The connection is used by another client. Disable the single connection mode and try again")
    }

    @NotNull
    fun client(): DatabaseSessionClient {
      val sessionType = if (department.isService()) SessionType.SERVICE else SessionType.NOT_IMPORTANT
      val session = getSession(project, dataSource, credentialsStore, silent, null, sessionType)
      return client(session)
    }


    @NotNull
    fun client(@NotNull session: DatabaseSession): VisibleDatabaseSessionClient {
      val client = TemporaryClient(session, department, path)
      session.attach(client)
      return client
    }


    /**
     * referenced counts live holders of this connection; it is mutated without locking, on the
     * thread that owns the reference.
     */
    private data class ConnectionReference(@NotNull val resource: ConnectionInfo,
                                           @Nullable val engineLatch: CountDownLatch? = null) {
      var referenced: Int = 0
    }

    private data class Routers(private val multi: MultipleSessionsRouter, private val single: SingleSessionRouter) {
      @NotNull
      fun choose(@NotNull dataSource: LocalDataSource): ConnectionsRouter =
        if (dataSource.isSingleConnection) single else multi
    }

    /**
     * The connection handed to work together with the request context that compute uses for error
     * reporting.
     */
    internal data class ConnectionInfo(
      @NotNull val connection: InterruptibleDatabaseConnection,
      @NotNull val context: DataRequest.Context
    )

    /**
     * Creates a client, attaches an auditor bound to the future, and submits the work. If anything
     * throws, or the request was not submitted by the time processRequest returns, the client is
     * disposed and the future cancelled. Otherwise completing the future is up to the request and
     * the auditor.
     */
    private fun <T> perform(future: CompletableFuture<T>,
                            work: (ConnectionInfo) -> T): CompletableFuture<T> {
      var submitted = false
      /**
       * Held in a reference so that the catch block and FacadeWorkRequest can reach the client
       * even if client() itself failed before set.
       */
      val sessionClient = AtomicReference<DatabaseSessionClient?>(null)
      try {
        val newClient = client()
        sessionClient.set(newClient)
        val auditor = TemporaryAuditor(future, newClient, handler)
        newClient.messageBus.addAuditor(auditor)
        newClient.messageBus.dataProducer.processRequest(
          FacadeWorkRequest(auditor, future, work, sessionClient, newClient))
        submitted = auditor.submitted
      }
      catch (e: Throwable) {
        // Disposes only if a client was created, cancels the future, then rethrows the original
        // error.
        sessionClient.get()?.let(Disposer::dispose)
        future.completeExceptionally(ProcessCanceledException())
        throw e
      }
      if (!submitted) {
        sessionClient.get()?.let(Disposer::dispose)
        future.completeExceptionally(ProcessCanceledException())
      }
      return future
    }

    /**
     * Callers only ever see ProcessCanceledException: existing ones pass through and any other
     * exception is wrapped.
     */
    private fun <T, C : DatabaseConnection> compute(work: (C) -> T, connection: C, context: DataRequest.Context): T {
      try {
        return work(connection)
      }
      catch (e: ProcessCanceledException) {
        throw e
      }
      catch (e: Exception) {
        // Cancellations are not reported, so only real failures reach the context's error
        // reporting before being wrapped.
        if (!AsyncUtil.isCancellation(e)) context.reportException(e, null)
        throw ProcessCanceledException(e)
      }
    }
  }


}
