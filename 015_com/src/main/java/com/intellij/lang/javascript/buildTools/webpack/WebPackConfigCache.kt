/*
 * Keeps a project-level cache of evaluated webpack configs, keyed by config file, and persists it
 * between sessions as component state. A read returns the cached config at once and, when the
 * file's timestamp or the stored version no longer matches, schedules a debounced background
 * refresh. The refresh runs on the UI thread to commit and save each document, skips files with
 * syntax errors, and evaluates the rest one at a time on a sequential pool executor. When any
 * result differs from the previous one, PSI caches are dropped, and a changed output also triggers
 * a project roots change; in unit test mode evaluation runs synchronously instead.
 */
package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ex.ProjectRootManagerEx
import com.intellij.openapi.util.EmptyRunnable
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.problems.WolfTheProblemSolver
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.intellij.util.Alarm
import com.intellij.util.concurrency.SequentialTaskExecutor
import kotlin.jvm.internal.Ref
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier

@State(name = "webpackCache", storages = [Storage("\$CACHE_FILE\$")])
class WebPackConfigCache(private val project: Project) : PersistentStateComponent<WebPackConfigCacheState>, Disposable {
  private val alarm = Alarm(Alarm.ThreadToUse.POOLED_THREAD, this)
  private val executor = SequentialTaskExecutor.createSequentialApplicationPoolExecutor("Webpack Cache")
  private val configEvaluator = WebPackExecutor()

  /**
   * Entries are always replaced whole, never mutated. They are written by runWebpackEvaluator, by
   * the syntax-error branch, by loadState, and as path-only placeholders on first read.
   */
  internal val configs = ConcurrentHashMap<VirtualFile, WebPackStampedConfig>()

  companion object {
    private const val UPDATE_TIMEOUT = 3_000
    private val LOG = Logger.getInstance(WebPackConfigCache::class.java)
    private val EMPTY_CONFIG = WebPackConfig()
    private val UNMODIFIED = WebPackConfigChange()
    private val RESOLVE_CHANGED = WebPackConfigChange(resolveChanged = true)
    private val ROOTS_CHANGED = WebPackConfigChange(resolveChanged = true, rootsChanged = true)

    fun getInstance(project: Project): WebPackConfigCache = project.getService(WebPackConfigCache::class.java)
  }

  override fun dispose() {}

  /**
   * The caller may get a stale config. For example, after a save changes the file's timestamp, the
   * old config is returned now and re-evaluation is scheduled 3000 ms later.
   */
  fun getConfigForFile(file: VirtualFile?): WebPackConfig {
    if (file == null || !file.isValid) {
      return EMPTY_CONFIG
    }
    if (!WebPackConfigLocator.isAcceptableForWebpackConfig(file)) {
      LOG.warn("Provided file is not a webpack config: ${file.path}")
      return EMPTY_CONFIG
    }
    // Registering the file here makes update() evaluate it later. A placeholder may carry no
    // config, so the read falls back to EMPTY_CONFIG.
    configs.putIfAbsent(file, WebPackStampedConfig(path = file.path))

    val stampedConfig = configs[file]
    val requiresUpdate = stampedConfig?.let { cfg ->
      cfg.timestamp != file.timeStamp || cfg.version != 6 }
                         ?: true
    if (requiresUpdate) {
      ApplicationManager.getApplication()!!.also { application ->
        if (application.isUnitTestMode) {
          LOG.runAndLogException { runWebpackEvaluator(file) }
          // The map is read again after the synchronous evaluation, so tests see the fresh result.
          return configs[file]?.config ?: EMPTY_CONFIG
        }
      }
      scheduleUpdate()
    }
    // This returns the value captured before scheduling, not the result of the pending update.
    return stampedConfig?.config ?: EMPTY_CONFIG
  }

  /**
   * Each lookup may call scheduleUpdate, but because that cancels earlier requests, only one
   * update runs.
   */
  fun getCachedConfigs(): List<WebPackConfig> = configs.keys.map { getConfigForFile(it) }

  fun scheduleUpdate(timeout: Int = UPDATE_TIMEOUT) {
    if (alarm.isDisposed) return
    ApplicationManager.getApplication()!!.also { application ->
      if (application.isUnitTestMode) return
    }
    // Cancelling before adding debounces the refresh: repeated calls inside the timeout keep
    // pushing it back, and only the last request fires.
    alarm.cancelAllRequests()
    alarm.addRequest({ update() }, timeout)
  }

  private fun update() {
    // strip caches for deleted files
    configs.keys.removeIf { !it.isValid }
    // start the evaluation
    val futures = configs.keys.map(this::evaluateConfig)
    // This blocks the pooled alarm thread until every evaluation ends. Futures for files without a
    // document, or with syntax errors, are already complete.
    CompletableFuture.allOf(*futures.toTypedArray()).join()
    val changes = futures.map { it.get() }
    // ROOTS_CHANGED also sets resolveChanged, so either kind of change reaches dropCaches.
    if (changes.any { it.resolveChanged }) {
      dropCaches(changes.any { it.rootsChanged })
    }
  }

