/*
 * Describes a Node package that a tool needs, given as one or more alternative names, each with an
 * optional companion package that must also be present. It also turns path text into package
 * objects and finds installed copies of those packages. The public listAvailable runs the private
 * static listAvailable once per name, each time in its own read action. That call fills one
 * ordered set with local candidates, each paired with the package.json that declares it, and a
 * second set with global installations. The public method then merges them: packages declared at
 * the context or its ancestors come first, nearest first, then other local ones, then global ones.
 */
package com.intellij.javascript.nodejs.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.javascript.nodejs.CompletionModuleInfo;
import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodePackage;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.packageJson.PackageJsonFileManager;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.linter.JSLinterConfigFileUtil;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All three fields are immutable copies set once in the constructor, so an instance never changes
 * after it is built.
 */
public class NodePackageDescriptor {

  private static final Logger LOG = Logger.getInstance(NodePackageDescriptor.class);

  /**
   * The order of these names is the search order in listAvailable. It is also the order in the
   * hint text, where the last name goes after "or".
   */
  private final List<String> myPackageNames;

  /**
   * Maps a package name to a second package that must be declared next to it, or installed beside
   * it. A name with no key has no extra requirement, because get returns null.
   */
  private final Map<String, String> myDependencyByPackageMap;

  /**
   * When this is null, getHintText builds a message from the package names instead.
   */
  private final @NlsContexts.StatusText String myHintText;

  public NodePackageDescriptor(@NotNull String packageName) {
    this(Collections.singletonList(packageName), null);
  }

  public NodePackageDescriptor(String @NotNull ... packageNames) {
    this(ImmutableList.copyOf(packageNames), null);
  }

  public NodePackageDescriptor(@NotNull List<String> packageNames) {
    this(ImmutableList.copyOf(packageNames), null);
  }

  public NodePackageDescriptor(@NotNull List<String> packageNames, @Nullable @NlsContexts.StatusText String hintText) {
    this(ImmutableList.copyOf(packageNames), ImmutableMap.of(), hintText);
  }

  /**
   * The Guava copies mean later changes to the caller's list or map do not show here. Guava's
   * copyOf rejects null elements, keys and values by throwing NullPointerException.
   */
  public NodePackageDescriptor(@NotNull List<String> packageNames,
                               @NotNull Map<String, String> dependencyByPackageMap,
                               @Nullable @NlsContexts.StatusText String hintText) {
    myPackageNames = ImmutableList.copyOf(packageNames);
    myDependencyByPackageMap = ImmutableMap.copyOf(dependencyByPackageMap);
    myHintText = hintText;
  }

  @NotNull
  public List<String> getPackageNames() {
    return myPackageNames;
  }

  @Nullable
  public String getDependencyByPackageName(@NotNull String packageName) {
    return myDependencyByPackageMap.get(packageName);
  }

  /**
   * Checks in a fixed order: a WSL path is claimed before the Yarn PnP parser sees the text, and
   * anything neither one recognises becomes a plain NodePackage. The method is not final, and
   * listAvailable passes it as the producer, so an override changes every package this class
   * discovers.
   */
  @NotNull
  public NodePackage createPackage(@NotNull String path) {
    WslNodePackage wslNodePackage = WslNodePackage.createIfWslPackagePath(path);
    if (wslNodePackage != null) {
      return wslNodePackage;
    }

    YarnPnpNodePackage yarnPnpNodePackage = YarnPnpNodePackage.createFromText(path);
    if (yarnPnpNodePackage != null) return yarnPnpNodePackage;

    return new NodePackage(path);
  }

  @NotNull
  public NodePackageRef createPackageRef(@NotNull String text) {
    return NodePackageRef.create(createPackage(text));
  }

  /**
   * The base version returns the ref unchanged; subclasses may override it.
   */
  @NotNull
  public NodePackageRef dereferenceIfProjectRef(@NotNull Project project, @NotNull NodePackageRef ref) {
    return ref;
  }

