/*
 * Resolves a text range of a host element to the folders at a fixed list of paths. Each path that
 * names an existing folder adds one result, so the reference can resolve to several folders at
 * once.
 */
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The mapped part of a module name: it resolves to the folders it is mapped to (by their paths). */
public class JSExactParentDirectoryReference extends PsiPolyVariantReferenceBase<PsiElement> {
  private final Collection<String> myPaths;

  public JSExactParentDirectoryReference(@NotNull PsiElement host, @NotNull TextRange rangeInHost, @NotNull Collection<String> paths) {
    // Passing true makes the reference soft, so resolving to no folder is not reported as an
    // unresolved reference.
    super(host, rangeInHost, true);
    myPaths = paths;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    List<ResolveResult> results = new ArrayList<>();
    for (String path : myPaths) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      // A path that names a plain file or nothing at all is skipped rather than failing. For
      // example, two paths where only one is a folder give one result, and a list with no folders
      // gives an empty array.
      PsiDirectory directory = file == null || !file.isDirectory() ? null : getElement().getManager().findDirectory(file);
      if (directory != null) results.add(new PsiElementResolveResult(directory));
    }
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }
}
