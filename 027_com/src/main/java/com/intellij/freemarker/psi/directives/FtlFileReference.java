package com.intellij.freemarker.psi.directives;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * One part of the path of an include or import.
 */
public class FtlFileReference extends FileReference {
  public FtlFileReference(TextRange range, int index, String text, FileReferenceSet set) {
    super(set, range, index, text);
  }

  /** What this part names in the given folder, or null. */
  @Nullable
  public PsiFileSystemItem resolveInContext(PsiFileSystemItem context) {
    List<ResolveResult> results = new ArrayList<>();
    innerResolveInContext(getText(), context, results, getFileReferenceSet().isCaseSensitive());
    return results.isEmpty() ? null : (PsiFileSystemItem)results.get(0).getElement();
  }
}