  @NotNull
  public NodePackage findFirstDirectDependencyPackage(@NotNull Project project,
                                                      @Nullable NodeJsInterpreter interpreter,
                                                      @Nullable VirtualFile contextFileOrDirectory) {
    // When nothing is found, this falls back to createPackage with empty text, so the caller
    // always gets a non-null package.
    return ReadAction.compute(() -> {
      // Passing true means packages under project content count only if a package.json declares
      // them.
      List<NodePackage> packages = listAvailable(project, interpreter, contextFileOrDirectory, true);
      NodePackage pkg = ContainerUtil.getFirstItem(packages);
      return pkg != null ? pkg : createPackage("");
    });
  }

  @NotNull
  public List<NodePackageRef> listPackageRefs(@NotNull Project project,
                                              @Nullable NodeJsInterpreter interpreter,
                                              @Nullable VirtualFile contextFileOrDirectory) {
    List<NodePackage> packages = listAvailable(project, interpreter, contextFileOrDirectory, false);
    return ContainerUtil.map(packages, pkg -> NodePackageRef.create(pkg));
  }

  /**
   * Final convenience overload; both filtering flags are false.
   */
  @NotNull
  public final List<NodePackage> listAvailable(@NotNull Project project,
                                               @Nullable NodeJsInterpreter interpreter,
                                               @Nullable VirtualFile contextFileOrDirectory) {
    return listAvailable(project, interpreter, contextFileOrDirectory, false);
  }

  @NotNull
  public List<NodePackage> listAvailable(@NotNull Project project,
                                         @Nullable NodeJsInterpreter interpreter,
                                         @Nullable VirtualFile contextFileOrDirectory,
                                         boolean directDependenciesInsideProject) {
    return listAvailable(project, interpreter, contextFileOrDirectory, directDependenciesInsideProject, false);
  }

  /**
   * @param contextFileOrDirectory optional context; packages declared by package.json files in it or its ancestors are listed first
   * @param directDependenciesInsideProject for packages inside the project content, list only those declared as dependencies
   *                                        in the corresponding package.json
   * @param dependenciesShouldBeVisibleFromContext list only packages declared by package.json files in the context directory
   *                                               or its ancestors (global packages are still listed)
   */
  @NotNull
  public List<NodePackage> listAvailable(@NotNull Project project,
                                         @Nullable NodeJsInterpreter interpreter,
                                         @Nullable VirtualFile contextFileOrDirectory,
                                         boolean directDependenciesInsideProject,
                                         boolean dependenciesShouldBeVisibleFromContext) {
    // LinkedHashSet keeps discovery order and drops duplicates. NodePackageAndPackageJson compares
    // only the package, so the first pairing found is the one kept.
    LinkedHashSet<NodePackageAndPackageJson> packages = new LinkedHashSet<>();
    // Global packages are kept apart so they can be appended last, after every local package.
    LinkedHashSet<NodePackage> globalPackages = new LinkedHashSet<>();
    for (String packageName : myPackageNames) {
      ReadAction.run(() -> {
        listAvailable(packages, globalPackages, packageName, myDependencyByPackageMap.get(packageName), project, interpreter,
                      contextFileOrDirectory, directDependenciesInsideProject, this::createPackage);
      });
    }
    LinkedHashSet<NodePackage> result = new LinkedHashSet<>();
    if (contextFileOrDirectory != null) {
      // Groups packages by the directory holding their package.json. Packages paired with no
      // package.json are never grouped, so context ordering never moves them.
      MultiMap<VirtualFile, NodePackage> map = MultiMap.create();
      for (NodePackageAndPackageJson pkg : packages) {
        VirtualFile root = pkg.getPackageJson() != null ? pkg.getPackageJson().getParent() : null;
        if (root != null) {
          map.putValue(root, pkg.getPackage());
        }
      }
      // packages declared by the package.json nearest to the context come first
      for (VirtualFile dir = contextFileOrDirectory; dir != null; dir = dir.getParent()) {
        // Example: context /p/a/src/x.js, with packages declared by /p/a/package.json and
        // /p/package.json. The loop tests x.js, then src, then a, where it adds the /p/a packages,
        // then p, where it adds the /p packages, and then the root.
        result.addAll(map.get(dir));
      }
    }
    // With the restriction on, local packages not reached through the context are dropped.
    // Otherwise they are appended, and the set skips any that were already added.
    if (!dependenciesShouldBeVisibleFromContext) {
      for (NodePackageAndPackageJson pkg : packages) {
        result.add(pkg.getPackage());
      }
    }
    // Global packages are appended whatever the flag, so they always come last.
    result.addAll(globalPackages);
    return new ArrayList<>(result);
  }

