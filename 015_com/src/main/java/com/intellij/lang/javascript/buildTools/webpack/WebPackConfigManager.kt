/*
 * Holds the per-project webpack settings (a mode and an optional global config path), which the
 * platform persists, and decides which webpack config applies to a PSI element. resolveConfig
 * returns a test-forced config first; in MANUAL mode it uses the global path, and otherwise it
 * uses a file found for the context's directory. The chosen file is then handed to
 * WebPackConfigCache. Results for the global file and for each directory are kept in cached values
 * that are dropped on VFS structure changes and whenever this component's own modification count
 * rises, which setConfig and loadState do. The set of all config files comes from an index and is
 * recomputed when that index's stamp changes.
 */
package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.lang.javascript.buildTools.webpack.WebPackConfigurationMode.AUTO
import com.intellij.lang.javascript.buildTools.webpack.WebPackConfigurationMode.MANUAL
import com.intellij.lang.javascript.buildTools.webpack.WebPackConfigurationMode.NONE
import com.intellij.lang.javascript.psi.util.JSProjectUtil
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.openapi.util.SimpleModificationTracker
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiUtilCore
import com.intellij.util.indexing.FileBasedIndex
import java.util.HashSet
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.streams.asSequence
import org.jetbrains.annotations.TestOnly

@State(name = "WebPackConfiguration")
class WebPackConfigManager(val project: Project) : PersistentStateComponent<WebPackConfiguration>, ModificationTracker {

  /**
   * The same instance is returned by getState and changed in place by loadState, so it is both the
   * stored state and the live settings.
   */
  private val configuration = WebPackConfiguration(null)

  // When set, returned by resolveConfig instead of the detected config
  @TestOnly
  @Volatile
  private var forceConfig: WebPackConfig? = null

  /**
   * Lazy without locking, so concurrent first uses may each look the service up.
   */
  private val cache by lazy(LazyThreadSafetyMode.NONE) { WebPackConfigCache.getInstance(project) }

  /**
   * Backs getModificationCount; because the cached values below depend on this component, raising
   * it invalidates them.
   */
  private val modificationTracker = SimpleModificationTracker()

  private val globalConfig: VirtualFile?
    get() = CachedValuesManager.getManager(project).getCachedValue(project) {
      val config = ReadAction.compute<VirtualFile?, Throwable> {
        // An empty path yields null without touching the VFS, and a found file the locator rejects
        // also yields null.
        globalConfigPath
          .takeIf { it.isNotEmpty() }
          ?.let { findFile(it) }
          ?.takeIf { WebPackConfigLocator.isAcceptableForWebpackConfig(it) }
      }
      CachedValueProvider.Result.create(config, VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS, this)
    }

  // Config file found for each directory, dropped on VFS structure changes and on settings changes
  private val resolvedConfigsByDir =
    CachedValuesManager.getManager(project).createCachedValue<ConcurrentHashMap<VirtualFile, Optional<VirtualFile>>> {
      CachedValueProvider.Result.create(ConcurrentHashMap<VirtualFile, Optional<VirtualFile>>(),
                                        VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS, this)
    }

  @JvmOverloads
  fun resolveConfig(context: PsiElement? = null): WebPackConfig =
    forceConfig
    ?: when (getConfigurationMode()) {
      MANUAL -> cache.getConfigForFile(globalConfig)
      else -> cache.getConfigForFile(findConfigFileFromContext(context))
    }

  fun getEvaluatedConfigs(): Collection<WebPackConfig> = cache.getCachedConfigs()

