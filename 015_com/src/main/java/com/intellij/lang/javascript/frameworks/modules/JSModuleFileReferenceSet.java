/*
 * Builds the file references for a module path string and decides which directories each path is
 * looked up from. The constructor stores an optional new-file template and then parses the text,
 * so every JSModuleReference created gets that template and this set's weight.
 * computeDefaultContexts picks the lookup directories by path shape. Absolute paths use the
 * superclass contexts plus the local file-system roots. Relative paths use only the parent
 * directory. Bare names gather jsconfig roots, dependency-filtered node_modules directories, AMD
 * base directories, the parent directory, and module source roots or the content root, followed by
 * the superclass defaults.
 */
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.javascript.JSModuleBaseReference;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.frameworks.amd.JSAmdUtil;
import com.intellij.lang.javascript.frameworks.amd.JSModuleReference;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.typescript.modules.TypeScriptModuleFileReferenceSet;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.ManagingFS;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSModuleFileReferenceSet extends FileReferenceSet {

  /**
   * Optional template handed to each reference created by createFileReference; may be null.
   */
  private final String myExplicitNewFileTemplate;


  public JSModuleFileReferenceSet(final String text,
                                  @NotNull final PsiElement element,
                                  final int startInElement,
                                  @Nullable PsiReferenceProvider provider,
                                  @Nullable String explicitNewFileTemplate) {
    // The last superclass argument is false, so nothing is parsed during super(); parsing waits
    // for reparse below.
    super(text, element, startInElement, provider, isCaseSensitiveFS(element), false, FileType.EMPTY_ARRAY, false);
    myExplicitNewFileTemplate = explicitNewFileTemplate;
    // Runs only after myExplicitNewFileTemplate is assigned, because createFileReference reads
    // that field for every reference it builds.
    reparse();
  }

  /**
   * Uses the case sensitivity of the containing file's virtual file, and treats an element with no
   * containing file as case-insensitive.
   */
  private static boolean isCaseSensitiveFS(@NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    if (file == null) return false;
    return file.getViewProvider().getVirtualFile().isCaseSensitive();
  }

  @Override
  @NotNull
  public Collection<PsiFileSystemItem> computeDefaultContexts() {
    // LinkedHashSet keeps the superclass contexts ahead of the local roots and drops any root that
    // appears in both.
    if (isAbsolutePathReference()) {
      Set<PsiFileSystemItem> result = new LinkedHashSet<>(super.computeDefaultContexts());
      result.addAll(toFileSystemItems(ManagingFS.getInstance().getLocalRoots()));
      return result;
   } else {
      final String path = getPathString();
      // A relative path is looked up only from the parent directory context, and every other
      // source below is skipped.
      if (isRelative(path)) {
        return getParentDirectoryContext();
      }
    }
    final PsiElement element = getElement();
    final Project project = element.getProject();

    // The order of the additions below is the lookup order; the LinkedHashSet keeps a directory at
    // its first position if a later source adds it again.
    Collection<PsiFileSystemItem> result = new LinkedHashSet<>();

    TypeScriptConfig jsConfig = TypeScriptConfigUtil.getConfigForPsiFile(getContainingFile(), true);
    // A tsconfig-style config is ignored here; only a config that reports itself as a JS config
    // adds its root contexts.
    if (jsConfig != null && jsConfig.isJSConfig()) {
      TypeScriptModuleFileReferenceSet.fillConfigRootContexts(jsConfig, element.getContainingFile(), result);
    }

    // withTypes is false here, so node_modules/@types is not added for plain module references.
    addNodeModulesDirContexts(project, element, result, this, false);
    result.addAll(getAmdDirectories(element));
    result.addAll(getParentDirectoryContext());

    final PsiFile file = getContainingFile();
    if (file != null) {
      addDefaultRoots(project, file, result);
    }
    result.addAll(super.computeDefaultContexts());

    return result;
  }



  @NotNull
  protected Collection<PsiDirectory> getAmdDirectories(@NotNull PsiElement element) {
    return JSAmdUtil.getBaseDirectories(element);
  }

  /**
   * Adds the PSI directories of the module's source roots when it has any, skipping roots with no
   * PSI directory. Otherwise, with no module, no root manager or no source roots, it falls back to
   * the file's content root.
   */
  private static void addDefaultRoots(@NotNull Project project, @NotNull final PsiFile file,
                                      @NotNull final Collection<PsiFileSystemItem> result) {
    final PsiManager manager = file.getManager();

    final com.intellij.openapi.module.Module module = ModuleUtilCore.findModuleForPsiElement(file);
    if (module != null) {
      final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
      if (rootManager != null) {
        final VirtualFile[] roots = rootManager.getSourceRoots();

        if (roots.length > 0) {
          for (VirtualFile root : roots) {
            ContainerUtil.addIfNotNull(result, manager.findDirectory(root));
          }

          // Returning here keeps the content root out whenever at least one source root exists.
          return;
        }
      }
    }

    final VirtualFile virtualFile = file.getVirtualFile();

    if (virtualFile == null) return;

    final ProjectFileIndex index = ProjectRootManager.getInstance(project).getFileIndex();
    final VirtualFile contentRoot = index.getContentRootForFile(virtualFile);

    if (contentRoot != null) {
      ContainerUtil.addIfNotNull(result, manager.findDirectory(contentRoot));
    }
  }


  @Override
  public FileReference createFileReference(final TextRange range, final int index, final String text) {
    // The anonymous subclass sends getWeight back to this set, so a subclass that overrides the
    // set's getWeight changes the weight of every reference it creates.
    return new JSModuleReference(text, index, range, this, myExplicitNewFileTemplate, isSoft()) {
        @Override
        public int getWeight() {
          return JSModuleFileReferenceSet.this.getWeight();
        }
      };
  }

  public static void addNodeModulesDirContexts(@NotNull Project project,
                                               @NotNull PsiElement element,
                                               @NotNull Collection<PsiFileSystemItem> result,
                                               @NotNull FileReferenceSet referenceSet,
                                               boolean withTypes) {
    FileReference firstRef = ArrayUtil.getFirstElement(referenceSet.getAllReferences());
    String firstRefText = firstRef != null ? firstRef.getText() : null;
    if (StringUtil.isEmpty(firstRefText)) return;
    VirtualFile localNodeModulesDir = findUpNodeModules(element);
    if (localNodeModulesDir == null) {
      addNodeModulesContextsFromIndexes(project, element, result, firstRefText, withTypes);
    }
    else {
      VirtualFile current = localNodeModulesDir;
      while (current != null) {
        VirtualFile pkgJson = NodeModuleUtil.findPackageJsonByNodeModules(current);
        doAddNodeModulesContext(current, pkgJson, firstRefText, result, element.getManager());
        VirtualFile parent = current.getParent();
        // Searching from the parent of current moves the walk outward, and the loop ends once no
        // further root is found or current has no parent.
        current = parent == null ? null : NodeModuleUtil.findUpClosestNodeModulesResolveRoot(parent);
      }
      if (withTypes) {
        // Only the closest node_modules directory contributes its @types folder, not the enclosing
        // ones visited in the loop.
        addTypesForNodeModulesDir(element, result, localNodeModulesDir);
      }
    }
  }

  private static void addNodeModulesContextsFromIndexes(@NotNull Project project,
                                                        @NotNull PsiElement element,
                                                        @NotNull Collection<PsiFileSystemItem> result,
                                                        final String firstRefText,
                                                        boolean withTypes) {
    // The index is searched with allScope, so library package.json files are included along with
    // project ones. Each one that yields a node_modules directory is then filtered by dependency.
    Collection<VirtualFile> files = FilenameIndex.getVirtualFilesByName(project, "package.json", GlobalSearchScope.allScope(project));
    for (VirtualFile f : files) {
      final VirtualFile nodeModules = NodeModuleUtil.findNodeModulesByPackageJson(f);
      if (nodeModules != null) {
        doAddNodeModulesContext(nodeModules, f, firstRefText, result, element.getManager());
        if (withTypes) {
          addTypesForNodeModulesDir(element, result, nodeModules);
        }
      }
    }
  }

  @Nullable
  protected static VirtualFile findUpNodeModules(@NotNull PsiElement element) {
    // getOriginalFile maps a non-physical copy of a file back to the real file, so the upward
    // search starts from its actual location. A file with no virtual file gives null.
    final VirtualFile currentFile = element.getContainingFile().getOriginalFile().getVirtualFile();
    return currentFile != null
           ? NodeModuleUtil.findUpClosestNodeModulesResolveRoot(currentFile)
           : null;
  }

  @Override
  protected final Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return new JSDefaultFileReferenceCompletionFilter(getElement());
  }

  /**
   * With a package.json, the directory is added only if firstRefText is declared as a dependency,
   * through either check. For example, "react" is skipped when that manifest does not list it.
   * Without a package.json the directory is added unconditionally, provided a PSI directory exists
   * for it.
   */
  private static void doAddNodeModulesContext(@NotNull VirtualFile nodeModulesDir,
                                              @Nullable VirtualFile packageJson,
                                              @NotNull String firstRefText,
                                              @NotNull Collection<PsiFileSystemItem> result,
                                              @NotNull PsiManager psiManager) {
    if (packageJson != null) {
      PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
      if (!data.containsDependencyWithScope(firstRefText) && !data.isDependencyOfAnyType(firstRefText)) return;
    }
    PsiDirectory directory = psiManager.findDirectory(nodeModulesDir);
    if (directory != null) {
      result.add(directory);
    }
  }

  public static void addTypesForNodeModulesDir(@NotNull PsiElement context,
                                               @NotNull Collection<? super PsiFileSystemItem> altResolveModules,
                                               @Nullable VirtualFile nodeModulesDirectories) {
    if (nodeModulesDirectories != null) {
      final VirtualFile typesFile = nodeModulesDirectories.findChild("@types");
      if (typesFile != null) {
        final PsiDirectory typesModules = context.getManager().findDirectory(typesFile);
        if (typesModules != null) {
          altResolveModules.add(typesModules);
        }
      }
    }
  }

  /**
   * Hook that returns false in this class; subclasses may override it.
   */
  protected boolean useIncludingFileAsContext() {
    return false;
  }

  /**
   * Default module weight, read by every reference through the override in createFileReference;
   * subclasses may return another ModuleTypes weight.
   */
  protected int getWeight() {
    return JSModuleBaseReference.ModuleTypes.DEFAULT.weight();
  }

  /**
   * Checks only the first two characters: "." is true, "./a", ".\\a" and "../a" are true, ".a" is
   * false, and "", "a/b" and "/a" are false.
   */
  public static boolean isRelative(@NotNull String pathString) {
    final int length = pathString.length();
    if (length == 0) return false;
    final char firstChar = pathString.charAt(0);
    if (length == 1) {
      return firstChar == '.';
    }
    if (firstChar != '.') return false;
    final char secondChar = pathString.charAt(1);
    return secondChar == '/' || secondChar == '\\' || secondChar == '.';
  }
}
