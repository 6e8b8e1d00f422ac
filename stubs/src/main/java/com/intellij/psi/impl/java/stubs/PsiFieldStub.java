// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs;

import com.intellij.psi.PsiField;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.stubs.StubElement;

public interface PsiFieldStub extends StubElement<PsiField> {
  String getName();

  TypeInfo getType(boolean doResolve);
}
