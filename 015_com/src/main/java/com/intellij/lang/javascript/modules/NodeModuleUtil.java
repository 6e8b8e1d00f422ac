/*
 * Static helpers that locate Node.js package roots, node_modules directories, package.json files
 * and package names in the virtual file system, and that decide whether a resolve result counts as
 * global. getRequireModuleInfo either uses the library structure from getNodeModuleStructure or
 * walks up with findModuleRoot, and both paths end in addFromChildModule, which asks
 * NodeModuleSearchUtil for the package's main files. getMainModuleRoot caches the result of
 * findMainModuleRoot per PSI file under ourModuleRoot. isResolvedGloballyCommonJS combines the
 * predefined-file, `global` namespace and Flow/TypeScript `declare` checks.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.javascript.nodejs.ForRequireModuleInfo;
import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.library.NodeModulesDirectoryManager;
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryManager;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.frameworks.amd.JSAmdUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeModuleUtil {

  @NonNls public static final String NODE_MODULES = "node_modules";
  public static final String[] NODE_MODULES_ARRAY = new String[]{"node_modules"};

  /**
   * Orders files by path depth first, counted as '/' characters, then by plain string order, so
   * shallower paths come first. For example "/a/z" (2 slashes) sorts before "/a/b/c" (3), and
   * "/a/x" sorts before "/a/y" because their depths tie.
   */
  public static final Comparator<VirtualFile> VIRTUAL_FILE_COMPARATOR = (o1, o2) -> {
    String path1 = o1.getPath();
    String path2 = o2.getPath();
    int cnt1 = StringUtil.countChars(path1, '/');
    int cnt2 = StringUtil.countChars(path2, '/');
    if (cnt1 != cnt2) {
      return cnt1 - cnt2;
    }
    return path1.compareTo(path2);
  };

  /**
   * Per-file cache key for getMainModuleRoot.
   */
  private static final Key<CachedValue<VirtualFile>> ourModuleRoot = Key.create("NodeJs.Current.Module.Root");

  /**
   * Only JavaScript-family file types qualify; for those, the answer is whether the file is tied
   * to the Node core library.
   */
  public static boolean isModuleFile(@NotNull PsiFile file) {
    if (DialectDetector.JAVASCRIPT_FILE_TYPES.contains(file.getFileType())) {
      return NodeCoreLibraryManager.isAssociatedWithNodeCoreLibrary(file);
    }
    return false;
  }

  @Nullable
  public static VirtualFile getProjectChildModuleByName(@NotNull Project project,
                                                        @NotNull VirtualFile moduleRoot,
                                                        @NotNull String name) {
    // Fast path for the project base dir, or in unit test mode: if moduleRoot has a node_modules
    // child, its named child is returned directly, even when that is null. Without such a child
    // the method falls through to the index search.
    final GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    final boolean projectScope = moduleRoot.equals(project.getBaseDir());
    if (projectScope || ApplicationManager.getApplication().isUnitTestMode()) {
      final VirtualFile nodeModules = moduleRoot.findChild(NODE_MODULES);
      if (nodeModules != null) {
        return nodeModules.findChild(name);
      }
    }

    final List<VirtualFile> nodeModules = new ArrayList<>(FilenameIndex.getVirtualFilesByName(project, NODE_MODULES, scope));

    if (nodeModules.isEmpty()) return null;

    // Sorting by URL makes the index result, and so the first match returned, deterministic.
    nodeModules.sort(Comparator.comparing(VirtualFile::getUrl));

    for (VirtualFile root : nodeModules) {
      // The relative path is null when the node_modules parent is not inside moduleRoot. A path
      // containing node_modules means the directory is nested in another package: for moduleRoot
      // /p, /p/sub/node_modules is accepted ("sub"), while /p/node_modules/x/node_modules is
      // skipped ("node_modules/x").
      final String path = VfsUtilCore.getRelativePath(root.getParent(), moduleRoot);

      if (path != null && !path.contains(NODE_MODULES)) {
        final VirtualFile child = root.findChild(name);
        if (child != null) return child;
      }
    }

    return null;
  }

  @Nullable
  public static ForRequireModuleInfo getRequireModuleInfo(@NotNull Project project,
                                                          @NotNull VirtualFile mainModuleRoot,
                                                          @NotNull VirtualFile targetFile) {
    // The check is strict, so targetFile equal to mainModuleRoot takes the lower branch. Inside
    // the main package, a file not under a library directory is addressed by exact path, and the
    // main files come from mainModuleRoot.
    if (VfsUtilCore.isAncestor(mainModuleRoot, targetFile, true)) {
      final NodeModuleStructure structure = getNodeModuleStructure(project, targetFile);
      if (structure == null) {
        Pair<Boolean, NodeModuleSearchUtil.ModuleMainFiles> info = NodeModuleSearchUtil.findMainModuleInPackage(mainModuleRoot);
        return new ForRequireModuleInfo(targetFile, info.second, ModuleType.EXACT_PATH);
      }
      return addFromChildModule(targetFile, structure.moduleDirectory);
    }

    // Outside the main package, the owning package is the first ancestor sitting directly under a
    // node_modules directory.
    final VirtualFile baseDir = project.getBaseDir();
    final VirtualFile current = targetFile.getParent();
    final VirtualFile moduleRoot = findModuleRoot(baseDir, current);
    if (moduleRoot == null) return null;

    return addFromChildModule(targetFile, moduleRoot);
  }

  public static boolean checkNodeModulesAssociation(@NotNull PsiFile targetPsiFile) {
    // True for CommonJS JS files, or for files NodeModuleSearchUtil can load that are either tied
    // to the Node core library or have node_modules somewhere in their path.
    return (targetPsiFile instanceof JSFile && ((JSFile)targetPsiFile).getModuleStatus() == JSFile.ModuleStatus.COMMONJS)
           ||
           (
             NodeModuleSearchUtil.canLoadFile(targetPsiFile.getVirtualFile())
             && isLocalModuleOrNodeModulesLibrary(targetPsiFile, targetPsiFile.getVirtualFile())
           );
  }

  private static boolean isLocalModuleOrNodeModulesLibrary(PsiFile targetPsiFile, VirtualFile targetFile) {
    return isModuleFile(targetPsiFile) || JSLibraryUtil.hasDirectoryInPath(targetFile, NODE_MODULES, null);
  }

  @NotNull
  private static ForRequireModuleInfo addFromChildModule(VirtualFile targetFile, VirtualFile moduleRoot) {
    // Only the ModuleMainFiles part of the pair is used; the Boolean is ignored.
    Pair<Boolean, NodeModuleSearchUtil.ModuleMainFiles> info = NodeModuleSearchUtil.findMainModuleInPackage(moduleRoot);
    return new ForRequireModuleInfo(targetFile, info.second, ModuleType.NODE_MODULES_DIR);
  }

  @Nullable
  private static VirtualFile findModuleRoot(@NotNull VirtualFile baseDir, @Nullable VirtualFile current) {
    VirtualFile moduleRoot = null;
    while (current != null && !baseDir.equals(current)) {
      if (current.getParent() != null && NODE_MODULES.equals(current.getParent().getName())) {
        moduleRoot = current;
        break;
      }
      current = current.getParent();
    }
    return moduleRoot;
  }

  @Nullable
  public static VirtualFile getMainModuleRoot(@NotNull PsiElement context) {
    final PsiFile file = context.getContainingFile();
    // The value is recomputed after any PSI modification, since it depends on the global
    // modification count.
    return CachedValuesManager.getCachedValue(file, ourModuleRoot, () -> CachedValueProvider.Result
      .create(findMainModuleRoot(file.getProject(), file.getVirtualFile()), PsiModificationTracker.MODIFICATION_COUNT));
  }

  @Nullable
  public static VirtualFile findMainModuleRoot(Project project, VirtualFile file) {
    // Files outside every content root have no main module root.
    if (file == null) return null;

    VirtualFile baseDir = project.getBaseDir();

    VirtualFile contentRoot = findParentContentRoot(project, file);
    if (contentRoot == null) return null;

    // Starts at the file's own directory, or at the file itself if it is a directory, and returns
    // the nearest ancestor holding a valid package.json file. The base dir ends the walk and is
    // returned even without a package.json.
    for (VirtualFile current = file.isDirectory() ? file : file.getParent(); current != null; current = current.getParent()) {
      VirtualFile packageJson = current.findChild("package.json");
      if (packageJson != null && packageJson.isValid() && !packageJson.isDirectory()) {
        return current;
      }

      if (baseDir != null && baseDir.equals(current)) {
        return baseDir;
      }
    }
    // Reached only when the walk passes the file system root without meeting the base dir. In that
    // case there is no root, except in tests, where the base dir serves as one.
    return ApplicationManager.getApplication().isUnitTestMode() ? baseDir : null;
  }

  @Nullable
  public static VirtualFile findParentContentRoot(Project project, VirtualFile file) {
    VirtualFile[] contentRoots = ProjectRootManager.getInstance(project).getContentRoots();

    VirtualFile contentRoot = null;
    for (VirtualFile root : contentRoots) {
      // A root equal to the common ancestor is the file itself or one of its ancestors. The first
      // such root in content-root order wins, so with nested roots the order decides.
      if (root.equals(VfsUtilCore.getCommonAncestor(root, file))) {
        contentRoot = root;
        break;
      }
    }
    return contentRoot;
  }

  public static boolean isForNode(@NotNull Project project, @NotNull VirtualFile vf) {
    return NodeCoreLibraryManager.isAssociatedWithNodeCoreLibrary(project, vf);
  }

  public static boolean isWrappedInAmdDefinition(@NotNull PsiElement element) {
    return JSAmdUtil.getCachedWrappingAmdDefinition(element) != null;
  }

  public static boolean isResolvedGloballyCommonJS(@NotNull ResolveResult result, @NotNull Set<VirtualFile> predefinedFiles) {
    // Invalid or element-less results are never global. An element with no containing file counts
    // as global.
    if (!result.isValidResult()) return false;
    PsiElement element = result.getElement();
    if (element == null) {
      return false;
    }
    PsiFile file = element.getContainingFile();
    if (file == null) return true;

    PsiElement module = ES6PsiUtil.findExternalModule(element);

    // An element outside any external module, in a plain script file (module status NONE), is
    // visible globally.
    if (module == null && file instanceof JSFile && ((JSFile)file).getModuleStatus() == JSFile.ModuleStatus.NONE) {
      return true;
    }

    VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
    return predefinedFiles.contains(virtualFile) ||
           isResolvedGloballyForNode(result) ||
           isResolvedGloballyForFlowOrTypeScript(result);
  }

  public static boolean isResolvedGloballyForNode(@NotNull ResolveResult result) {
    // Matches definitions whose namespace is named "global", i.e. properties set on Node's global
    // object.
    if (result.getElement() != null && result.getElement() instanceof JSDefinitionExpression) {
      JSQualifiedName qualifier = ((JSDefinitionExpression)result.getElement()).getNamespace();
      if (qualifier != null && "global".equals(qualifier.getName())) {
        return true;
      }
    }
    return false;
  }

  private static boolean isResolvedGloballyForFlowOrTypeScript(@NotNull ResolveResult result) {
    PsiElement element = result.getElement();
    if (element instanceof JSAttributeListOwner) {
      DialectOptionHolder holder = DialectDetector.dialectOfElement(element);
      if (holder != null && (holder.isFlow || holder.isTypeScript)) {
        // Only top-level declarations qualify, meaning the lexical scope is the file itself, and
        // only when they carry the `declare` modifier.
        if (JSUseScopeProvider.getLexicalScopeOrFile(element) instanceof JSFile) {
          JSAttributeList list = ((JSAttributeListOwner)element).getAttributeList();
          return list != null && list.hasModifier(JSAttributeList.ModifierType.DECLARE);
        }
      }
    }
    return false;
  }

  public static boolean isFromNodeModules(@NotNull Project project, @NotNull VirtualFile file) {
    // Uses the nearest node_modules ancestor. It counts as external only when it is outside every
    // content root and not strictly under the base dir.
    VirtualFile nodeModulesDir = NodeModuleSearchUtil.findAncestorNodeModulesDir(file);
    if (nodeModulesDir == null) return false;

    return findParentContentRoot(project, nodeModulesDir) == null
           && !VfsUtilCore.isAncestor(project.getBaseDir(), nodeModulesDir, true);
  }

  public static boolean hasNodeModulesDirInPath(@NotNull VirtualFile file, @Nullable VirtualFile fileToStop) {
    return JSLibraryUtil.hasDirectoryInPath(file, NODE_MODULES, fileToStop);
  }

  @Nullable
  public static VirtualFile findNodeModulesByPackageJson(@NotNull VirtualFile packageJson) {
    // A directory passed in place of package.json yields null through the null-parent contract.
    return findChildNodeModulesDir(packageJson.isDirectory() ? null : packageJson.getParent());
  }

  @Nullable
  @Contract(value = "null -> null")
  public static VirtualFile findChildNodeModulesDir(@Nullable VirtualFile parent) {
    // Both the parent and the child must be valid directories, so a plain file named node_modules
    // gives null.
    if (parent != null && parent.isDirectory() && parent.isValid()) {
      VirtualFile nodeModulesDir = parent.findChild(NODE_MODULES);
      if (nodeModulesDir != null && nodeModulesDir.isDirectory() && nodeModulesDir.isValid()) {
        return nodeModulesDir;
      }
    }
    return null;
  }

  @Nullable
  @Contract(value = "null -> null")
  public static VirtualFile findPackageJsonByNodeModules(@Nullable VirtualFile nodeModulesDir) {
    // A null or non-directory argument gives null. Otherwise the package.json is looked up beside
    // the node_modules directory.
    final VirtualFile parent = nodeModulesDir != null && nodeModulesDir.isDirectory() ? nodeModulesDir.getParent() : null;
    return parent != null ? PackageJsonUtil.findChildPackageJsonFile(parent) : null;
  }

  @Nullable
  public static VirtualFile findUpClosestNodeModulesResolveRoot(@NotNull VirtualFile file) {
    return JSLibraryUtil.findUpClosestNodeModulesResolveRoot(file);
  }

  public static boolean moduleNotInPackageJson(@NotNull String name, @NotNull VirtualFile packageJsonFile) {
    PackageJsonData data = PackageJsonData.getOrCreate(packageJsonFile);
    // True when the name appears under no dependency kind in the parsed package.json.
    return !data.isDependencyOfAnyType(name);
  }

  @Nullable
  public static String inferNodeModulePackageName(@NotNull VirtualFile packageJson) {
    VirtualFile parent = packageJson.getParent();
    String packageName = null;
    //allows max 2 parent directories
    int depth = 0;
    // Example: for /p/node_modules/@s/pkg/package.json, depth 0 gives "pkg", depth 1 sees the
    // scope dir and gives "@s/pkg", then node_modules ends the loop. For
    // /p/node_modules/lodash/fp/package.json, depth 1 is not a scope dir, so the result is null. A
    // third directory always returns null.
    while (depth < 3 && parent != null && !NodeModulesDirectoryManager.isNodeModulesDir(parent)) {
      if (depth == 0) {
        packageName = parent.getName();
      }
      else if (depth == 1 && NodeModuleSearchUtil.isScopeDir(parent)) {
        packageName = parent.getName() + "/" + packageName;
      }
      else {
        return null;
      }
      parent = parent.getParent();
      depth++;
    }
    // Null parent means no node_modules ancestor was found. A package.json directly inside
    // node_modules also yields null, because packageName was never set.
    return parent != null ? packageName : null;
  }

  @Nullable
  public static NodeModuleStructure getNodeModuleStructure(@NotNull Project project, @NotNull VirtualFile fileToImport) {
    final Pair<VirtualFile, VirtualFile> directories =
      ES6CreateImportUtil.findParentLibraryDirectory(project, fileToImport, NODE_MODULES_ARRAY);
    // Either element of the pair may be missing, and any missing directory makes the whole
    // structure null.
    if (directories == null) return null;

    final VirtualFile moduleDirectory = directories.first;
    if (moduleDirectory == null) return null;

    final VirtualFile nodeModules = directories.second;
    final VirtualFile directoryToCalcModuleName = getDirectoryToCalcModuleNameInNodeModules(moduleDirectory);
    if (directoryToCalcModuleName == null) return null;

    return new NodeModuleStructure(moduleDirectory, directoryToCalcModuleName, nodeModules);
  }

  @Nullable
  public static VirtualFile getDirectoryToCalcModuleNameInNodeModules(@NotNull VirtualFile moduleDirectory) {
    // Walks up from moduleDirectory to the first ancestor named node_modules, remembering the
    // topmost @types directory passed on the way. moduleDirectory itself can be @types but is
    // never tested as node_modules. For example, /p/node_modules/@types/node gives
    // /p/node_modules/@types, and /p/node_modules/lodash gives /p/node_modules.
    VirtualFile current = moduleDirectory;
    VirtualFile nodeModulesDirectory = null;
    VirtualFile directoryToCalcModuleName = isTypesDir(current) ? current : null;
    while (current != null) {
      current = current.getParent();
      // A null parent ends the loop on the next condition check.
      if (current == null) continue;
      if (isTypesDir(current)) {
        directoryToCalcModuleName = current;
      }
      else if (NODE_MODULES.equals(current.getName())) {
        nodeModulesDirectory = current;
        break;
      }
    }

    // Without a node_modules ancestor there is nothing to compute a name against.
    if (nodeModulesDirectory == null) return null;

    if (directoryToCalcModuleName == null) {
      directoryToCalcModuleName = nodeModulesDirectory;
    }
    return directoryToCalcModuleName;
  }

  @Contract("null -> false")
  public static boolean isTypesDir(@Nullable VirtualFile dir) {
    return dir != null && dir.isDirectory() && StringUtil.equals("@types", dir.getNameSequence());
  }

  @Contract("null -> false")
  public static boolean isNodeModules(@Nullable VirtualFile dir) {
    return dir != null && dir.isDirectory() && StringUtil.equals(NODE_MODULES, dir.getNameSequence());
  }

  /**
   * Immutable result of getNodeModuleStructure. It holds the package directory, the enclosing
   * node_modules directory, and the directory that module names are computed relative to.
   */
  public static final class NodeModuleStructure {
    /**
     * can be locate inside '@types' subfolder in <code>nodeModules</code>
     */
    @NotNull
    public final VirtualFile directoryToCalcModuleName;
    @NotNull
    public final VirtualFile moduleDirectory;
    @NotNull
    public final VirtualFile nodeModules;

    /**
     * The directory for names is the second parameter, even though it is declared as the first
     * field.
     */
    public NodeModuleStructure(@NotNull VirtualFile moduleDirectory, @NotNull VirtualFile directoryToCalcName, @NotNull VirtualFile nodeModules) {
      this.directoryToCalcModuleName = directoryToCalcName;
      this.moduleDirectory = moduleDirectory;
      this.nodeModules = nodeModules;
    }
  }
}
