// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;

import java.util.Collection;

/** The stand-in host has no read-only files: every element may be written. */
public class FileModificationService {
  private static final FileModificationService instance = new FileModificationService();

  public static FileModificationService getInstance() {
    return instance;
  }

  public boolean preparePsiElementsForWrite(Collection<? extends PsiElement> elements) {
    return true;
  }

  /** Whether the file may be changed; the stand-in's files may. */
  public boolean prepareFileForWrite(com.intellij.psi.PsiFile psiFile) {
    return true;
  }

  public boolean preparePsiElementsForWrite(PsiElement... elements) {
    return preparePsiElementsForWrite(java.util.Arrays.asList(elements));
  }

  public boolean preparePsiElementForWrite(PsiElement element) {
    return preparePsiElementsForWrite(element);
  }
}
