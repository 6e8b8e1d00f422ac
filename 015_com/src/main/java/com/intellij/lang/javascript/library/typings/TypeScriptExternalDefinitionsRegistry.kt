/*
 * Application service that locates TypeScript typings packages under the IDE system directory,
 * caches which typings version matches a source package, and records each package's dependency
 * names. Files are laid out as root/<source package name>/<version>/node_modules/<package name>.
 * findMatchedTypingsVersion asks the npm registry service and memoizes every answer, including "no
 * match", in an Optional cache. installPackage shares one future per package through
 * installingPackages and runs a task on a two-thread executor; that task calls
 * ensureExternalDefinitionsInstalled, which looks for a package.json and then fills
 * moduleDependencies. Only moduleDependencies is persisted, through getState and loadState, and
 * dispose shuts the executor down.
 */
package com.intellij.lang.javascript.library.typings

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil
import com.intellij.lang.javascript.library.download.TypeScriptRelatedPackagesCollector
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.text.SemVer
import com.intellij.util.xmlb.annotations.Tag
import com.intellij.util.xmlb.annotations.XCollection
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.io.File
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * Stored in the cache file with roaming disabled, so the dependency data is not synced to other
 * machines.
 */
@com.intellij.openapi.components.State(name = "TypeScriptExternalDefinitionsRegistry", storages = [Storage(StoragePathMacros.CACHE_FILE, roamingType = RoamingType.DISABLED)])
@ApiStatus.Experimental
class TypeScriptExternalDefinitionsRegistry : PersistentStateComponent<TypeScriptExternalDefinitionsRegistry.State>, Disposable {
  /**
   * One entry per moduleDependencies key, built by getState.
   */
  data class State(
    @XCollection(propertyElementName = "modules")
    var dependencies: Collection<ModuleDependenciesState> = ArrayList(),
  )

  /**
   * The version is an empty string when the package had no version, and loadState skips such
   * entries.
   */
  @Tag("module")
  data class ModuleDependenciesState(
    @Tag("name") var name: @NlsSafe String = "", // short package name
    @Tag("version") var version: @NlsSafe String = "",
    @XCollection(propertyElementName = "dependencies", elementName = "dependency")
    var dependencies: Collection<String> = LinkedHashSet<String>(), // package dependencies, full names
  )

  /**
   * Because entries are added with computeIfAbsent, concurrent callers for the same package
   * receive the same future.
   */
  internal val installingPackages: ConcurrentHashMap<TypeScriptPackageName, CompletableFuture<VirtualFile?>> = ConcurrentHashMap()

  /**
   * Filled by collectModuleDependencies and loadState; putIfAbsent in loadState means an entry
   * collected in this session takes precedence over a stored one.
   */
  private val moduleDependencies = ConcurrentHashMap<TypeScriptPackageName, Set<String>>() // module name to dependency names collection

  internal fun getCachedModuleDependencies(packageName: TypeScriptPackageName): Set<String>? {
    return moduleDependencies[packageName]
  }

  /**
   * Any missing or invalid directory returns without adding an entry, so a later call tries again.
   */
  private fun collectModuleDependencies(typingsPackage: TypeScriptPackageName) {
    if (getCachedModuleDependencies(typingsPackage) != null) {
      return
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("Collecting dependencies for $typingsPackage")
    }
    val typingsVersionPath = getTypingsVersionPath(typingsPackage)
    if (typingsVersionPath == null) {
      return
    }
    val nodeModulesDir = LocalFileSystem.getInstance().findFileByPath(FileUtil.join(typingsVersionPath, "node_modules"))
    if (nodeModulesDir == null || !nodeModulesDir.isValid) {
      return
    }
    val moduleDir = nodeModulesDir.findFileByRelativePath(typingsPackage.name)
    if (moduleDir == null || !moduleDir.isValid) {
      return
    }
    // For version 1.2.3, moduleDir is <root>/<source name>/1.2.3/node_modules/<package name>, and
    // the collector also receives the enclosing node_modules.
    val packageNames = TypeScriptRelatedPackagesCollector(moduleDir, nodeModulesDir).collectFullPackageNames()
    moduleDependencies[typingsPackage] = packageNames
    if (LOG.isDebugEnabled) {
      LOG.debug("Collected dependencies for $typingsPackage: $packageNames")
    }
  }

