/*
 * Narrows the set of files searched when finding usages of a Go element. getRestrictedUseScope
 * returns a file-local scope for scratch files. It returns null, meaning no restriction, for
 * methods, fields, builtins and use scopes that are not a global scope or are already a file set.
 * Otherwise it builds a package-based scope: the package's directories, plus files whose imports
 * end in one of the package's directory names or import-path last segments. Those files are found
 * through the nested file-based index, which maps every Go file to the last segments of its import
 * paths.
 */
package com.selradex.usages;

import com.selradex.GoFileType;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.psi.properties.GoFilePropertiesParser;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.ScopeOptimizer;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUseScopeOptimizer implements ScopeOptimizer {
  @Nullable
  @Override
  public SearchScope getRestrictedUseScope(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;

    // Usages of anything declared in a scratch file are searched only within that file.
    if (ScratchUtil.isScratch(file.getVirtualFile())) {
      return new LocalSearchScope(file);
    }

    if (element instanceof GoMethodSpec ||
        element instanceof GoMethodDeclaration ||
        GoPsiImplUtil.isFieldDefinition(element)) {
      // methods and fields are not restricted
      return null;
    }

    // Only a global use scope can be narrowed. If the cast fails (a local scope) or the scope is
    // already an explicit file set, null keeps the original scope.
    GlobalSearchScope scope = ObjectUtils.tryCast(element.getUseScope(), GlobalSearchScope.class);
    if (scope == null || scope instanceof GlobalSearchScope.FilesScope) {
      return null;
    }

    // Named elements are narrowed by the package of their containing file. Elements in non-Go
    // files and builtins get no restriction.
    if (element instanceof GoNamedElement) {
      if (!(file instanceof GoFile)) return null;
      if (GoPsiImplUtil.builtin(element)) return null;
      GoFile goFile = (GoFile)file;
      return restrictedScopeForPackage(GoPackage.of(goFile), scope, element);
    }

    // other elements are treated as packages
    return restrictedScopeForPackage(GoPackageUtil.unwrapGoPackage(element), scope, element);
  }

  /**
   * Builds an over-approximation keyed only by last path segments, so unrelated packages sharing a
   * directory name are included too. For example, a package in directory bar imported as x/foo/bar
   * yields the key bar, matching any file that imports some .../bar. Index queries are limited to
   * useScope, but the package directories are added whole.
   */
  @Nullable
  private static GlobalSearchScope restrictedScopeForPackage(@Nullable GoPackage aPackage,
                                                             @NotNull GlobalSearchScope useScope,
                                                             @NotNull PsiElement element) {
    if (aPackage == null) return null;

    Project project = aPackage.getProject();

    GlobalSearchScope result = GlobalSearchScope.EMPTY_SCOPE;
    // A file importing ".." can refer to the package without naming its directory, so such files
    // are added whenever relative imports may be supported.
    if (supportsRelativeImportPaths(project, GoUtil.module(element))) {
      Collection<VirtualFile> filesThatImportParentDirectory =
        FileBasedIndex.getInstance().getContainingFiles(GoImportedDirectoriesIndex.KEY, "..", useScope);
      result = result.uniteWith(GlobalSearchScope.filesScope(project, filesThatImportParentDirectory));
    }

    Set<String> lastImportPathParts = new HashSet<>();

    for (VirtualFile directory : aPackage.getDirectories()) {
      lastImportPathParts.add(directory.getName());
      // Passing false excludes subdirectories, since nested directories hold other packages.
      result = result.uniteWith(GlobalSearchScopesCore.directoryScope(project, directory, false));
    }

    // Adds import-path last segments that can differ from the directory names collected above.
    for (String importPath : aPackage.getAllImportPaths(false)) {
      lastImportPathParts.add(PathUtil.getFileName(importPath));
    }
  
    for (String lastImportPathPart : lastImportPathParts) {
      Collection<VirtualFile> fileThatImportsDirectory =
        FileBasedIndex.getInstance().getContainingFiles(GoImportedDirectoriesIndex.KEY, lastImportPathPart, useScope);
      result = result.uniteWith(GlobalSearchScope.filesScope(project, fileThatImportsDirectory));
    }

    return result;
  }

  /**
   * Asks registered resolvers in order, and the first answer other than UNSURE decides. If every
   * resolver is UNSURE, or none is registered, relative paths are assumed supported, which keeps
   * the scope wider.
   */
  private static boolean supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      ThreeState result = resolver.supportsRelativeImportPaths(project, module);
      if (result != ThreeState.UNSURE) {
        return result.toBoolean();
      }
    }
    return true;
  }

  /**
   * Scalar index whose keys are the last segments of a file's import paths, with no values. Only
   * key presence is queried.
   */
  public static class GoImportedDirectoriesIndex extends ScalarIndexExtension<String> {
    public static final ID<String, Void> KEY = ID.create("go.imported.directory.names");

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
      return new DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE);
    }

    @Override
    public boolean dependsOnFileContent() {
      return true;
    }

    @NotNull
    @Override
    public ID<String, Void> getName() {
      return KEY;
    }

    @NotNull
    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
      return inputData -> {
        Map<String, Void> result = new HashMap<>();
        // Imports are read from the raw file text, so indexing needs no PSI.
        for (GoImport goImport : new GoFilePropertiesParser().parseImports((inputData.getContentAsText()))) {
          String path = goImport.getImportPath();
          // Canonicalising first folds "." and ".." segments, so "a/b/../c" is indexed under "c".
          // Empty last segments are skipped.
          String lastPart = PathUtil.getFileName(FileUtil.toCanonicalPath(path));
          if (!lastPart.isEmpty()) {
            result.put(lastPart, null);
          }
        }
        return result;
      };
    }

    @Override
    public int getVersion() {
      // The platform rebuilds stored index data when this number changes, so it must be bumped
      // whenever the indexer's keys change.
      return 6;
    }

    @NotNull
    @Override
    public KeyDescriptor<String> getKeyDescriptor() {
      return EnumeratorStringDescriptor.INSTANCE;
    }
  }
}
