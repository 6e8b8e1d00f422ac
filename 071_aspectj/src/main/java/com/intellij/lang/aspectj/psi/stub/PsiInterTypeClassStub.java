package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.psi.impl.java.stubs.PsiClassStub;

/**
 * The stub of an inter-type class, with the name of its target class.
 */
public interface PsiInterTypeClassStub extends PsiClassStub<PsiInterTypeClass> {
  String getClassName();
}