  /**
   * Fetches available typings versions and returns the version as a semver object.
   * @param sourcePackage source package information, used to detect a matched typings version.
   */
  fun findMatchedTypingsVersion(sourcePackage: TypeScriptPackageName): SemVer? {
    // An empty Optional means the lookup already ran and found nothing, so null is returned
    // without asking the registry again.
    val cachedVersion = resolveDefinitionsVersionCache[sourcePackage]
    if (cachedVersion != null) {
      return cachedVersion.orElse(null)
    }

    val application = ApplicationManager.getApplication()
    // In unit tests the registry is never queried; only values seeded through
    // setTypingsVersionForPackage are returned.
    if (application.isUnitTestMode) {
      return null
    }

    try {
      val typingsPackageName = TypeScriptDefinitionsUtils.getTypingsPackageName(sourcePackage.name)
      // get() blocks the calling thread until the registry future completes. A null result returns
      // without caching, so the next call retries.
      val availablePackageVersions = NpmRegistryService.getInstance()
        .getCachedOrFetchPackageVersionsFuture(typingsPackageName).get() ?: return null
      // When nothing matches, the first listed version is used. If the list is empty, an empty
      // Optional is cached.
      val matchedVersion = TypeScriptDefinitionsUtils.getMatchedVersion(sourcePackage.version, availablePackageVersions.versions)
                           ?: availablePackageVersions.versions.firstOrNull()
      resolveDefinitionsVersionCache[sourcePackage] = Optional.ofNullable(matchedVersion)
      return matchedVersion
    }
    catch (e: Exception) {
      // Failures are not cached, so a later call queries the registry again.
      LOG.warn("An error occurred during resolving typings version for $sourcePackage", e)
      return null
    }
  }

  /**
   * Maps the typings name back to its source package name, so both overloads share one cache key.
   */
  fun findMatchedTypingsVersion(sourcePackageVersion: SemVer?, typingsPackageName: String): SemVer? {
    return findMatchedTypingsVersion(TypeScriptPackageName(TypeScriptDefinitionsUtils.getSourcePackageName(typingsPackageName),
                                                           sourcePackageVersion))
  }

  fun installPackage(typingsPackage: TypeScriptPackageName, project: Project, indicator: ProgressIndicator?): Future<VirtualFile?> {
    // A completed future holding null is returned for every early failure.
    val failedFuture = CompletableFuture.completedFuture<VirtualFile?>(null)
    // The interpreter is only checked for presence; it is not passed on to the task.
    val interpreter = createInterpreter(project)
    if (interpreter == null) {
      if (LOG.isDebugEnabled) {
        LOG.debug("Unable to create interpreter for package installation: $typingsPackage")
      }
      return failedFuture
    }

    // The version directory and its node_modules are created before any task is queued.
    val installationDir = createInstallationDirectory(typingsPackage)
    if (installationDir != null) {
      val future = CompletableFuture<VirtualFile?>()
      val installRunnable = Runnable {
        try {
          // Cancellation is checked once, before the work starts; an exception completes the
          // future exceptionally instead of propagating.
          indicator?.checkCanceled()
          val moduleDir = if (ensureExternalDefinitionsInstalled(typingsPackage)) {
            getExactModuleTypingsPath(typingsPackage)?.let { LocalFileSystem.getInstance().refreshAndFindFileByPath(it) }
          }
          else null
          future.complete(moduleDir)
        }
        catch (e: Exception) {
          future.completeExceptionally(e)
        }
      }
      // The task is submitted inside the computeIfAbsent lambda, so only the call that inserts the
      // future queues work. Other callers get the existing future, and their local future and
      // runnable go unused.
      return (installingPackages.computeIfAbsent(typingsPackage) { _ ->
        executor.submit(installRunnable)
        future
      })
    }
    return failedFuture
  }

  /**
   * Returns the version directory, not node_modules, and only once node_modules was created or
   * already present.
   */
  private fun createInstallationDirectory(typingsPackage: TypeScriptPackageName): File? {
    val installationPath = getTypingsVersionPath(typingsPackage)
    if (installationPath == null) {
      if (LOG.isDebugEnabled) {
        LOG.debug("No path provided: $typingsPackage")
      }
      return null
    }
    val nodeModulesPath = FileUtil.join(installationPath, "node_modules")
    val created = FileUtil.createDirectory(File(nodeModulesPath))
    if (!created) {
      LOG.warn("Unable to create a node_modules directory for $typingsPackage: $installationPath")
      return null
    }
    val dir = File(installationPath)
    if (dir.exists()) {
      return dir
    }
    return null
  }

