/*
 * A file-path reference segment for stylesheet paths that skips resolving an empty final segment
 * and, when an element is bound to a new target, keeps a plain first segment anchored to the
 * contexts this reference already resolves against instead of the default bind contexts.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class StylesheetFileReference extends FileReference {
  public StylesheetFileReference(@NotNull FileReferenceSet fileReferenceSet, @NotNull TextRange range, int index, @NotNull String text) {
    super(fileReferenceSet, range, index, text);
  }

  protected ResolveResult @NotNull [] innerResolve(boolean caseSensitive, @NotNull PsiFile containingFile) {
    // do not resolve an empty last path segment
    if (getText().isEmpty() && isLast()) {
      return ResolveResult.EMPTY_ARRAY;
    }
    return super.innerResolve(caseSensitive, containingFile);
  }

  protected Collection<PsiFileSystemItem> getContextsForBindToElement(VirtualFile curVFile, Project project, FileReferenceHelper fileReferenceHelper) {
    // Only the first segment qualifies, and not the relative markers "." or "..", which still take
    // the default bind contexts; so for "css/a.css" the segment "css" binds within getContexts().
    if (getIndex() == 0 && !".".equals(getCanonicalText()) && !"..".equals(getCanonicalText())) {
      return getContexts();
    }
    return super.getContextsForBindToElement(curVFile, project, fileReferenceHelper);
  }
}
