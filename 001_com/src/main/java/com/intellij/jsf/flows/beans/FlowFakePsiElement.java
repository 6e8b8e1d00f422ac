package com.intellij.jsf.flows.beans;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;

/**
 * A flow or flow node named in code: it has the given name and stands in the code element that declares it.
 */
public class FlowFakePsiElement extends FakePsiElement {
  private final PsiElement myElement;
  private final String myName;

  public FlowFakePsiElement(PsiElement element, String name) {
    myElement = element;
    myName = name;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myElement;
  }

  @Override
  public PsiElement getNavigationElement() {
    return myElement;
  }

  @Override
  public PsiFile getContainingFile() {
    return myElement.getContainingFile();
  }
}
