/*
 * Runs an SQL debug session over a database console. The companion decides whether debugging
 * applies to a statement or routine, builds a runner around a debugger controller and a data
 * request, and launches it through the debug executor. The runner adds an auditor to the
 * transaction owner's message bus so the controller hears when the watched request's statements
 * start and end. On execute it starts an XDebug session, sends an auxiliary ping request, submits
 * the real request only after the ping succeeds, and closes when the ping fails or the request is
 * processed.
 */
package com.intellij.database.debugger

import com.intellij.database.DbmsExtension
import com.intellij.database.console.session.DatabaseSession
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.datagrid.DataAuditor
import com.intellij.database.datagrid.DataRequest
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.run.audit.DatabaseSessionLogger
import com.intellij.database.script.ScriptModel
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.SearchPath
import com.intellij.execution.ExecutionException
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.suggested.range
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.sql.psi.SqlStatement
import com.intellij.util.containers.JBIterable
import com.intellij.util.text.UniqueNameGenerator
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Instances come from the companion's createRunner overloads, and startDebugProcess hands one to
 * SqlDebugProgramRunner, which calls execute.
 */
interface SqlDebugSessionRunner {
  fun execute(environment: ExecutionEnvironment): Promise<RunContentDescriptor>

  /**
   * The callback called when the debug session has been finished.
   */
  var onFinish: (() -> Unit)?

  private class Runner(marker: RangeMarker?, transactionOwner: DataRequest.OwnerEx, controller: SqlDebugController,
                       consoleDatabaseSession: DatabaseSession, executingRequest: DataRequest?) : SqlDebugSessionRunner {

    private val transactionOwner: DataRequest.OwnerEx
    private val controller: SqlDebugController
    private val consoleDatabaseSession: DatabaseSession
    private val executingRequest: DataRequest?
    private val disposable: Disposable
    // Sees every statement on the owner's bus but reacts only to contexts belonging to
    // executingRequest.
    private val auditor: MyAdapter

    // The auditor is registered as a child of the marker-based disposable, so the auditor is
    // disposed whenever that disposable is.
    init {
      this.disposable = DebugRangeMarkerDisposable(marker)
      this.transactionOwner = transactionOwner
      this.controller = controller
      this.consoleDatabaseSession = consoleDatabaseSession
      this.executingRequest = executingRequest
      this.auditor = MyAdapter()
      transactionOwner.getMessageBus().addAuditor(this.auditor)
      Disposer.register(this.disposable, this.auditor)
    }

    private inner class MyAdapter : DataAuditor.Adapter(), Disposable {
      private fun isApplicable(context: DataRequest.Context): Boolean {
        // Reference identity: contexts of the ping request or any other request on the same bus
        // are ignored, so debugBegin and debugEnd bracket only the script's statements.
        return context.request === executingRequest
      }

      override fun beforeStatement(context: DataRequest.Context) {
        if (isApplicable(context)) {
          controller.debugBegin()
        }
      }

      override fun afterStatement(context: DataRequest.Context) {
        if (isApplicable(context)) {
          controller.debugEnd()
        }
      }

      /**
       * Empty on purpose: the type is Disposable only so it can be parented under the runner's
       * disposable.
       */
      override fun dispose() {}
    }

    // Fired directly on the busy path of execute, or through a FinishOnDispose wrapper when close
    // runs.
    override var onFinish: (() -> Unit)? = null

    /**
     * Start and run the Debug Session.
     *
     * @param environment the environment to run the Debug Session within.
     * @return the descriptor of the running Debug Session, or a promise of null if the console session is busy.
     */
    @Throws(ExecutionException::class)
    override fun execute(environment: ExecutionEnvironment): Promise<RunContentDescriptor> {
      // A busy console gets no session: the disposable is torn down, onFinish fires at once and
      // the promise resolves to null; controller.close is not called on this path.
      if (!consoleDatabaseSession.isIdle) {
        Disposer.dispose(disposable)
        onFinish?.invoke()
        return Promises.resolvedPromise<RunContentDescriptor>(null)
      }
      val session: XDebugSession = XDebuggerManager.getInstance(consoleDatabaseSession.project)
        .startSession(environment, controller.starter)
      // Ties the marker disposable, and with it the auditor, to the debug console view's lifetime.
      Disposer.register(session.consoleView, disposable)
      // getReady runs before startTheRequestSequence, so it precedes the ping and any
      // beforeStatement event of the script.
      controller.getReady()
      startTheRequestSequence(session.consoleView)
      return Promises.resolvedPromise<RunContentDescriptor>(session.runContentDescriptor)
    }

    private fun startTheRequestSequence(consoleView: ConsoleView) {
      // The ping is built even when there is no script request, but on that path it is never
      // submitted.
      val ping = controller.AuxiliaryRequest(transactionOwner)
      if (executingRequest == null) {
        // A null request means the factory found no script model, for example a file with no
        // statements and no range marker.
        consoleView.print("Cannot find script to execute.", ConsoleViewContentType.LOG_ERROR_OUTPUT)
        close()
        return
      }
      val producer = transactionOwner.messageBus.dataProducer
      // The script request is submitted only from the ping's success callback, so it always waits
      // for the ping. A failed ping closes the session without running the script.
      ping.promise.onSuccess { producer.processRequest(executingRequest) }
      ping.promise.onError { close() }
      // Normal shutdown: once the script request is processed, close releases onFinish and the
      // controller.
      executingRequest.promise.onProcessed { close() }
      producer.processRequest(ping)
    }

    // onFinish is wrapped in FinishOnDispose and that wrapper is disposed immediately; the
    // controller is closed afterwards in both cases.
    private fun close() {
      if (onFinish != null) {
        Disposer.dispose(FinishOnDispose(onFinish!!))
      }
      controller.close()
    }
  }