  @Nullable
  @NlsContexts.StatusText
  public String getHintText() {
    // An explicit hint given to the constructor always wins over the generated one.
    if (myHintText != null) {
      return myHintText;
    }
    String pkgText;
    if (myPackageNames.size() == 1) {
      pkgText = ContainerUtil.getFirstItem(myPackageNames);
    }
    else if (myPackageNames.size() > 1) {
      // Example: names [a, b, c] give the first argument "a, b" and the second "c".
      pkgText = JavaScriptBundle.message("node.package.empty.hint.pkg1.or.pkg2",
                                         StringUtil.join(myPackageNames.subList(0, myPackageNames.size() - 1), ", "),
                                         ContainerUtil.getLastItem(myPackageNames));
    }
    else {
      // With an empty name list there is nothing to name, so no hint is returned.
      return null;
    }
    return JavaScriptBundle.message("node.package.empty.hint", pkgText);
  }

  @Nullable
  public NodePackage findUnambiguousDependencyPackage(@NotNull Project project) {
    // Only the first name is used; an empty name list makes requireNonNull throw.
    String packageName = Objects.requireNonNull(ContainerUtil.getFirstItem(myPackageNames));
    VirtualFile projectRoot = ProjectUtil.guessProjectDir(project);
    // Both the default project and a project with no guessable directory give no result.
    if (project.isDefault() || projectRoot == null) return null;
    VirtualFile packageJson = JSLinterConfigFileUtil.findDistinctConfigInContentRoots(project, Collections.singletonList("package.json"));
    if (packageJson != null) {
      if (PackageJsonData.getOrCreate(packageJson).isDependencyOfAnyType(packageName)) {
        // A Yarn PnP package for this package.json is preferred over any node_modules path.
        YarnPnpNodePackage yarnPnpNodePackage = YarnPnpNodePackage.create(project, packageJson, packageName, true, false);
        if (yarnPnpNodePackage != null) return yarnPnpNodePackage;
        boolean yarn = NpmUtil.isYarnAlikePackageRef(NpmManager.getInstance(project).getPackageRef());
        // For yarn-alike package managers that gave no PnP package, no node_modules path is
        // guessed.
        if (yarn) {
          return null;
        }
        // The path is built from the guessed project directory, not from the package.json
        // location. trimEnd stops a doubled separator: "/p/" becomes "/p", then
        // "/node_modules/name".
        String basePath = FileUtil.toSystemDependentName(projectRoot.getPath());
        return new NodePackage(StringUtil.trimEnd(basePath, File.separator) + File.separator +
                               "node_modules" + File.separator + packageName);
      }
    }
    return null;
  }

