/*
 * Works out which folders and files of one node_modules directory are indexed, and caches the
 * result as a synthetic library. getLibrary builds it lazily from several sources: the
 * dependencies in the owning package.json and in any child workspace package.json files, the
 * @types folder with its packages' dependencies, and a transitive walk over packages that ship
 * typings. It then adds excluded build folders, directories excluded by rules and alternate main
 * files, plus a condition that filters file names by dependency kind. invalidateRoots drops the
 * cache so the next getLibrary rebuilds it. The directory manager supplies the checker and the
 * content-root test, and it receives every package.json read. When a workspace root is set,
 * dependencies missing here are looked up in that workspace's node_modules.
 */
package com.intellij.javascript.nodejs.library;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.modules.NodeModulesIndexableFileNamesProvider;
import com.intellij.lang.typescript.psi.TypeScriptExcludeUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.registry.RegistryValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VFileProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Stack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NodeModulesLibraryDirectory {
  private static final Logger LOG = Logger.getInstance(NodeModulesLibraryDirectory.class);
  /**
   * Build output folders that collectExcludedRoots excludes under each root, unless main or
   * jsnext:main points inside them or the package has typings.
   */
  private static final Set<String> BUILD_DIR_NAMES = ContainerUtil.newHashSet("dist", "build", "built");
  /**
   * When this registry value is true, every symlinked direct dependency is indexed and the
   * content-root check in shouldIndexLinkedDependency is skipped.
   */
  public static final RegistryValue INDEX_DIRECT_DEPS_SYMLINKS =
    Registry.get("node_modules.index.direct.dependency.symlink");

  private final Project myProject;
  private final NodeModulesDirectoryManager myDirectoryManager;
  private final NodeModulesIndexingRulesProvider myNodeModulesIndexingRulesProvider;
  private final @NotNull VirtualFile myNodeModulesDir;
  private final @NotNull String myLibraryName;
  /**
   * Null means the library was never computed or was invalidated. It is read and written without a
   * lock, so concurrent callers may each build one.
   */
  private volatile SyntheticLibrary myLibrary;
  /**
   * Counts builds since the last invalidateRoots. Because the result is cached, a value above 1
   * usually means builds overlapped, and only that case is logged.
   */
  private final AtomicInteger myLibraryCalcCount = new AtomicInteger();
  /**
   * Fallback node_modules used by getRootForDependency when a dependency is not found under this
   * directory.
   */
  private @Nullable NodeModulesLibraryDirectory myWorkspaceRoot;
  /**
   * Workspace folders, added through addChildWorkspace, whose package.json dependencies are merged
   * with this directory's own.
   */
  private final List<VirtualFile> myChildWorkspaceRoots = new ArrayList<>();

  public NodeModulesLibraryDirectory(@NotNull NodeModulesDirectoryManager directoryManager,
                                     @NotNull VirtualFile nodeModulesDir,
                                     @NotNull String libraryName) {
    myProject = directoryManager.getProject();
    myDirectoryManager = directoryManager;
    myNodeModulesDir = nodeModulesDir;
    myLibraryName = libraryName;
    myNodeModulesIndexingRulesProvider = NodeModulesIndexingRulesProvider.Companion.getManager(directoryManager.getProject());
  }

  public @NotNull VirtualFile getNodeModulesDir() {
    return myNodeModulesDir;
  }

  public boolean isForApplicationSourceCode() {
    return myDirectoryManager.getChecker().isForApplicationSourceCode(myNodeModulesDir);
  }

  /**
   * Returns null when the parent is null, the child is missing or invalid, or the child is a file
   * where a directory was asked for (or the reverse).
   */
  static @Nullable VirtualFile findChild(@Nullable VirtualFile parent, @NotNull String childName, boolean directory) {
    final VirtualFile child = parent != null ? parent.findChild(childName) : null;
    return child != null && child.isValid() && child.isDirectory() == directory ? child : null;
  }

  void setWorkspaceRoot(@Nullable NodeModulesLibraryDirectory workspaceRoot) {
    myWorkspaceRoot = workspaceRoot;
  }

  public @NotNull String getLibraryName() {
    return myLibraryName;
  }

  /**
   * The counter is reset as well, so the debug log in createLibrary only reports builds that
   * overlap after this point.
   */
  public void invalidateRoots() {
    myLibrary = null;
    myLibraryCalcCount.set(0);
  }

  /**
   * Lazy initialisation without locking: two threads can both see null, and each then builds and
   * returns its own library; the last write stays cached.
   */
  public @NotNull SyntheticLibrary getLibrary() {
    SyntheticLibrary library = myLibrary;
    if (library == null) {
      library = createLibrary();
      myLibrary = library;
    }
    return library;
  }

  private @NotNull SyntheticLibrary createLibrary() {
    final int calcCount = myLibraryCalcCount.incrementAndGet();
    if (calcCount > 1) {
      LOG.debug("Concurrent node_modules roots calculation: " + calcCount);
    }
    return doCreateLibrary();
  }

  private @NotNull SyntheticLibrary doCreateLibrary() {
    // An invalid directory yields an empty library instead of failing, and it is rebuilt only
    // after invalidateRoots.
    if (!myNodeModulesDir.isValid()) {
      LOG.warn("Invalid " + myNodeModulesDir.getPath());
      return SyntheticLibrary.newImmutableLibrary(Collections.emptyList());
    }
    VirtualFile packageJson = NodeModuleUtil.findPackageJsonByNodeModules(myNodeModulesDir);
    Set<VirtualFile> roots;
    if (packageJson != null && packageJson.isValid()) {
      final PackageJsonFiles packageJsonFiles = new PackageJsonFiles(myProject, packageJson, myChildWorkspaceRoots);
      roots = getIndexableModuleRoots(packageJsonFiles);
      // Each package.json parsed here is handed to the manager, including those of child
      // workspaces.
      for (Pair<VirtualFile, PackageJsonData> pair : packageJsonFiles.myList) {
        myDirectoryManager.setProvidedPackageJsonRoots(pair.first, pair.second);
      }
    } else {
      roots = new HashSet<>();
    }
    // Snapshot taken before the typing-only roots are added, so the exclude condition can tell
    // direct roots from indirect ones.
    Set<VirtualFile> directRoots = new HashSet<>(roots);
    Set<VirtualFile> tsOnlyRoots = collectTsOnlyRoots(roots);
    roots.addAll(tsOnlyRoots);
    Set<VirtualFile> excludedRoots = new HashSet<>();
    // Exclusions are gathered for every root, including the typing-only roots added above.
    roots.forEach(root -> collectExcludedRoots(root, excludedRoots));
    return SyntheticLibrary
      .newImmutableLibrary(new ArrayList<>(roots), excludedRoots, getExcludeConditionForNonTsSources(roots, directRoots, tsOnlyRoots));
  }

  private @NotNull Set<VirtualFile> getIndexableModuleRoots(@NotNull PackageJsonFiles packageJsonFiles) {
    // Only names the indexing rules accept are kept from the merged dependencies. In contrast, the
    // dependencies of @types packages below are added without this filter.
    Collection<String> indexableDependencies = ContainerUtil.filter(packageJsonFiles.getAllDependencies(), this::isDependencyIndexed);
    VirtualFile dir = findChild(myNodeModulesDir, "@types", true);
    if (dir == null) {
      return toRootFiles(indexableDependencies);
    }
    else {
      // For each valid child of @types that has a package.json, all of its declared dependencies
      // become candidate roots; children without a package.json are dropped by nonNull.
      Set<String> typesDependencies = StreamEx
        .of(dir.getChildren())
        .filter(VirtualFile::isValid)
        .map(module -> getPackageJsonDataForDependency(findPackageJsonForDependency(module)))
        .nonNull()
        .flatMap(data -> data.getAllDependencies().stream())
        .toSet();

      Set<VirtualFile> result = new HashSet<>();
      result.addAll(toRootFiles(indexableDependencies));
      result.addAll(toRootFiles(typesDependencies));
      // The @types folder itself is always a root when it exists.
      result.add(dir);
      return result;
    }
  }

  /**
   * Names that don't resolve, or that resolve to an invalid entry or a file, are dropped; the set
   * merges duplicates.
   */
  private @NotNull Set<VirtualFile> toRootFiles(@NotNull Collection<String> dependencies) {
    return StreamEx.of(dependencies)
      .map(this::getRootForDependency)
      .nonNull()
      .filter(el -> el.isValid() && el.isDirectory())
      .toSet();
  }

  private @Nullable VirtualFile getRootForDependency(@NotNull String dependency) {
    // resolve linked rootFile only if symlinks will be indexed, traverse myNodeModulesDir instead of myNodeModulesDir.findFileByRelativePath
    // to avoid resolving nested dependencies symlinks
    VirtualFile dir = findDescendantFileByRelativePath(myNodeModulesDir, dependency);
    if (dir != null && dir.isValid() && dir.isDirectory()) {
      return shouldIndexDependency(dir) ? dir : null;
    }
    else if (myWorkspaceRoot != null) {
      return myWorkspaceRoot.getNodeModulesDir().findFileByRelativePath(dependency);
    }
    else {
      return null;
    }
  }

  private boolean shouldIndexDependency(@NotNull VirtualFile dependencyRoot) {
    // Plain directories are always indexed; only symlinks go through the extra checks.
    return !dependencyRoot.is(VFileProperty.SYMLINK) || shouldIndexLinkedDependency(dependencyRoot);
  }

  private boolean shouldIndexLinkedDependency(@NotNull VirtualFile linkedDependencyRoot) {
    if (INDEX_DIRECT_DEPS_SYMLINKS.asBoolean()) return true;
    // do not index direct dependencies inside workspaces
    VirtualFile rootFile = linkedDependencyRoot.getCanonicalFile();
    if (rootFile == null) {
      // the link may be broken
      return true;
    }
    // A target that lies inside some node_modules is an installed package and stays indexed.
    if (NodeModuleSearchUtil.findAncestorNodeModulesDir(rootFile) != null) {
      return true;
    }
    // A target inside the project's content roots, such as a local workspace package, is skipped;
    // a target anywhere else is indexed.
    return !myDirectoryManager.isUnderContentRoots(rootFile);
  }

  @Nullable
  private static VirtualFile findDescendantFileByRelativePath(@NotNull VirtualFile root, @NotNull String relPath) {
    // Walks one path segment at a time with findChild. For "@types/node": indexOf('/', 1) is 6,
    // giving "@types" and offset 7; the next search finds none, so the end is 11, giving "node",
    // and the loop stops at offset 12.
    int offset = 0;
    VirtualFile result = root;
    while (result != null && offset < relPath.length()) {
      int separatorInd = relPath.indexOf('/', offset + 1);
      if (separatorInd < 0) separatorInd = relPath.length();
      String name = relPath.substring(offset, separatorInd);
      result = result.findChild(name);
      offset = separatorInd + 1;
    }
    // An empty relPath never enters the loop and leaves result equal to root, which is reported as
    // null rather than the root itself.
    return root.equals(result) ? null : result;
  }

  /**
   * Phase one scans the direct roots. It records their names and queues the dependencies of typed
   * packages plus the extra inclusions from the rules. Phase two runs a depth-first walk in which
   * queuedDependencies serves as the visited set, so each name is resolved at most once.
   */
  private @NotNull Set<VirtualFile> collectTsOnlyRoots(@NotNull Set<VirtualFile> roots) {
    Set<VirtualFile> result = new HashSet<>();
    boolean isExcludingJSSourceEnabled = TypeScriptExcludeUtil.isExcludingJSSourcesEnabled();

    Set<String> directDependencies = new HashSet<>();
    Set<String> queuedDependencies = new HashSet<>();
    for (VirtualFile root : roots) {
      // The @types folder is not a package and has no name of its own.
      if (NodeModuleUtil.isTypesDir(root)) {
        continue;
      }
      VirtualFile packageJson = findPackageJsonForDependency(root);
      PackageJsonData dependency = getPackageJsonDataForDependency(packageJson);
      if (dependency == null) {
        continue;
      }
      String dependencyName = getPackageName(dependency);
      if (dependencyName == null) {
        continue;
      }
      directDependencies.add(dependencyName);
      if (dependency.hasTypings()) {
        queuedDependencies.addAll(dependency.getAllDependencies());
      }
      queuedDependencies.addAll(myNodeModulesIndexingRulesProvider.getAdditionalInclusions(dependencyName));
      if (isExcludingJSSourceEnabled && TypeScriptExcludeUtil.arePackageSourcesExcluded(myProject, dependency)) {
        // This root is already in roots, but placing it in the result makes the exclude condition
        // treat it as a typing root of kind DIRECT_TYPINGS.
        result.add(root);
      }
    }

    Stack<String> stack = new Stack<>();
    for (String dependency : queuedDependencies) {
      // Direct dependencies are never pushed, and neither are names the rules exclude as indirect.
      if (!directDependencies.contains(dependency) && !myNodeModulesIndexingRulesProvider.isIndirectDependencyExcluded(dependency)) {
        stack.add(dependency);
      }
    }
    // Direct names are marked as visited so that no later push in the walk revisits them.
    queuedDependencies.addAll(directDependencies);

    while (!stack.isEmpty()) {
      String dependencyName = stack.pop();
      VirtualFile root = getRootForDependency(dependencyName);
      if (root == null || !root.isValid() || !root.isDirectory()) {
        continue;
      }
      VirtualFile packageJson = findPackageJsonForDependency(root);
      if (packageJson == null) {
        continue;
      }
      PackageJsonData dependencyPackageJsonData = getPackageJsonDataForDependency(packageJson);
      String packageName = getPackageName(dependencyPackageJsonData);
      if (packageName == null) {
        continue;
      }
      // Extra inclusions are pushed even when the package has no typings, and without the
      // indirect-exclusion check used below.
      myNodeModulesIndexingRulesProvider.getAdditionalInclusions(packageName).forEach(dependency -> {
        if (queuedDependencies.add(dependency)) {
          stack.add(dependency);
        }
      });
      if (!dependencyPackageJsonData.hasTypings()) {
        continue;
      }
      // @types packages are not added as roots, but their dependencies are still followed.
      if (!packageName.startsWith("@types/")) {
        result.add(root);
      }
      for (String name : dependencyPackageJsonData.getAllDependencies()) {
        if (myNodeModulesIndexingRulesProvider.isIndirectDependencyExcluded(name)) {
          continue;
        }
        if (queuedDependencies.add(name)) {
          stack.add(name);
        }
      }
    }
    return result;
  }

  /**
   * A package.json without a name logs at debug level and returns null, and callers then skip that
   * package.
   */
  private static @Nullable String getPackageName(@NotNull PackageJsonData packageJsonData) {
    final String packageName = packageJsonData.getName();
    if (packageName != null) {
      return packageName;
    }
    if (LOG.isDebugEnabled()) LOG.debug("Name property missing in " + packageJsonData.getPackageJsonFile().getPath());
    return null;
  }

  /**
   * The condition returns true to exclude a file. For directories, only nested node_modules
   * folders are excluded. A file is judged by its nearest ancestor root and is kept when no
   * ancestor is a root. Example: a file under a typing-only root that is not direct is checked as
   * INDIRECT_TYPINGS.
   */
  private static @NotNull Condition<VirtualFile> getExcludeConditionForNonTsSources(@NotNull Set<VirtualFile> allRoots,
                                                                                    @NotNull Set<VirtualFile> directRoots,
                                                                                    @NotNull Set<VirtualFile> typingRoots) {
    return file -> {
      if (file.isDirectory()) {
        return NodeModulesDirectoryManager.isNodeModulesDir(file);
      }
      VirtualFile parent = file.getParent();
      while (parent != null && !allRoots.contains(parent)) {
        parent = parent.getParent();
      }
      if (parent == null) return false;
      if (typingRoots.contains(parent)) {
        return !NodeModulesIndexableFileNamesProvider.isIndexableFileName(file.getNameSequence(),
                                                                          directRoots.contains(parent) ? NodeModulesIndexableFileNamesProvider.DependencyKind.DIRECT_TYPINGS : NodeModulesIndexableFileNamesProvider.DependencyKind.INDIRECT_TYPINGS);
      }
      else {
        return !NodeModulesIndexableFileNamesProvider.isIndexableFileName(file.getNameSequence(), NodeModulesIndexableFileNamesProvider.DependencyKind.DIRECT);
      }
    };
  }

  void addChildWorkspace(@NotNull VirtualFile childWorkspaceRoot) {
    myChildWorkspaceRoots.add(childWorkspaceRoot);
  }

  /**
   * Example: if dist exists and main is "./dist/index.js", dist is kept. If there are no typings
   * and main is "lib/index.js", dist is excluded. If the package.json is missing, dist is always
   * excluded.
   */
  private void collectExcludedRoots(@NotNull VirtualFile dependency, @NotNull Set<? super VirtualFile> excludedRoots) {
    PackageJsonData dependencyPackageJsonData = getPackageJsonDataForDependency(findPackageJsonForDependency(dependency));

    for (String name : BUILD_DIR_NAMES) {
      @Nullable VirtualFile child = dependency.findChild(name);
      if (child != null && child.isDirectory()) {
        boolean shouldIndexDist = dependencyPackageJsonData != null &&
                                  (isMainResolvedInsideFolder(dependencyPackageJsonData, name) || dependencyPackageJsonData.hasTypings());
        if (!shouldIndexDist) {
          excludedRoots.add(child);
        }
      }
    }

    // Rule-given relative folders are resolved under the dependency, and the package name passed
    // in is null when there is no package.json; missing paths and files are ignored.
    StreamEx.of(myNodeModulesIndexingRulesProvider.getExcludedDirs(dependencyPackageJsonData == null ? null : dependencyPackageJsonData.getName()))
      .map(name -> findDescendantFileByRelativePath(dependency, name))
      .nonNull()
      .filter(VirtualFile::isDirectory)
      .into(excludedRoots);

    if (dependencyPackageJsonData != null) {
      collectExcludedAdditionalMainFiles(dependency, dependencyPackageJsonData, excludedRoots);
    }
  }

  /**
   * jsnext:main is checked first, and main is tested only when it differs from it.
   */
  private static boolean isMainResolvedInsideFolder(@NotNull PackageJsonData packageJsonData, @NotNull String folderName) {
    String jsNextMain = packageJsonData.getJsNextMain();
    if (jsNextMain != null && startsWithFolder(jsNextMain, folderName)) {
      return true;
    }
    String main = packageJsonData.getMain();
    return main != null && !main.equals(jsNextMain) && startsWithFolder(main, folderName);
  }

  /**
   * Traces: "./dist/index.js" with "dist" has startInd 2, and char 6 is '/', so true. "dist" has
   * equal lengths, so true. "distribution/x" has 'r' after the prefix, so false.
   */
  private static boolean startsWithFolder(@NotNull String path, @NotNull String folderName) {
    path = FileUtil.toSystemIndependentName(path);
    int startInd = 0;
    if (path.startsWith("./")) {
      startInd += 2;
    }
    if (StringUtil.startsWith(path, startInd, folderName)) {
      if (folderName.length() + startInd == path.length()) {
        return true;
      }
      return path.charAt(startInd + folderName.length()) == '/';
    }
    return false;
  }

  @Contract("!null -> !null; null -> null")
  private PackageJsonData getPackageJsonDataForDependency(@Nullable VirtualFile dependencyPackageJson) {
    if (dependencyPackageJson == null) {
      return null;
    }
    return PackageJsonData.getOrCreateWithPreferredProject(myProject, dependencyPackageJson);
  }

  /**
   * Looks only for a package.json placed directly in the dependency folder.
   */
  private static @Nullable VirtualFile findPackageJsonForDependency(@NotNull VirtualFile dependency) {
    return PackageJsonUtil.findChildPackageJsonFile(dependency);
  }

  /**
   * Keeps the preferred entry point, which is jsnext:main or else main, and excludes the other
   * mains. Example: with jsnext:main "es/index.js", main "lib/index.js" and one additional main,
   * lib/index.js is excluded if it resolves to a different file. Nothing is excluded when there
   * are no additional mains or the preferred one cannot be resolved.
   */
  private static void collectExcludedAdditionalMainFiles(@NotNull VirtualFile root,
                                                         @NotNull PackageJsonData packageJsonData,
                                                         @NotNull Set<? super VirtualFile> excludedRoots) {
    Collection<String> additionalMainPaths = packageJsonData.getAdditionalMains();
    if (additionalMainPaths.isEmpty()) {
      return;
    }

    String preferableMainFile = packageJsonData.getJsNextMain();
    if (preferableMainFile == null) {
      preferableMainFile = packageJsonData.getMain();
    }
    if (preferableMainFile == null) {
      return;
    }
    VirtualFile defaultFile = NodeModuleSearchUtil.findMainModuleByPath(root, preferableMainFile);

    if (defaultFile == null) {
      return;
    }

    List<String> modules = new ArrayList<>(additionalMainPaths.size() + 1);
    String main = packageJsonData.getMain();
    if (main != null) {
      modules.add(main);
    }
    modules.addAll(additionalMainPaths);
    for (String mainToExclude : modules) {
      // Blank entries are skipped, as are entries equal to the preferred string, and resolved
      // directories are never excluded.
      if (preferableMainFile.equals(mainToExclude) || StringUtil.isEmptyOrSpaces(mainToExclude)) {
        continue;
      }
      VirtualFile candidateFile = NodeModuleSearchUtil.findMainModuleByPath(root, mainToExclude);
      if (candidateFile != null && !defaultFile.equals(candidateFile) && !candidateFile.isDirectory()) {
        excludedRoots.add(candidateFile);
      }
    }
  }

  public boolean isDependencyIndexed(@NotNull String dependencyName) {
    return myNodeModulesIndexingRulesProvider.isDependencyIndexed(dependencyName);
  }

  /**
   * Holds the project's package.json first, followed by the package.json of each valid child
   * workspace that has one, each parsed with this project preferred.
   */
  private static final class PackageJsonFiles {
    private final List<Pair<VirtualFile, PackageJsonData>> myList;

    private PackageJsonFiles(@NotNull Project project, @NotNull VirtualFile packageJson, @NotNull List<VirtualFile> childWorkspaceRoots) {
      List<VirtualFile> packageJsonFiles = new ArrayList<>(1 + childWorkspaceRoots.size());
      packageJsonFiles.add(packageJson);
      for (VirtualFile workspaceRoot : childWorkspaceRoots) {
        if (workspaceRoot.isValid()) {
          ContainerUtil.addIfNotNull(packageJsonFiles, PackageJsonUtil.findChildPackageJsonFile(workspaceRoot));
        }
      }
      myList = ContainerUtil
        .map(packageJsonFiles, file -> ProjectLocator.computeWithPreferredProject(file, project, () -> Pair.create(file, PackageJsonData.getOrCreate(file))));
    }

    public @NotNull Set<String> getAllDependencies() {
      // With a single file, that file's dependency set is returned as is instead of being copied
      // into a new set.
      if (myList.size() == 1) {
        return myList.get(0).second.getAllDependencies();
      }
      else {
        Set<String> set = new HashSet<>();
        for (Pair<VirtualFile, PackageJsonData> pair : myList) {
          set.addAll(pair.second.getAllDependencies());
        }
        return set;
      }
    }
  }
}
