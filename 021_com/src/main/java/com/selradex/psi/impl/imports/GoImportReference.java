package com.selradex.psi.impl.imports;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

/**
 * A reference from a part of an import path to the package folder it names, one of the references of the path's set;
 * resolvers that support it answer for it through GoImportResolver.resolve(GoImportReference).
 */
public class GoImportReference extends FileReference {
  public GoImportReference(@org.jetbrains.annotations.NotNull PsiElement element) {
    this(new FileReferenceSet(element), TextRange.from(0, element.getTextLength()), 0, element.getText());
  }

  public GoImportReference(FileReferenceSet referenceSet, TextRange range, int index, String text) {
    super(referenceSet, range, index, text);
  }

  /** Whether this is the path's first part, which "." and ".." may be. */
  public boolean isFirst() {
    return getIndex() == 0;
  }
}
