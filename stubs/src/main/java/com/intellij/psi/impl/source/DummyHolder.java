// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.psi.impl.source.tree.FileElement;

public class DummyHolder {
  private final FileElement myTreeElement = new FileElement(null, "");

  public DummyHolder() {
  }

  public DummyHolder(com.intellij.psi.PsiManager manager, com.intellij.psi.PsiElement context, com.intellij.lang.Language language) {
  }

  private com.intellij.psi.PsiFile myOriginalFile;

  public void setOriginalFile(com.intellij.psi.PsiFile originalFile) {
    myOriginalFile = originalFile;
  }

  public com.intellij.psi.PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  /** Holds the element in a file of the language; the stand-in keeps no tree around it. */
  public DummyHolder(com.intellij.psi.PsiManager manager, com.intellij.psi.impl.source.tree.TreeElement contentElement,
                     com.intellij.psi.PsiElement context, com.intellij.util.CharTable table, Boolean validity, com.intellij.lang.Language language) {
  }

  public FileElement getTreeElement() {
    return myTreeElement;
  }
}