  /**
   * Adds into the two caller-owned sets and never clears them, so repeated calls for several names
   * pile results into the same sets. The caller runs it inside a read action.
   */
  private static void listAvailable(@NotNull Set<NodePackageAndPackageJson> packages,
                                    @NotNull Set<NodePackage> globalPackages,
                                    @NotNull String packageName,
                                    @Nullable String dependencyName,
                                    @NotNull Project project,
                                    @Nullable NodeJsInterpreter interpreter,
                                    @Nullable VirtualFile contextFileOrDirectory,
                                    boolean directDependenciesInsideProject,
                                    @NotNull NodePackageProducer packageProducer) {
    // Collects candidate directories from up to three sources. Duplicates and non-directories can
    // appear here; the loop below filters them.
    List<CompletionModuleInfo> modules = new ArrayList<>();
    if (contextFileOrDirectory != null) {
      NodeModuleSearchUtil.findModulesWithName(modules, packageName, contextFileOrDirectory, null);
    }

    // The default project has no content, so only the global search below runs for it.
    if (!project.isDefault()) {
      NodeModuleSearchUtil.findModulesByNameInContentRoots(modules, packageName, project);

      Collection<VirtualFile> packageJsonFiles = PackageJsonFileManager.getInstance(project).getValidPackageJsonFiles();
      Set<VirtualFile> packageJsonWithInheritedDependency = new HashSet<>();
      for (VirtualFile packageJson : packageJsonFiles) {
        PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
        // Only package.json files that declare the package, and the companion package when one is
        // set, are looked at.
        if (isPackageAndDependencyDeclared(data, packageName, dependencyName)) {
          VirtualFile nodeModulesDir = NodeModuleUtil.findNodeModulesByPackageJson(packageJson);
          if (nodeModulesDir != null) {
            // Comparing the size before and after shows whether the node_modules next to this
            // package.json holds the package. A module that is found is appended to modules and
            // checked in the loop below.
            int countBefore = modules.size();
            NodeModuleSearchUtil.findModuleWithNameInDirectory(modules, nodeModulesDir, ModuleType.NODE_MODULES_DIR, packageName);
            if (modules.size() == countBefore) {
              // The search starts one level above the package.json's own directory, so the same
              // file cannot be found again.
              VirtualFile parent = packageJson.getParent();
              if (parent != null) {
                parent = parent.getParent();
              }
              if (parent != null) {
                VirtualFile parentPackageJson = PackageJsonUtil.findUpPackageJson(parent);
                if (parentPackageJson != null) {
                  // The nearest package.json above is recorded. In the check below it then counts
                  // as declaring the package that was installed in its node_modules.
                  packageJsonWithInheritedDependency.add(parentPackageJson);
                }
              }
            }
          }

          // The Yarn PnP package is paired with the declaring package.json, whether or not a
          // node_modules copy was found.
          YarnPnpNodePackage yarnPnpNodePackage = YarnPnpNodePackage.create(project, packageJson, packageName, true, false);
          if (yarnPnpNodePackage != null) {
            packages.add(new NodePackageAndPackageJson(yarnPnpNodePackage, packageJson));
          }
        }
      }

      ProjectFileIndex fileIndex = ProjectFileIndex.getInstance(project);

      for (CompletionModuleInfo module : modules) {
        VirtualFile dir = module.getVirtualFile();
        // Entries without a directory are skipped.
        if (dir == null || !dir.isDirectory()) continue;

        boolean ok = false;
        // packageJson stays null unless the direct-dependency branch finds one. So only packages
        // from that branch, or PnP packages, take part in context ordering.
        VirtualFile packageJson = null;

        // Inside project content with the flag set, the package.json next to the owning
        // node_modules must declare the package, or be in the recorded set. Elsewhere, only the
        // companion package has to be installed beside it.
        if (directDependenciesInsideProject && JSLibraryUtil.getContentRootForFile(fileIndex, dir) != null) {
          VirtualFile nodeModulesDir = findNodeModulesByPackageDir(dir);
          packageJson = NodeModuleUtil.findPackageJsonByNodeModules(nodeModulesDir);
          if (packageJson != null) {
            PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
            ok = isPackageAndDependencyDeclared(data, packageName, dependencyName) || packageJsonWithInheritedDependency.contains(packageJson);
          }
        }
        else {
          ok = hasSiblingPackageInstalled(dir, dependencyName);
        }

        if (ok) {
          // Goes through the producer, normally createPackage, so WSL and PnP paths get their own
          // package types.
          NodePackage pkg = packageProducer.create(dir.getPath());
          packages.add(new NodePackageAndPackageJson(pkg, packageJson));
        }
      }
    }

    // Global installations are searched even for the default project and with no context.
    List<File> packageDirs = findGloballyInstalledPackages(project, packageName, interpreter);
    for (File dir : packageDirs) {
      // Uses the File overload, which works on the path string rather than the virtual file
      // system.
      if (dir != null && dir.isDirectory() && hasSiblingPackageInstalled(dir, dependencyName)) {
        NodePackage pkg = packageProducer.create(dir.getPath());
        globalPackages.add(pkg);
      }
    }
  }