  private fun evaluateConfig(file: VirtualFile): CompletableFuture<WebPackConfigChange> {
    // The Ref lets the lambda inside invokeAndWait replace the default. UNMODIFIED is returned
    // when the file is invalid, the project is disposed or the file has syntax errors.
    val future = Ref.ObjectRef<CompletableFuture<WebPackConfigChange>>().also {
      it.element = CompletableFuture.completedFuture(UNMODIFIED)
    }

    val fileDocumentManager = FileDocumentManager.getInstance()
    val document = ReadAction.compute<Document?, Throwable> { fileDocumentManager.getDocument(file) } ?: return future.element!!

    val application = ApplicationManager.getApplication()!!
    // Committing and saving need a write action on the UI thread. Saving makes the file on disk
    // match the editor text, and this matters because the evaluator gets only the path and
    // timestamp.
    application.invokeAndWait {
      runWriteAction {
        if (!file.isValid || project.isDisposed) return@runWriteAction

        // commit document
        val psiDocumentManager = PsiDocumentManager.getInstance(project)
        if (psiDocumentManager.isUncommited(document) ||
            fileDocumentManager.isDocumentUnsaved(document)) {
          psiDocumentManager.commitDocument(document)
          fileDocumentManager.saveDocument(document)
        }

        // check for syntax errors
        val problemSolver = WolfTheProblemSolver.getInstance(project)
        if (problemSolver!!.hasSyntaxErrors(file)) {
          // The empty config is stamped with the current timestamp and version 6, so the file is
          // not evaluated again until it changes. No change is reported, so caches are not
          // dropped.
          configs[file] = WebPackStampedConfig(WebPackConfig(), file.timeStamp, 6, file.path)
          return@runWriteAction
        }

        // evaluate webpack config
        future.element = CompletableFuture.supplyAsync(Supplier { runWebpackEvaluator(file) }, executor)
      }
    }
    return future.element!!
  }

  private fun runWebpackEvaluator(file: VirtualFile): WebPackConfigChange {
    val paramsDescription = ReadAction.compute<Pair<String, Long>?, Throwable> {
      if (project.isDisposed || !file.isValid) { null }
      else { Pair(file.path, file.timeStamp) }
    } ?: return UNMODIFIED

    val (path, timestamp) = paramsDescription
    val prevStampedConfig = configs[file]
    // This check is repeated because an earlier queued task or a test-mode read may already have
    // stored a current config.
    if (prevStampedConfig?.let { cfg -> cfg.timestamp == timestamp && cfg.version == 6 } == true) {
      return UNMODIFIED
    }

    val start = System.currentTimeMillis()
    val stampedConfig = configEvaluator.loadConfig(project, path, timestamp)
    LOG.info("webpack config evaluation for '$path' took ${System.currentTimeMillis() - start} ms")

    configs[file] = stampedConfig

    // On a first evaluation the previous config is null, so any non-null result counts as a
    // change, and as ROOTS_CHANGED unless both outputs are null.
    if (prevStampedConfig?.config != stampedConfig.config) {
      return if (prevStampedConfig?.config?.output != stampedConfig.config?.output) ROOTS_CHANGED else RESOLVE_CHANGED
    }
    return UNMODIFIED
  }

  override fun getState(): WebPackConfigCacheState {
    val items = configs.entries.mapNotNull { (file, cfg) ->
      when {
        !file.isValid -> null // strip stale configs
        // loadState skips entries without a path, so storing file.path keeps these entries
        // loadable.
        cfg.path.isNullOrEmpty() -> WebPackStampedConfig(path = file.path) // reevaluate on next start
        else -> cfg
      }
    }
    return WebPackConfigCacheState(items)
  }

  override fun loadState(state: WebPackConfigCacheState) {
    state.configs.forEach { cfg ->
      val path = cfg.path ?: return@forEach
      // Paths that no longer resolve are dropped silently. The update scheduled below then
      // re-checks every loaded entry.
      val file = VirtualFileManager.getInstance().findFileByUrl(VfsUtil.pathToUrl(path)) ?: return@forEach
      if (file.isValid) {
        configs[file] = cfg
      }
    }
    scheduleUpdate()
  }

  fun remove(file: VirtualFile?) {
    file?.let { configs.remove(it) }
  }

  fun dropCaches(rootsChanged: Boolean = false) {
    // The project.disposed condition skips the runnable if the project is closed before it runs.
    ApplicationManager.getApplication()!!.invokeLater(object : Runnable {
      override fun run() {
        PsiManager.getInstance(project).dropPsiCaches()

        // The roots change needs a write action. It runs only when some config's output changed.
        if (rootsChanged) ApplicationManager.getApplication()!!.runWriteAction<Unit> {
          ProjectRootManagerEx.getInstanceEx(project)!!.makeRootsChange(EmptyRunnable.getInstance(), false, true)
        }
      }
    }, project.disposed)
  }

}
