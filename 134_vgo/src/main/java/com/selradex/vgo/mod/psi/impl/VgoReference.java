/*
 * Resolves the path of a module spec in one of two ways, chosen by isLocalPath. createSet builds a
 * FileReferenceSet whose references are all VgoReference; a local path is split into per-segment
 * references that FileReference resolves folder by folder, while any other path becomes one
 * reference over its whole text. multiResolve for such a path finds the go.mod's Go module through
 * VgoModulesRegistry and returns the root directory of the dependency with exactly that import
 * path.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a module spec's path: a local path's parts resolve folder by folder from the go.mod's folder;
 * a module path is one reference, to the root of the dependency of that path in the go.mod's Go module.
 */
public class VgoReference extends FileReference {
  public VgoReference(@NotNull FileReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    super(set, range, index, text);
  }

  static boolean isLocalPath(@NotNull String path) {
    // Example: "./lib" and "../x" start with ".", and "/src/x" is absolute, but "golang.org/x/net"
    // is neither.
    return path.startsWith(".") || FileUtil.isAbsolute(path);
  }

  @NotNull
  static FileReferenceSet createSet(@NotNull String path, @NotNull PsiElement element, int startInElement) {
    return new FileReferenceSet(path, element, startInElement, null, true) {
      @Override
      public FileReference[] getAllReferences() {
        if (isLocalPath(path)) return super.getAllReferences();
        // Example: for "golang.org/x/net" starting at offset 8 the single range is 8..24, so the
        // path is not split at its slashes.
        return new FileReference[]{createFileReference(new TextRange(startInElement, startInElement + path.length()), 0, path)};
      }

      @Override
      public FileReference createFileReference(TextRange range, int index, String text) {
        return new VgoReference(this, range, index, text);
      }
    };
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // The test uses the set's whole path, not this reference's segment, so all references of one
    // set take the same branch.
    if (isLocalPath(getFileReferenceSet().getPathString())) return super.multiResolve(incompleteCode);
    PsiDirectory root = findDependencyRoot(getFileReferenceSet().getPathString());
    return root == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(root)};
  }

  @Nullable
  private PsiDirectory findDependencyRoot(@NotNull String importPath) {
    PsiElement element = getElement();
    PsiFile file = element == null ? null : element.getContainingFile();
    Module module = file == null ? null : GoUtil.module(file);
    // Without a containing file or a module there is nothing to look up, and multiResolve returns
    // an empty array.
    if (module == null) return null;
    VgoModule vgoModule = VgoModulesRegistry.getInstance(file.getProject()).findVgoModule(module, file.getVirtualFile());
    if (vgoModule == null) return null;
    for (VgoDependency dependency : vgoModule.getDependencies()) {
      VirtualFile root = dependency.getRoot();
      // Dependencies with no known root are passed over, and the first one that matches is
      // returned.
      if (importPath.equals(dependency.getImportPath()) && root != null) {
        return PsiManager.getInstance(file.getProject()).findDirectory(root);
      }
    }
    return null;
  }
}