  /**
   * Returns true only when the versioned module directory exists and contains a package.json. A
   * package without a version returns false at once.
   */
  internal fun ensureExternalDefinitionsInstalled(typingsPackage: TypeScriptPackageName): Boolean {
    if (LOG.isDebugEnabled) {
      LOG.debug("Ensure external definitions installed: $typingsPackage")
    }
    val path = getExactModuleTypingsPath(typingsPackage)
    if (path == null) {
      return false
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("Module path: $path")
    }
    // The refresh makes files written outside the virtual file system visible before they are
    // looked up.
    val dir = LocalFileSystem.getInstance().refreshAndFindFileByPath(path)
    if (dir == null) {
      return false
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("Directory exists: $path")
    }
    // The child lookup runs under a read action, and dependency collection runs inside the same
    // read action.
    return ReadAction.compute<Boolean, Throwable> {
      if (PackageJsonUtil.findChildPackageJsonFile(dir) != null) {
        if (LOG.isDebugEnabled) {
          LOG.debug("Existing module was found: $typingsPackage")
        }
        collectModuleDependencies(typingsPackage)
        return@compute true
      }
      return@compute false
    }
  }

  private fun createInterpreter(project: Project): NodeJsInterpreter? {
    val interpreterManager = NodeJsInterpreterManager.getInstance(project)
    return interpreterManager.interpreter
  }

  @TestOnly
  fun setTypingsVersionForPackage(sourcePackage: TypeScriptPackageName, version: SemVer) {
    resolveDefinitionsVersionCache[sourcePackage] = Optional.of(version)
  }

  override fun getState(): State {
    val dependencies = ArrayList<ModuleDependenciesState>(moduleDependencies.size)
    for (entry in moduleDependencies.entries) {
      // A null version is stored as an empty string, which loadState later skips.
      dependencies.add(ModuleDependenciesState(entry.key.name, entry.key.version?.parsedVersion ?: "", entry.value))
    }
    return State(dependencies)
  }

  override fun loadState(state: State) {
    for (module in state.dependencies) {
      if (module.version.isEmpty()) {
        continue
      }

      moduleDependencies.putIfAbsent(TypeScriptPackageName.from(module.name, module.version), module.dependencies.toSet())
    }
  }

  /**
   * This cache is kept in memory only and is never written by getState.
   */
  private var resolveDefinitionsVersionCache: ConcurrentHashMap<TypeScriptPackageName, Optional<SemVer>> = ConcurrentHashMap() // source package to fetched version mapping

  /**
   * At most two install tasks run at the same time.
   */
  internal val executor: ExecutorService = AppExecutorUtil.createBoundedApplicationPoolExecutor("TypeScript External Definitions Registry", 2)

  override fun dispose() {
    // Interrupts running tasks and discards queued ones.
    executor.shutdownNow()
  }

  companion object {
    internal val LOG = Logger.getInstance(TypeScriptExternalDefinitionsRegistry::class.java)

    const val REGISTRY_KEY = "typescript.external.type.definitions"

    @JvmStatic
    val instance: TypeScriptExternalDefinitionsRegistry
      get() = ApplicationManager.getApplication().getService<TypeScriptExternalDefinitionsRegistry>(TypeScriptExternalDefinitionsRegistry::class.java)

    @JvmStatic
    val isEnabled: Boolean
      get() = Registry.`is`(REGISTRY_KEY, true)

    private fun getRootDefinitionsDir(): String {
      if (ApplicationManager.getApplication().isUnitTestMode) {
        // Tests must set testTypingsRootPath first; otherwise checkNotNull throws.
        return checkNotNull(testTypingsRootPath)
      }
      return PathManager.getSystemPath() + File.separatorChar + "javascript" + File.separatorChar + "typings"
    }

    @TestOnly
    @JvmStatic
    var testTypingsRootPath: String? = null

    @JvmStatic
    fun getTypingsContainerPath(typingsPackage: TypeScriptPackageName): String {
      // Keyed by source package name, so all versions of one package share this parent directory.
      return FileUtil.join(getRootDefinitionsDir(), TypeScriptDefinitionsUtils.getSourcePackageName(typingsPackage.name))
    }

    @JvmStatic
    fun getTypingsVersionPath(typingsPackage: TypeScriptPackageName): String? {
      val version = typingsPackage.version
      if (version != null) {
        return FileUtil.join(getTypingsContainerPath(typingsPackage), version.parsedVersion)
      }
      return null
    }

    @JvmStatic
    fun getExactModuleTypingsPath(typingsPackage: TypeScriptPackageName): String? {
      // For example <root>/<source name>/1.2.3/node_modules/<package name>, where the last segment
      // is the full package name.
      val typingsVersionPath = getTypingsVersionPath(typingsPackage)
      if (typingsVersionPath != null) {
        return FileUtil.join(typingsVersionPath, "node_modules", typingsPackage.name)
      }
      return null
    }
  }
}