  @NotNull
  public static List<File> findGloballyInstalledPackages(@Nullable Project project, @NotNull String packageName, @Nullable NodeJsInterpreter interpreter) {
    // Without an interpreter, global packages cannot be located, so the list is empty.
    if (interpreter == null) return Collections.emptyList();
    List<CompletionModuleInfo> globalModules = new ArrayList<>();
    NodeModuleSearchUtil.findGloballyInstalledModules(globalModules, packageName, interpreter);
    List<File> dirs = new ArrayList<>();
    NodePackageRef npmRef = project != null ? NpmManager.getInstance(project).getPackageRef() : null;
    // Because && binds tighter than ||, the pnpm lookup runs when the project's package manager is
    // pnpm, or when the package asked for is pnpm itself.
    if (npmRef != null && NpmUtil.isPnpmPackageRef(npmRef) || "pnpm".equals(packageName)) {
      // A pnpm global directory, when found, goes ahead of the interpreter's global modules.
      Path packageDir = getPnpmGlobalInstallation(packageName, interpreter);
      if (packageDir != null) {
        dirs.add(packageDir.toFile());
      }
    }
    dirs.addAll(ContainerUtil.mapNotNull(globalModules, info -> {
      VirtualFile file = info.getVirtualFile();
      return file != null ? VfsUtilCore.virtualToIoFile(file) : null;
    }));
    if (npmRef != null && NpmUtil.isYarnAlikePackageRef(npmRef)) {
      // Only directories that exist are added; getYarnGlobalNodeModules does not check this
      // itself.
      File configDir = getYarnGlobalNodeModules();
      if (configDir != null) {
        File packageDir = new File(configDir, packageName);
        if (packageDir.isDirectory()) {
          dirs.add(packageDir);
        }
      }
    }
    return dirs;
  }

  @Nullable
  private static Path getPnpmGlobalInstallation(@NotNull String packageName, @Nullable NodeJsInterpreter interpreter) {
    // Only local interpreters have a config prefix to read here; any other interpreter gives null.
    NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.tryCast(interpreter);
    if (localInterpreter == null) {
      return null;
    }
    String configPrefix = localInterpreter.getConfigPrefix();
    if (configPrefix == null) {
      return null;
    }
    Path pnpmGlobalDir = Paths.get(configPrefix, "pnpm-global");
    if (Files.isDirectory(pnpmGlobalDir)) {
      return findPnpmGlobalPackage(localInterpreter, packageName, pnpmGlobalDir);
    }
    return null;
  }

  /**
   * Looks for the package in {@code <prefix>/pnpm-global/<subdirectory>/node_modules/}.
   * For pnpm itself the subdirectory is taken from the pnpm binary next to the interpreter.
   */
  @Nullable
  private static Path findPnpmGlobalPackage(@NotNull NodeJsLocalInterpreter interpreter, @NotNull String packageName, @NotNull Path pnpmGlobalDir) {
    // For pnpm itself, the subdirectory name is read from its launcher script, not found by
    // scanning.
    if ("pnpm".equals(packageName)) {
      String layoutVersion = findLayoutVersion(packageName, interpreter);
      if (layoutVersion != null) {
        Path result = pnpmGlobalDir.resolve(layoutVersion + File.separator + "node_modules" + File.separator + packageName);
        if (Files.isDirectory(result)) {
          return result;
        }
      }
      return null;
    }
    try {
      // For other packages, the first subdirectory of pnpm-global that contains
      // node_modules/<name> is returned. Files.list gives no fixed order, so with several
      // subdirectories the choice depends on the file system.
      return Files.list(pnpmGlobalDir)
        .map(layoutVersionDir -> {
          Path packageDir = layoutVersionDir.resolve("node_modules" + File.separatorChar + packageName);
          return Files.isDirectory(packageDir) ? packageDir : null;
        })
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(null);
    }
    catch (IOException ex) {
      // A failed directory listing is logged and treated as not found.
      LOG.info(ex);
      return null;
    }
  }

