// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs;

import com.intellij.psi.PsiClass;
import com.intellij.psi.stubs.StubElement;

public interface PsiClassStub<T extends PsiClass> extends StubElement<T> {
  String getName();

  String getQualifiedName();
}
