// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

/** A path reference provider of plain file paths: the path text of an element, from its value's start. */
public class StaticPathReferenceProvider extends PathReferenceProviderBase implements PathReferenceProvider {
  private final FileType[] mySuitableFileTypes;

  public StaticPathReferenceProvider(FileType[] suitableFileTypes) {
    mySuitableFileTypes = suitableFileTypes;
  }

  /** The references of the element's value text. */
  @Override
  public boolean createReferences(PsiElement psiElement, List<PsiReference> references, boolean soft) {
    com.intellij.openapi.util.TextRange range = com.intellij.psi.ElementManipulators.getValueTextRange(psiElement);
    return createReferences(psiElement, range.getStartOffset(), range.substring(psiElement.getText()), references, soft);
  }

  @Override
  public PathReference getPathReference(String path, PsiElement element) {
    return null;
  }
}
