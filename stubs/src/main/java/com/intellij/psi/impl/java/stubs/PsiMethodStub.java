// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.stubs.StubElement;

public interface PsiMethodStub extends StubElement<PsiMethod> {
  String getName();

  TypeInfo getReturnTypeText(boolean doResolve);
}
