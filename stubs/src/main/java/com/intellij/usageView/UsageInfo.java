// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
  private final PsiElement myElement;
  private PsiReference myReference;

  public UsageInfo(PsiElement element) {
    myElement = element;
  }

  /** A usage of the part of the element between the offsets (the stand-in keeps the element only). */
  public UsageInfo(PsiElement element, int startOffset, int endOffset) {
    this(element);
  }

  public UsageInfo(PsiReference reference) {
    this(reference.getElement());
    myReference = reference;
  }

  /** The reference this usage was made from, or null. */
  public PsiReference getReference() {
    return myReference;
  }

  /** The file of the usage's element. */
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    PsiElement element = getElement();
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  public PsiElement getElement() {
    return myElement;
  }

  public com.intellij.psi.PsiFile getFile() {
    PsiElement element = getElement();
    return element == null ? null : element.getContainingFile();
  }

  /** The range of the usage's element in its file. */
  public com.intellij.openapi.util.Segment getSegment() {
    PsiElement element = getElement();
    return element == null ? null : element.getTextRange();
  }

  public com.intellij.openapi.project.Project getProject() {
    return myElement.getProject();
  }

  public com.intellij.psi.SmartPsiElementPointer<?> getSmartPointer() {
    return myElement == null ? null : com.intellij.psi.SmartPointerManager.createPointer(myElement);
  }
}
