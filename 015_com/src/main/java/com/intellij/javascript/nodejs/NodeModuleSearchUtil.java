/*
 * Resolves and lists Node.js packages for a requesting file in the IDE's virtual file system. The
 * completion entry points fill a caller's list or map in a fixed order: they walk up from the
 * requester's directory through each ancestor node_modules folder, then check Yarn Plug'n'Play
 * installs, then web and Java resource roots. Name lookups also search the global folder of a
 * local interpreter. Map keys are only added when absent, so earlier sources win. resolveModule
 * uses the same order but stops at the first hit, ends with NODE_PATH folders, and hands the file
 * lookup to the shared NodeModuleDirectorySearchProcessor, while static helpers parse scoped names
 * like @scope/pkg and locate package roots and main files.
 */
package com.intellij.javascript.nodejs;

import com.intellij.javascript.JSFileReference;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.library.NodeModulesDirectoryManager;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpManager;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.util.PairProcessor;
import com.intellij.util.PlatformUtils;
import com.intellij.util.Processor;
import com.intellij.webcore.resourceRoots.WebResourcesPathsConfiguration;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;

/**
 * Stateless holder of static methods; every method works only on the arguments and project
 * services it is given.
 */
public final class NodeModuleSearchUtil {

  /**
   * Directory name matched both by child lookups under content roots and by the parent check in
   * findDependencyRoot.
   */
  private static final String NODE_MODULES = "node_modules";

  // extensions are sorted in order of consideration when trying to resolve a dependency
  public static final String[] FILE_EXTENSIONS_IN_ORDER = JSFileReference.IMPLICIT_EXTENSIONS;

  /**
   * Private so the class is never instantiated.
   */
  private NodeModuleSearchUtil() {
  }

  /**
   * Finds all available modules with the given name.
   */
  public static void findModulesWithName(@NotNull List<? super CompletionModuleInfo> modules,
                                         @NotNull String moduleName,
                                         @Nullable VirtualFile requester,
                                         @Nullable NodeJsInterpreter interpreter
  ) {
    // The local node_modules walk needs a starting file, so without a requester only the
    // interpreter's global folder is searched.
    if (requester != null) {
      findModulesWithNameFromNodeModulesDir(modules, requester, moduleName);
    }
    // Runs after the local walk, so entries from nearer node_modules folders come first in the
    // caller's list.
    findGloballyInstalledModules(modules, moduleName, interpreter);
  }

  /**
   * @deprecated use non deprecated method
   */
  @Deprecated
  public static void findModulesWithName(@NotNull List<? super CompletionModuleInfo> modules, @NotNull String moduleName,
                                         @Nullable VirtualFile requester, boolean includeGloballyInstalled,
                                         @Nullable NodeJsInterpreter interpreter) {
    // The boolean is not passed on, so globally installed modules are searched whenever the
    // interpreter is local, whatever the flag says.
    findModulesWithName(modules, moduleName, requester, interpreter);
  }

