package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.psi.impl.java.stubs.PsiClassStub;

/**
 * The stub of an aspect: a class stub.
 */
public interface PsiAspectStub extends PsiClassStub<PsiAspect> {
}
