package com.intellij.lang.aspectj.psi.stub;

import com.intellij.psi.impl.java.stubs.PsiFieldStub;

/**
 * The stub of an inter-type field, with the name of its target class.
 */
public interface PsiInterTypeFieldStub extends PsiFieldStub {
  String getClassName();
}