  /**
   * Finds available modules with the given name in any of the content roots.
   * Handy to use when {@code requester} - the importing JavaScript - file is not available.
   */
  public static void findModulesByNameInContentRoots(@NotNull List<? super CompletionModuleInfo> modules,
                                                     @NotNull String moduleName,
                                                     @NotNull Project project) {
    // The module and root model and VFS children are read under a read action, so this may be
    // called from a background thread.
    ReadAction.run(() -> {
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        for (VirtualFile contentRoot : ModuleRootManager.getInstance(module).getContentRoots()) {
          // Only a node_modules folder directly inside each content root is checked; unlike the
          // requester-based walk, no ancestors are visited.
          VirtualFile nodeModulesDir = contentRoot.findChild(NODE_MODULES);
          if (isDirectory(nodeModulesDir)) {
            NodeModuleSearchUtil.findModuleWithNameInDirectory(modules, nodeModulesDir, ModuleType.NODE_MODULES_DIR, moduleName);
          }
        }
      }
    });
  }

  public static void findGloballyInstalledModules(@NotNull final List<? super CompletionModuleInfo> modules,
                                                  @NotNull final String moduleName,
                                                  @Nullable NodeJsInterpreter interpreter
  ) {
    // tryCast yields null for a null or non-local interpreter, and then there is no global folder
    // to search and nothing is added.
    NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.tryCast(interpreter);
    final VirtualFile globalNodeModulesDir = localInterpreter != null ? localInterpreter.getGlobalNodeModulesVirtualDir() : null;
    if (globalNodeModulesDir != null) {
      ReadAction.run(() -> {
        // Passes withRefresh true because a freshly installed global package may not be in the VFS
        // yet; the refresh only happens on the dispatch thread.
        NodeModuleSearchUtil.findModuleWithNameInDirectory(modules, globalNodeModulesDir, ModuleType.GLOBAL_FOLDER, moduleName, true);
      });
    }
  }

  private static void findModulesWithNameFromNodeModulesDir(@NotNull List<? super CompletionModuleInfo> modules,
                                                            @NotNull VirtualFile requester,
                                                            @NotNull String moduleName) {
    // A null project means the walk is not bounded by content roots and climbs to the file system
    // root, and returning true visits every node_modules folder on the way. All matches are added,
    // nearest first.
    processUpNodeModulesDirs(null, requester, nodeModulesDir -> {
      findModuleWithNameInDirectory(modules, nodeModulesDir, ModuleType.NODE_MODULES_DIR, moduleName);
      return true;
    });
  }

  /**
   * Convenience overload that never refreshes the VFS.
   */
  public static boolean findModuleWithNameInDirectory(@NotNull final List<? super CompletionModuleInfo> modules,
                                                      @NotNull VirtualFile dir,
                                                      @NotNull ModuleType moduleType,
                                                      @NotNull String moduleName) {
    return findModuleWithNameInDirectory(modules, dir, moduleType, moduleName, false);
  }
  public static boolean findModuleWithNameInDirectory(@NotNull final List<? super CompletionModuleInfo> modules,
                                                      @NotNull VirtualFile dir,
                                                      @NotNull ModuleType moduleType,
                                                      @NotNull String moduleName,
                                                      boolean withRefresh
  ) {
    // moduleName may contain slashes, so a scoped name like "@s/pkg" is looked up as the nested
    // path @s/pkg under dir.
    VirtualFile child = dir.findFileByRelativePath(moduleName);
    // A refresh is tried only when the cached lookup failed, the caller asked for it, dir is a
    // real VFS file, and the call is on the dispatch thread. refreshAndFindChild takes a single
    // child name.
    if (withRefresh && child == null && dir instanceof NewVirtualFile &&
        ApplicationManager.getApplication().isDispatchThread()) {
      child = ((NewVirtualFile)dir).refreshAndFindChild(moduleName);
    }
    // canLoad filters out entries Node could not load, such as a directory with neither
    // package.json nor an index file.
    if (child != null && canLoad(child)) {
      // The display name is the last path segment: "@s/pkg" is recorded as "pkg", and a file
      // "util.js" as "util".
      modules.add(new CompletionModuleInfo(child.isDirectory() ? child.getName() : child.getNameWithoutExtension(),
                                           child, moduleType));
      // Returns true only when an entry was added, so callers can tell whether dir held the
      // module.
      return true;
    }
    return false;
  }

  /**
   * Fills the caller's map, keyed by module name, and returns its value view rather than a copy,
   * so the result reflects later changes to the map. Entries already in the map when called are
   * kept.
   */
  @NotNull
  public static Collection<CompletionModuleInfo> collectVisibleNodeModules(@NotNull Map<String, CompletionModuleInfo> modules,
                                                                           @NotNull Project project,
                                                                           @Nullable VirtualFile requester) {
    // order is important: modules found first are not overwritten
    if (requester != null) {
      // First pass: ancestor node_modules folders, filtered by dependencies declared in ancestor
      // package.json files; these entries take priority over the passes that follow.
      collectModulesFromNodeModulesDir(modules, project, requester);
    }
    if (requester != null) {
      // Second pass: Plug'n'Play dependencies, which have no node_modules folder on disk to list.
      collectYarnPnpDependencies(modules, project, requester);
    }
    if (requester != null) {
      // Last pass: resource roots, which can only add names that no earlier pass claimed.
      collectModulesFromResourceRoots(modules, project, requester);
    }

    return modules.values();
  }

  private static void collectYarnPnpDependencies(@NotNull Map<String, CompletionModuleInfo> modules,
                                                 @NotNull Project project,
                                                 @NotNull VirtualFile requester) {
    // Visits ancestor package.json files, and the callback always returns true, so every one of
    // them is examined. A nearer package.json adds its dependencies first.
    PackageJsonUtil.processUpPackageJsonFiles(project, requester, packageJson -> {
      YarnPnpManager yarnPnpManager = YarnPnpManager.getInstance(project);
      // Only manifests that the Yarn manager places under Plug'n'Play contribute; others are
      // skipped but the walk continues.
      if (yarnPnpManager.isUnderPnp(packageJson)) {
        // Dependencies of all kinds declared in this manifest are candidates; the containsKey
        // check keeps an entry from a nearer source.
        Set<String> dependencies = PackageJsonData.getOrCreate(packageJson).getAllDependencies();
        for (String dependency : dependencies) {
          if (!modules.containsKey(dependency)) {
            VirtualFile dependencyRoot = yarnPnpManager.findInstalledPackageDir(packageJson, dependency);
            if (dependencyRoot != null) {
              // The installed package dir is used as the module file. Entries are added
              // only when the package dir is actually installed and the key is not already taken.
              modules.put(dependency, new CompletionModuleInfo(dependency, dependencyRoot, ModuleType.NODE_MODULES_DIR));
            }
          }
        }
      }
      return true;
    });
  }

  private static void collectModulesFromResourceRoots(@NotNull Map<String, CompletionModuleInfo> modules,
                                                      @NotNull Project project,
                                                      @Nullable VirtualFile requester) {
    // The web resource configuration can be absent for a project, in which case only Java resource
    // roots are used.
    WebResourcesPathsConfiguration pathsConfiguration = WebResourcesPathsConfiguration.getInstance(project);
    if (pathsConfiguration != null) {
      final List<VirtualFile> directories = pathsConfiguration.getResourceDirectories();
      // Configured web resource directories are listed before Java resource roots, so on a name
      // clash the web directory's entry is kept.
      collectModulesInDirectories(directories, modules, ModuleType.RESOURCE_ROOT);
    }

    if (requester != null) {
      // Java resource roots depend on the module of the requester, so they are skipped without
      // one.
      final List<VirtualFile> resourceRoots = getJavaResourceRoots(project, requester);
      collectModulesInDirectories(resourceRoots, modules, ModuleType.RESOURCE_ROOT);
    }

  }

  private static void collectModulesFromNodeModulesDir(@NotNull final Map<String, CompletionModuleInfo> modules,
                                                       @NotNull final Project project,
                                                       @NotNull VirtualFile requester) {

    // Grows as the walk climbs, so each node_modules folder is filtered by the dependencies
    // declared at its own level and every level below it. For example, a folder two levels up sees
    // the deps of both nearer package.json files.
    final Set<String> dependencies = new HashSet<>();

    // Passes the project, so the walk stops at the first ancestor outside a content root; true
    // asks for package.json files to be reported as well.
    processUpNodeModulesDirsAndPackageJsonFiles(
      project, requester, true,
      (nodeModulesDir, packageJsonFile) -> {
        // The package.json is read before the node_modules folder at the same level, so that
        // folder's own dependencies are already in the set when it is listed.
        if (packageJsonFile != null) {
          PackageJsonData packageJsonData = PackageJsonData.getOrCreate(packageJsonFile);
          dependencies.addAll(packageJsonData.getAllDependencies());
        }
        if (nodeModulesDir != null) {
          // The shared set is passed as non-null, so the dependency branch of
          // collectModulesInDirectory uses the accumulated names, not only the adjacent
          // package.json.
          collectModulesInDirectory(nodeModulesDir, modules, ModuleType.NODE_MODULES_DIR, dependencies);
        }
        return true;
      }
    );
  }

  private static void collectModulesInDirectories(@NotNull List<? extends VirtualFile> directories,
                                                  @NotNull Map<String, CompletionModuleInfo> modules,
                                                  @NotNull ModuleType moduleType) {
    for (VirtualFile directory : directories) {
      // Skips deleted or non-directory roots, since configured paths can point at missing folders.
      if (directory.isDirectory() && directory.isValid()) {
        // A null dependency set makes a recognised node_modules folder fall back to its own
        // package.json's dependencies.
        collectModulesInDirectory(directory, modules, moduleType, null);
      }
    }
  }

  private static void collectModulesInDirectory(@NotNull VirtualFile dir,
                                                @NotNull Map<String, CompletionModuleInfo> modules,
                                                @NotNull ModuleType moduleType,
                                                @Nullable Set<String> dependencies) {
    // Two modes: a recognised node_modules folder with a valid package.json beside it lists only
    // declared dependencies, and any other directory lists every loadable child.
    if (NodeModulesDirectoryManager.isNodeModulesDir(dir)) {
      VirtualFile packageJson = NodeModuleUtil.findPackageJsonByNodeModules(dir);
      if (packageJson != null && packageJson.isValid()) {
        // if dependencies is null, take all dependencies declared in the package.json
        Set<String> deps = dependencies != null ? dependencies : PackageJsonData.getOrCreate(packageJson).getAllDependencies();
        for (String dependency : deps) {
          VirtualFile moduleDir = dir.findFileByRelativePath(dependency);
          // Only installed dependencies count: the declared name must exist as a valid directory
          // under dir, and an existing key is never replaced.
          if (moduleDir != null && moduleDir.isDirectory() && moduleDir.isValid() && !modules.containsKey(dependency)) {
            modules.put(dependency, new CompletionModuleInfo(dependency, moduleDir, moduleType));
          }
        }
        // Returning here keeps undeclared packages in the folder out of the results.
        return;
      }
    }
    VirtualFile[] children = VfsUtil.getChildren(dir);
    for (VirtualFile child : children) {
      String childName = child.getName();
      // A child whose name starts with '@' is a scope, so its children are listed as "@scope/name"
      // instead of the scope itself.
      if (isScopeDir(child)) {
        for (VirtualFile grandChild : child.getChildren()) {
          if (canLoad(grandChild)) {
            // For example, @babel/core with a package.json inside becomes the key "@babel/core"; a
            // grandchild file "x.js" becomes "@babel/x".
            String moduleName = childName + "/" + getModuleName(grandChild);

            if (!modules.containsKey(moduleName)) {
              modules.put(moduleName, new CompletionModuleInfo(moduleName, grandChild, moduleType));
            }
          }
        }
      }
      else if (canLoad(child)) {
        // A plain child uses its directory name or file name without extension, so "util.js" and a
        // folder "util" share the key "util" and whichever comes first wins.
        String moduleName = getModuleName(child);

        if (!modules.containsKey(moduleName)) {
          modules.put(moduleName, new CompletionModuleInfo(moduleName, child, moduleType));
        }
      }
    }
  }

  private static String getModuleName(@NotNull VirtualFile fileOrDir) {
    // Directories keep their full name, since a package name like "lodash.get" contains a dot that
    // must not be treated as an extension.
    return fileOrDir.isDirectory() ? fileOrDir.getName() : fileOrDir.getNameWithoutExtension();
  }

  private static boolean canLoad(@NotNull VirtualFile fileOrDir) {
    // A module is either a loadable file or a directory with an entry point.
    return fileOrDir.isDirectory() ? canLoadDirectory(fileOrDir) : canLoadFile(fileOrDir);
  }

  public static boolean canLoadFile(@NotNull VirtualFile file) {
    // Files without an extension are never loadable modules here.
    final String ext = file.getExtension();
    if (ext == null) {
      return false;
    }
    for (String expectedExt : FILE_EXTENSIONS_IN_ORDER) {
      // Entries carry a leading dot, so the extension must match the entry minus exactly one
      // character. "js" matches ".js" (2 + 1 == 3), while a longer entry such as ".d.ts" would not
      // match "ts" (2 + 1 != 5).
      if (expectedExt.endsWith(ext) && ext.length() + 1 == expectedExt.length()) {
        return true;
      }
    }
    return false;
  }

  public static boolean canLoadDirectory(@NotNull VirtualFile dir) {
    // A package.json file makes the directory loadable whatever it declares; its main entry is not
    // checked here.
    VirtualFile packageJson = dir.findChild("package.json");
    if (isFile(packageJson)) {
      return true;
    }
    for (String ext : FILE_EXTENSIONS_IN_ORDER) {
      // Each extension entry is appended directly to "index", giving names like "index.js", and
      // they are tried in the list's order of consideration.
      VirtualFile child = dir.findChild("index" + ext);
      if (isFile(child)) {
        return true;
      }
    }
    return false;
  }

  /**
   * This method does module resolving magic.
   *
   * @param requiredModuleName   - required module name
   * @param requester            - requester file
   * @param nodePathFolders      - dirs from NODE_PATH
   * @param respectResourceRoots - whether the module can also be loaded from resource roots
   * @param project              - current project
   * @return resolved module or {@code null} if can't any.
   */
  @Nullable
  public static ResolvedModuleInfo resolveModule(@NotNull String requiredModuleName,
                                                 @Nullable VirtualFile requester,
                                                 @NotNull List<? extends VirtualFile> nodePathFolders,
                                                 boolean respectResourceRoots,
                                                 @NotNull Project project) {
    // Sources are tried in order and the first non-null result wins: nearest node_modules folders,
    // then Plug'n'Play, then resource roots if allowed, then NODE_PATH folders.
    ResolvedModuleInfo info = null;
    if (requester != null) {
      info = resolveModuleFromNodeModulesDir(requester, requiredModuleName, NodeModuleDirectorySearchProcessor.PROCESSOR);
    }
    if (info == null && requester != null) {
      // Plug'n'Play lookup also needs the requester, to find the package.json that declares the
      // dependency.
      info = resolveYarnModule(project, requiredModuleName, requester);
    }
    if (info == null && respectResourceRoots) {
      // The requester may be null here; the web resource directories are still searched, but the
      // Java resource roots are not.
      info = resolveModuleFromResourceRoots(project, requiredModuleName, requester);
    }
    if (info == null) {
      // NODE_PATH folders come last, so a local install always takes precedence.
      info = resolveModuleFromGlobalFolders(requiredModuleName, nodePathFolders);
    }
    return info;
  }

  @Nullable
  private static ResolvedModuleInfo resolveYarnModule(@NotNull Project project,
                                                      @NotNull String requiredModuleName,
                                                      @NotNull VirtualFile requester) {
    // Uses the shared default processor for the final lookup inside the package.
    return resolveYarnModule(project, requiredModuleName, requester, NodeModuleDirectorySearchProcessor.PROCESSOR);
  }

  @Nullable
  public static ResolvedModuleInfo resolveYarnModule(@NotNull Project project,
                                                     @NotNull String requiredModuleName,
                                                     @NotNull VirtualFile requester,
                                                     @NotNull NodeModuleDirectorySearchProcessor processor) {
    // Splits the request into package name and path inside it. "lodash/fp" gives "lodash" and
    // "fp"; "@scope/pkg/lib/x" skips the first slash at index 6 and splits at index 10, giving
    // "@scope/pkg" and "lib/x".
    int separatorInd = requiredModuleName.indexOf('/');
    // separatorInd > 0 rules out a leading slash; for a scoped name the first slash belongs to the
    // package name itself.
    if (separatorInd > 0 && isScopedPackageName(requiredModuleName)) {
      separatorInd = requiredModuleName.indexOf('/', separatorInd + 1);
    }
    String dependencyName = separatorInd >= 0 ? requiredModuleName.substring(0, separatorInd) : requiredModuleName;
    String pathInsideDependency = separatorInd >= 0 ? requiredModuleName.substring(separatorInd + 1) : "";
    // A bare package name, such as "lodash" or "@scope/pkg", leaves the path empty, and "." asks
    // the processor to resolve the package directory itself.
    if (pathInsideDependency.isEmpty()) {
      pathInsideDependency = ".";
    }

    Ref<VirtualFile> packageJsonRef = Ref.create();
    // Stops at the nearest package.json that declares the dependency of any type, so its
    // Plug'n'Play install is the one used.
    PackageJsonUtil.processUpPackageJsonFiles(project, requester, packageJson -> {
      PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
      if (data.isDependencyOfAnyType(dependencyName)) {
        packageJsonRef.set(packageJson);
        return false;
      }
      return true;
    });
    VirtualFile packageJson = packageJsonRef.get();
    if (packageJson == null) {
      return null;
    }

    // A declared but uninstalled dependency yields null here, so resolveModule goes on to the next
    // source.
    VirtualFile dependencyRoot = YarnPnpManager.getInstance(project).findInstalledPackageDir(packageJson, dependencyName);
    if (dependencyRoot == null) {
      return null;
    }

    // The package directory serves as both source root and base dir, and the inner path is
    // resolved against it.
    return processor.doResolveModule(dependencyRoot, ModuleType.NODE_MODULES_DIR, dependencyRoot, pathInsideDependency, true, true);
  }

  @Nullable
  public static ResolvedModuleInfo resolveModuleFromNodeModulesDir(@NotNull VirtualFile requester,
                                                                   @NotNull String requiredModuleName,
                                                                   @NotNull NodeModuleDirectorySearchProcessor processor) {
    Ref<ResolvedModuleInfo> resolveRef = Ref.create();
    // The project is null, so the search is not limited to content roots; returning false stops at
    // the first node_modules folder that resolves, which gives nearest-wins semantics.
    processUpNodeModulesDirs(null, requester, nodeModulesDir -> {
      // No source root is passed for a node_modules lookup; the processor works from
      // nodeModulesDir and the full required name.
      ResolvedModuleInfo info = processor.doResolveModule(null, ModuleType.NODE_MODULES_DIR, nodeModulesDir, requiredModuleName, true, true);
      if (info != null) {
        resolveRef.set(info);
        return false;
      }
      return true;
    });
    return resolveRef.get();
  }

  @Nullable
  private static ResolvedModuleInfo resolveModuleFromResourceRoots(@NotNull Project project,
                                                                   @NotNull String requiredModuleName,
                                                                   @Nullable VirtualFile requester) {
    // Web resource directories are tried before the Java resource roots of the requester's module.
    WebResourcesPathsConfiguration pathsConfiguration = WebResourcesPathsConfiguration.getInstance(project);
    ResolvedModuleInfo info = null;
    if (pathsConfiguration != null) {
      List<VirtualFile> directories = pathsConfiguration.getResourceDirectories();
      info = resolveModuleInResourceRoots(requiredModuleName, directories);
    }

    if (info == null && requester != null) {
      List<VirtualFile> resourceRoots = getJavaResourceRoots(project, requester);
      info = resolveModuleInResourceRoots(requiredModuleName, resourceRoots);
    }
    return info;
  }

  @NotNull
  private static List<VirtualFile> getJavaResourceRoots(@NotNull Project project, @NotNull VirtualFile requester) {
    // Java resource roots are only considered when PlatformUtils reports the Ultimate edition;
    // other products always get an empty list.
    if (!PlatformUtils.isIdeaUltimate()) {
      return Collections.emptyList();
    }
    ProjectFileIndex index = ProjectFileIndex.getInstance(project);
    // A requester outside every module has no resource roots.
    Module module = index.getModuleForFile(requester, false);
    if (module == null) {
      return Collections.emptyList();
    }
    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
    // Only source roots of the Java resource type are returned, not ordinary source folders.
    return moduleRootManager.getSourceRoots(JavaResourceRootType.RESOURCE);
  }


  @Nullable
  private static ResolvedModuleInfo resolveModuleInResourceRoots(@NotNull String requiredModuleName,
                                                                 @NotNull List<? extends VirtualFile> resourceRoots) {
    if (resourceRoots.isEmpty()) {
      return null;
    }

    // Roots are tried in list order, and the first root that resolves the name wins.
    for (VirtualFile rootDir : resourceRoots) {
      // Resource roots are searched with directory resolution and package.json handling both
      // enabled, just like node_modules folders.
      ResolvedModuleInfo info = doResolveModule(null, ModuleType.RESOURCE_ROOT, rootDir, requiredModuleName, true, true);
      if (info != null) {
        return info;
      }
    }
    return null;
  }

  public static void processUpNodeModulesDirs(
    @Nullable Project project,
    @NotNull VirtualFile requester,
    @NotNull Processor<? super VirtualFile> nodeModulesDirProcessor
  ) {
    // Package.json lookups are turned off, so the pair callback is only reached when a
    // node_modules folder exists. That makes the requireNonNull call hold.
    processUpNodeModulesDirsAndPackageJsonFiles(
      project,
      requester,
      false,
      (nodeModulesDir, packageJsonFile) -> nodeModulesDirProcessor.process(Objects.requireNonNull(nodeModulesDir))
    );
  }

  private static void processUpNodeModulesDirsAndPackageJsonFiles(
    @Nullable Project project,
    @NotNull VirtualFile requester,
    boolean includePackageJsonFiles,
    @NotNull PairProcessor<? super VirtualFile, ? super VirtualFile> processor
  ) {
    // A directory requester is its own starting point; for a file the walk starts in its parent.
    VirtualFile dir = requester.isDirectory() ? requester : requester.getParent();
    ProjectFileIndex index = project == null ? null : ProjectFileIndex.getInstance(project);
    // With a project, the walk ends at the first ancestor outside any content root; with a null
    // project it ends only when getParent returns null at the file system root.
    while (dir != null && (index == null || index.getContentRootForFile(dir, false) != null)) {
      VirtualFile nodeModulesDir = NodeModuleUtil.findChildNodeModulesDir(dir);
      VirtualFile packageJsonFile = includePackageJsonFiles ? PackageJsonUtil.findChildPackageJsonFile(dir) : null;
      // Levels with neither a node_modules folder nor a requested package.json are skipped without
      // calling the processor.
      if (nodeModulesDir != null || packageJsonFile != null) {
        // Returning false from the processor ends the whole walk at once.
        boolean continueIteration = processor.process(nodeModulesDir, packageJsonFile);
        if (!continueIteration) {
          return;
        }
      }
      dir = dir.getParent();
    }
  }

  @Nullable
  private static ResolvedModuleInfo resolveModuleFromGlobalFolders(@NotNull String requiredModuleName,
                                                                   @NotNull List<? extends VirtualFile> globalFolders) {
    for (VirtualFile dir : globalFolders) {
      // NODE_PATH entries may name missing or non-directory paths, and these are skipped.
      if (dir.isValid() && dir.isDirectory()) {
        ResolvedModuleInfo info = doResolveModule(null, ModuleType.GLOBAL_FOLDER, dir, requiredModuleName, true, true);
        if (info != null) {
          return info;
        }
      }
    }
    return null;
  }

  @Nullable
  public static ResolvedModuleInfo resolveModuleByExactPath(@NotNull VirtualFile baseDir, @NotNull String requiredModuleName) {
    // Resolves the name against one given directory only, with no upward walk and no global
    // folders.
    return doResolveModule(null, ModuleType.EXACT_PATH, baseDir, requiredModuleName, true, true);
  }

  @Nullable
  private static ResolvedModuleInfo doResolveModule(@Nullable VirtualFile moduleSourceRoot,
                                                    @NotNull ModuleType type,
                                                    @NotNull VirtualFile baseDir,
                                                    @NotNull String requiredModuleName,
                                                    boolean resolveDirectory,
                                                    boolean respectPackageJson
  ) {
    // Every internal lookup shares the default processor; public overloads taking a processor let
    // callers supply their own.
    return NodeModuleDirectorySearchProcessor.PROCESSOR
      .doResolveModule(moduleSourceRoot, type, baseDir, requiredModuleName, resolveDirectory, respectPackageJson);
  }

  @NotNull
  public static Pair<Boolean, ModuleMainFiles> findMainModuleInPackage(@NotNull VirtualFile dir) {
    // Returns true only when package.json names a main or jsnext main file that exists; otherwise
    // false with the index fallback.
    VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(dir);
    if (packageJson != null) {
      PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
      VirtualFile mainModule = findMainModuleByPath(dir, data.getMain());
      VirtualFile mainJsNextModule = findMainModuleByPath(dir, data.getJsNextMain());
      if (mainModule != null || mainJsNextModule != null) {
        // The constructor takes the jsnext entry first and plain main second, matching the
        // argument order here.
        return Pair.create(true, new ModuleMainFiles(mainJsNextModule, mainModule));
      }
    }
    // index.js is preferred over index.node. The same file, or null, fills both slots, since
    // without a package.json there is no separate jsnext entry.
    VirtualFile indexFile = dir.findChild("index.js");
    if (indexFile == null) {
      indexFile = dir.findChild("index.node");
    }
    return Pair.create(false, new ModuleMainFiles(indexFile, indexFile));
  }

  @Nullable
  public static VirtualFile findMainModuleByPath(@NotNull VirtualFile dir, @Nullable String main) {
    // No main field in package.json means no file.
    if (main == null) {
      return null;
    }
    // Only one leading "./" is removed. For example, "./lib/main" becomes the parts ["lib",
    // "main"].
    main = StringUtil.trimStart(main, "./");
    String[] parts = main.split("/");
    VirtualFile file = VfsUtil.findRelativeFile(dir, parts);
    if (file == null) {
      // An extensionless last segment is retried with ".js" and then ".node": "lib/main" tries
      // lib/main.js, then lib/main.node. A name like "main.min" has a dot, so it gets no retry.
      if (parts.length > 0 && !parts[parts.length - 1].contains(".")) {
        String withoutExtension = parts[parts.length - 1];
        parts[parts.length - 1] = withoutExtension + ".js";
        file = VfsUtil.findRelativeFile(dir, parts);
        if (file == null) {
          parts[parts.length - 1] = withoutExtension + ".node";
          file = VfsUtil.findRelativeFile(dir, parts);
        }
      }
    }
    return file;
  }

  @Contract(value = "null -> false", pure = true)
  static boolean isFile(@Nullable VirtualFile file) {
    // Null, deleted and directory entries all count as not a file.
    return file != null && file.isValid() && !file.isDirectory();
  }

  @Contract(value = "null -> false", pure = true)
  private static boolean isDirectory(@Nullable VirtualFile dir) {
    return dir != null && dir.isValid() && dir.isDirectory();
  }

  @Nullable
  public static VirtualFile findAncestorNodeModulesDir(@NotNull VirtualFile fileOrDir) {
    // Delegates to the shared library helper with the node_modules folder name.
    return JSLibraryUtil.findAncestorLibraryDir(fileOrDir, NODE_MODULES);
  }

  @Nullable
  public static VirtualFile findDependencyRoot(@NotNull VirtualFile fileOrDir) {
    VirtualFile pkg = fileOrDir;
    // Walks up from fileOrDir. pkg always trails one level below scope, so when scope turns out to
    // be a scope folder, pkg is the package inside it.
    for (VirtualFile scope = fileOrDir; scope != null; pkg = scope, scope = scope.getParent()) {
      VirtualFile parent = scope.getParent();
      if (parent != null && parent.isDirectory() && StringUtil.equals(NODE_MODULES, parent.getNameSequence())) {
        // For /p/node_modules/@s/pkg/lib/a.js the walk reaches @s, whose parent is node_modules,
        // and returns @s/pkg. For /p/node_modules/lodash/fp.js it returns lodash.
        return isScopeDir(scope) ? pkg : scope;
      }
    }
    // Null when no ancestor of the file sits directly in a node_modules folder.
    return null;
  }

  public static boolean isScopeDir(@Nullable VirtualFile dir) {
    // Only directories qualify, so a file whose name starts with '@' is not a scope.
    return dir != null && dir.isDirectory() && isScopeDirName(dir.getNameSequence());
  }

  public static boolean isScopeDirName(@NotNull CharSequence dirName) {
    return StringUtil.startsWithChar(dirName, '@');
  }

  @Contract(value = "null -> false", pure = true)
  public static boolean isScopedPackageName(@Nullable String packageName) {
    // Needs both the '@' prefix and a slash: "@babel/core" is scoped, while "@babel" and "lodash"
    // are not.
    return packageName != null && StringUtil.startsWithChar(packageName, '@') && StringUtil.containsChar(packageName, '/');
  }

  @Nullable
  public static String getScopeByPackageName(@NotNull String packageName) {
    if (StringUtil.startsWithChar(packageName, '@')) {
      // The search starts at index 1 past the '@'. "@babel/core" gives "@babel"; a name without a
      // slash gives null.
      int slashInd = packageName.indexOf('/', 1);
      if (slashInd > 0) {
        return packageName.substring(0, slashInd);
      }
    }
    return null;
  }

  @Nullable
  public static String getScopeByScopedPackageName(@NotNull String packageName) {
    if (StringUtil.startsWithChar(packageName, '@')) {
      int slashInd = packageName.indexOf('/', 1);
      if (slashInd > 0) {
        // Like getScopeByPackageName but without the '@': "@babel/core" gives "babel".
        return packageName.substring(1, slashInd);
      }
    }
    return null;
  }

  @Nullable
  public static String getNameByScopedPackageName(@NotNull String packageName) {
    if (isScopedPackageName(packageName)) {
      int slashInd = packageName.indexOf('/', 1);
      if (slashInd > 0) {
        // Everything after the first slash is returned, so "@babel/core" gives "core" and
        // "@babel/core/lib" gives "core/lib".
        return packageName.substring(slashInd + 1);
      }
    }
    return null;
  }

  public static boolean isFileModuleRequired(@NotNull String requiredModuleName) {
    // Only absolute or explicitly relative requests count as file requests; "lodash", "." and ".."
    // do not.
    return requiredModuleName.startsWith("/") || requiredModuleName.startsWith("./") || requiredModuleName.startsWith("../");
  }

  /**
   * Holds the two entry points found by findMainModuleInPackage; either one may be null.
   */
  public static class ModuleMainFiles {
    @Nullable private final VirtualFile myMain;
    @Nullable private final VirtualFile myJsNextMain;

    public ModuleMainFiles(@Nullable VirtualFile jsNextMain, @Nullable VirtualFile main) {
      myMain = main;
      myJsNextMain = jsNextMain;
    }

    @Nullable
    public VirtualFile getMain() {
      return myMain;
    }

    @Nullable
    public VirtualFile getJsNextMain() {
      return myJsNextMain;
    }

    @NotNull
    public Collection<VirtualFile> getFiles() {
      // The jsnext entry comes first and nulls are dropped, so the list has zero, one or two
      // elements.
      return StreamEx.of(myJsNextMain, myMain).nonNull().toList();
    }
  }

}
