package com.intellij.javascript.testFramework;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** A suite or test of a test file: its name, the PSI element that holds it and the suites and tests nested in it. */
@SuppressWarnings("rawtypes")
public abstract class AbstractTestStructureElement<T extends AbstractTestStructureElement> {
  private final PsiElement myEnclosingPsiElement;
  private final String myName;
  private final List<AbstractTestStructureElement> myChildren = new ArrayList<>();

  protected AbstractTestStructureElement(PsiElement enclosingPsiElement, String name) {
    myEnclosingPsiElement = enclosingPsiElement;
    myName = name;
  }

  public PsiElement getEnclosingPsiElement() {
    return myEnclosingPsiElement;
  }

  public String getName() {
    return myName;
  }

  public List<AbstractTestStructureElement> getChildren() {
    return myChildren;
  }
}
