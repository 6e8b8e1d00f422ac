package com.intellij.lang.aspectj.psi.stub;

import com.intellij.psi.impl.java.stubs.PsiMethodStub;

/**
 * The stub of an inter-type method or constructor, with the name of its target class.
 */
public interface PsiInterTypeMethodStub extends PsiMethodStub {
  String getClassName();
}