  private fun findConfigFileFromContext(context: PsiElement?): VirtualFile? {
    return ReadAction.compute<VirtualFile?, Throwable> {
      // Any invalid or missing link (element, file, parent directory) yields null, so
      // resolveConfig then asks the cache for a null file.
      if (context == null || !context.isValid) return@compute null
      val file = PsiUtilCore.getVirtualFile(context) ?: return@compute null
      if (!file.isValid) return@compute null
      val rawDir = file.parent ?: return@compute null

      val dir = if (rawDir.isValid && rawDir.isDirectory) rawDir else return@compute null

      // Optional is stored because ConcurrentHashMap cannot hold null, so "no config" is cached
      // too instead of being searched again.
      val configs = resolvedConfigsByDir.value
      (configs[dir] ?: configs
        .computeIfAbsent(dir) {
          // Extensions are asked in order and the first non-null answer wins; only then are the
          // webpack file names searched from dir upward. The answer for the first element seen is
          // reused for every file in that directory.
          val rawConfig = WebPackConfigLocator.EP_NAME.extensions().asSequence().mapNotNull { it.detectConfig(project, context) }.firstOrNull()
                          ?: JSProjectUtil.findFileUpToContentRoot(project, dir, *WebPackConfigLocator.WEBPACK_NAMES_ARRAY)

          rawConfig?.let {
            // A rejected file throws here, and computeIfAbsent then records nothing for the
            // directory.
            check(WebPackConfigLocator.isAcceptableForWebpackConfig(it))
          }

          Optional.ofNullable(rawConfig)
        })
        .orElse(null)
    }
  }


  @TestOnly
  fun setConfig(config: WebPackConfig?) {
    // Bumping the count drops the cached directory and global lookups.
    modificationTracker.incModificationCount()
    forceConfig = config
  }

  val globalConfigPath: String
    get() = configuration.path ?: ""

  /**
   * AUTO covers a mode that was never set.
   */
  fun getConfigurationMode(): WebPackConfigurationMode = configuration.mode ?: AUTO


  private val allConfigs = CachedValuesManager.getManager(project).createCachedValue {
    // Recomputed only when the webpack index stamp changes.
    CachedValueProvider.Result.create(detectConfigs(), getIndexModificationTracker())
  }

  private fun detectConfigs(): Set<VirtualFile> = ReadAction.compute<Set<VirtualFile>, Throwable> {
    // While indexing or after disposal an empty set is returned instead of querying the index.
    if (project.isDisposed || DumbService.isDumb(project))
      setOf()
    else
      WebPackConfigIndex.findAllConfigs(project)
  }

  /**
   * A copy, so callers may change it without touching the cached set.
   */
  fun getAllConfigFiles(): Set<VirtualFile> = HashSet(allConfigs.value)

  private fun getIndexModificationTracker(): ModificationTracker {
    return object : ModificationTracker {
      override fun getModificationCount(): Long {
        return FileBasedIndex.getInstance().getIndexModificationStamp(WebPackConfigIndex.INDEX_ID, project)
      }
    }
  }

  private fun findFile(path: String) = VirtualFileManager.getInstance().findFileByUrl(VfsUtil.pathToUrl(path))

  override fun getState(): WebPackConfiguration = configuration

  override fun loadState(state: WebPackConfiguration) {
    val oldPath = configuration.path
    val path = state.path?.trim()
    // A path of " C:\a\webpack.config.js " is trimmed and becomes "C:/a/webpack.config.js"; a
    // blank path is stored as null.
    configuration.path = if (path.isNullOrEmpty()) null else FileUtil.toSystemIndependentName(path)
    val oldMode = configuration.mode
    configuration.mode = state.mode ?: NONE
    // NONE is resolved from the path: with a path it becomes MANUAL, without one it becomes AUTO.
    // MANUAL with no path also falls back to AUTO.
    if (configuration.mode == NONE) {
      if (configuration.path != null) {
        configuration.mode = MANUAL
      }
      else {
        configuration.mode = AUTO
      }
    }
    else if (configuration.mode == MANUAL && configuration.path == null) {
      configuration.mode = AUTO
    }
    if (configuration.path != oldPath) {
      // The entry for the previous global file is removed from the cache.
      if (!oldPath.isNullOrEmpty()) {
        runReadAction {
          cache.remove(findFile(oldPath))
        }
      }
    }
    // Caches are reset only when the effective path or mode actually changed.
    if (configuration.path != oldPath || configuration.mode != oldMode) {
      modificationTracker.incModificationCount()
      cache.dropCaches(true)
    }
  }

  override fun noStateLoaded() {
    // With no saved state the mode is AUTO and the path stays unset.
    configuration.mode = AUTO
  }

  override fun getModificationCount(): Long = modificationTracker.modificationCount

  companion object {
    @JvmStatic
    fun getInstance(project: Project): WebPackConfigManager = project.service()
  }

}