  @Nullable
  private static String findLayoutVersion(@NotNull String binaryName, @NotNull NodeJsLocalInterpreter interpreter) {
    // The binary is expected in the same directory as the interpreter executable.
    Path binDir = Paths.get(PathUtil.getParentPath(interpreter.getInterpreterSystemDependentPath()));
    Path pnpmBinary = binDir.resolve(binaryName);
    if (Files.isRegularFile(pnpmBinary)) {
      try {
        // Converting to forward slashes lets one pattern match Windows paths as well.
        String text = FileUtil.toSystemIndependentName(Files.readString(pnpmBinary));
        // Group 1 is exactly one path segment. Example: text containing
        // "/pnpm-global/abc/node_modules/" yields "abc"; only the first match is used.
        Pattern pattern = Pattern.compile("/pnpm-global/([^/]+)/node_modules/");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.find()) {
          return null;
        }
        return matcher.group(1);
      }
      catch (IOException ex) {
        LOG.info("Cannot read " + pnpmBinary, ex);
        return null;
      }
    }
    return null;
  }

  @Nullable
  private static File getYarnGlobalNodeModules() {
    // An empty or missing home directory gives no yarn location.
    String userHome = SystemProperties.getUserHome();
    if (StringUtil.isNotEmpty(userHome)) {
      return new File(userHome, ".config/yarn/global/node_modules");
    }
    return null;
  }

  private static boolean isPackageAndDependencyDeclared(@NotNull PackageJsonData data,
                                                        @NotNull String packageName,
                                                        @Nullable String dependencyName) {
    // Both names must be declared, each tested with isDependencyOfAnyType. With no companion set,
    // declaring the package alone is enough.
    return data.isDependencyOfAnyType(packageName) && (dependencyName == null || data.isDependencyOfAnyType(dependencyName));
  }

  private static boolean hasSiblingPackageInstalled(@NotNull VirtualFile packageDir, @Nullable String siblingPackageName) {
    if (siblingPackageName == null) return true;

    VirtualFile nodeModulesDir = findNodeModulesByPackageDir(packageDir);
    return nodeModulesDir != null && nodeModulesDir.findFileByRelativePath(siblingPackageName) != null;
  }

  private static boolean hasSiblingPackageInstalled(@NotNull File packageDir, @Nullable String siblingPackageName) {
    if (siblingPackageName == null) return true;

    String path = FileUtil.toSystemIndependentName(packageDir.getAbsolutePath());
    String nodeModulesStr = "/node_modules/";
    // lastIndexOf picks the innermost node_modules. Example: /g/lib/node_modules/@s/a with
    // companion b checks /g/lib/node_modules/b.
    int nodeModulesIndex = path.lastIndexOf(nodeModulesStr);
    // A directory outside any node_modules has nowhere to hold a companion package.
    if (nodeModulesIndex < 0) return false;

    String absoluteSiblingPath = path.substring(0, nodeModulesIndex) + nodeModulesStr + siblingPackageName;
    return new File(absoluteSiblingPath).isDirectory();
  }

  @Nullable
  private static VirtualFile findNodeModulesByPackageDir(@NotNull VirtualFile dir) {
    VirtualFile parent = dir.getParent();
    if (parent == null) {
      return null;
    }
    CharSequence parentName = parent.getNameSequence();
    if (parent.isDirectory() &&
        StringUtil.equals("node_modules", dir.getNameSequence())) {
      return parent;
    }
    if (NodeModuleSearchUtil.isScopeDirName(parentName)) {
      parent = parent.getParent();
    }
    return parent;
  }

  /**
   * Lets the static search create packages through the instance's overridable createPackage.
   */
  private interface NodePackageProducer {
    @NotNull
    NodePackage create(@NotNull String path);
  }

  /**
   * Pairs a found package with the package.json that declares it, or with null when none was
   * determined.
   */
  private static final class NodePackageAndPackageJson {
    private final NodePackage myPackage;
    private final VirtualFile myPackageJson;

    private NodePackageAndPackageJson(@NotNull NodePackage pkg, @Nullable VirtualFile packageJson) {
      myPackage = pkg;
      myPackageJson = packageJson;
    }

    @NotNull
    private NodePackage getPackage() {
      return myPackage;
    }

    @Nullable
    private VirtualFile getPackageJson() {
      return myPackageJson;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      NodePackageAndPackageJson json = (NodePackageAndPackageJson)o;
      // Equality ignores the package.json, so a set holds one entry per package, and the first
      // pairing added stays.
      return myPackage.equals(json.myPackage);
    }

    @Override
    public int hashCode() {
      return myPackage.hashCode();
    }
  }
}