  companion object {
    /**
     * Facades are looked up per DBMS of the data source.
     */
    private val FACADE_EP = DbmsExtension<SqlDebuggerFacade>("com.intellij.database.debuggerFacade")

    @JvmStatic
    fun checkDebuggerAvailability(localDataSource: LocalDataSource,
                                  facade: SqlDebuggerFacade,
                                  element: PsiElement): SqlDebugAvailability {
      // Uses the outermost enclosing statement, so an element deep inside a nested statement is
      // judged by the full top-level statement.
      val stmt = PsiTreeUtil.getTopmostParentOfType(element, SqlStatement::class.java)
      if (stmt == null) return SqlDebugAvailability.DEBUGGER_INAPPLICABLE
      if (!facade.isApplicableToDebugStatement(stmt)) return SqlDebugAvailability.DEBUGGER_INAPPLICABLE

      // Applicable statements become ENABLED or DISABLED depending on whether the facade can debug
      // this data source; both remain visible.
      return if (facade.canDebug(localDataSource)) SqlDebugAvailability.DEBUGGER_ENABLED else SqlDebugAvailability.DEBUGGER_DISABLED
    }

    @JvmStatic
    fun checkDebuggerAvailability(dataSource: DasDataSource?, routine: BasicSourceAware?): SqlDebugAvailability {
      // Checks run in order: ABSENT when there is no local data source or facade, INAPPLICABLE
      // when the routine is null or unsupported, and only then ENABLED or DISABLED. For example, a
      // present facade with a null routine gives INAPPLICABLE.
      val localDataSource = if (dataSource != null) DbImplUtil.getMaybeLocalDataSource(dataSource) else null
      if (localDataSource == null) return SqlDebugAvailability.DEBUGGER_ABSENT

      val facade = localDataSource.obtainDebuggerFacadeWhenApplicable()
      if (facade == null) return SqlDebugAvailability.DEBUGGER_ABSENT
      if (routine == null) return SqlDebugAvailability.DEBUGGER_INAPPLICABLE
      if (!facade.isApplicableToDebugRoutine(routine)) return SqlDebugAvailability.DEBUGGER_INAPPLICABLE
      return if (facade.canDebug(localDataSource)) SqlDebugAvailability.DEBUGGER_ENABLED else SqlDebugAvailability.DEBUGGER_DISABLED
    }

    @JvmStatic
    fun LocalDataSource.obtainDebuggerFacadeWhenApplicable(): SqlDebuggerFacade? {
      // Null both when the SQL debugger setting is off and when no facade is registered for this
      // DBMS.
      return if (!sqlDebuggerIsEnabled()) null else FACADE_EP.forDbms(this.dbms)
    }

    @JvmStatic
    fun startDebugProcess(transactionOwner: DataRequest.OwnerEx,
                          consoleDatabaseSession: DatabaseSession,
                          scriptIsMeaningful: Boolean,
                          virtualFile: VirtualFile,
                          rangeMarker: RangeMarker?,
                          searchPath: SearchPath?,
                          consoleTitle: String,
                          requestFactory: (ScriptModel<*>) -> DataRequest) {
      val project = consoleDatabaseSession.project
      val dataSource = consoleDatabaseSession.target
      // The ScriptModel factory resolves to the public overload, which builds the model from the
      // range marker or the file's first statement.
      val sqlDebugSessionRunner = createRunner(transactionOwner, consoleDatabaseSession, scriptIsMeaningful, virtualFile,
                                               rangeMarker, searchPath, requestFactory)
      val contentManager = RunContentManager.getInstance(project)
      val existingTitles = JBIterable.from(contentManager.allDescriptors).map(RunTabTitle).toSet()
      // Titles already used by run tabs are avoided by appending a number in parentheses; this
      // unique title is used when reporting a failure.
      val uniqueTitle = UniqueNameGenerator.generateUniqueName(consoleTitle, "", "", " (", ")", UnusedTitleCondition(existingTitles))
      val executor = DefaultDebugExecutor.getDebugExecutorInstance()
      try {
        val asyncRunner = SqlDebugProgramRunner(sqlDebugSessionRunner)
        val environment = ExecutionEnvironmentBuilder(project, executor)
          .runProfile(SqlDebugProfile(consoleTitle, dataSource.icon))
          .runner(asyncRunner)
          .build()
        // May throw ExecutionException, which is caught below and shown in the debug tool window.
        asyncRunner.execute(environment)
      }
      catch (e: ExecutionException) {
        ExecutionUtil.handleExecutionError(project, executor.toolWindowId, uniqueTitle, e)
      }
    }

    /**
     * Returns the script model for the range to debug, or null only when firstOnly is set, no
     * marker is given and the script has no statements.
     */
    fun obtainActualScriptModel(project: Project,
                                virtualFile: VirtualFile,
                                firstOnly: Boolean,
                                rangeMarker: RangeMarker? = null): ScriptModel<*>? {
      val documentManager = FileDocumentManager.getInstance()
      val document = documentManager.getCachedDocument(virtualFile)

      if (document != null) {
        // Saves the cached document first, so the script model built from the file reflects
        // unsaved edits.
        WriteAction.runAndWait(SaveDocumentRunnable<RuntimeException>(document, documentManager))
      }
      val sm = SqlPsiFacade.getInstance(project).createScriptModel(virtualFile, null)
      // A valid marker range always wins over the fallbacks below.
      var r = rangeMarker?.range
      if (firstOnly) {
        if (r == null) r = sm.statements().firstOrNull()?.range()
      }
      else {
        if (r == null) r = sm.textRange
        // Last fallback: the whole file, from offset 0 to its length.
        if (r == null) r = TextRange(0, virtualFile.length.toInt())
      }
      return if (r == null) null else sm.subModel(r)
    }

    private fun createRunner(transactionOwner: DataRequest.OwnerEx,
                             consoleDatabaseSession: DatabaseSession,
                             scriptIsMeaningful: Boolean,
                             virtualFile: VirtualFile? = null,
                             rangeMarker: RangeMarker? = null,
                             searchPath: SearchPath? = null,
                             requestFactory: () -> DataRequest?): SqlDebugSessionRunner {
      val target = consoleDatabaseSession.target
      // Precondition: a facade must exist for the target's DBMS, or the !! throws; the
      // availability checks above are the way to confirm this.
      val facade = FACADE_EP.forDbms(target.dbms)!!
      val controller = facade.createController(consoleDatabaseSession.project, consoleDatabaseSession.target, transactionOwner,
                                               scriptIsMeaningful, virtualFile,
                                               rangeMarker, searchPath)
      // The request is created eagerly, before any session starts; with the file-based factory
      // this already saves the document and parses the script.
      val executingRequest = requestFactory()
      // Marks the debugged request as silent for the session logger.
      DatabaseSessionLogger.SILENT_REQUEST.set(executingRequest, true)
      return Runner(rangeMarker, transactionOwner, controller, consoleDatabaseSession, executingRequest)
    }

    /**
     * Creates a SqlDebugSessionRunner
     *
     * @param transactionOwner      the data request owner
     * @param consoleDatabaseSession  the console session to debug on
     * @param virtualFile           the virtual file containing the script
     * @param rangeMarker           the range marker of debugged region or null
     * @param searchPath            the current search path
     * @param requestFactory        the factory to create requests to execute
     * @return a new SqlDebugSessionRunner
     */
    fun createRunner(transactionOwner: DataRequest.OwnerEx,
                     consoleDatabaseSession: DatabaseSession,
                     scriptIsMeaningful: Boolean,
                     virtualFile: VirtualFile,
                     rangeMarker: RangeMarker?,
                     searchPath: SearchPath?,
                     requestFactory: (ScriptModel<*>) -> DataRequest?): SqlDebugSessionRunner {
      // Adapts a ScriptModel factory into a supplier. A missing model yields a null request, which
      // later leads to the "Cannot find script to execute." path.
      return createRunner(transactionOwner, consoleDatabaseSession, scriptIsMeaningful, virtualFile, rangeMarker, searchPath, { ->
        val sm = obtainActualScriptModel(consoleDatabaseSession.project, virtualFile, true, rangeMarker)
        if (sm == null) null else requestFactory(sm)
      })
    }

    fun createRunner(transactionOwner: DataRequest.OwnerEx,
                     consoleDatabaseSession: DatabaseSession,
                     request: DataRequest,
                     scriptIsMeaningful: Boolean,
                     virtualFile: VirtualFile? = null,
                     rangeMarker: RangeMarker? = null,
                     searchPath: SearchPath? = null): SqlDebugSessionRunner {
      // Runs an already built request. The file, marker and search path only go to the controller.
      return createRunner(transactionOwner, consoleDatabaseSession, scriptIsMeaningful, virtualFile, rangeMarker, searchPath, GivenRequestSupplier(request))
    }
  }

  /**
   * visible controls whether the debug action is shown and enabled whether it can be used. ABSENT
   * hides it, DEBUGGER_ENABLED alone is usable, and the rest are shown disabled.
   */
  enum class SqlDebugAvailability(@JvmField val visible: Boolean, @JvmField val enabled: Boolean) {
    DEBUGGER_ABSENT(false, false),
    DEBUGGER_INAPPLICABLE(true, false),
    DEBUGGER_DISABLED(true, false),
    DEBUGGER_CONSOLE_BUSY(true, false),
    DEBUGGER_ENABLED(true, true)
  }
}
