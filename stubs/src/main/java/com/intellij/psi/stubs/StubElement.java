// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public interface StubElement<T extends PsiElement> {
  default StubElement<?> getParentStub() {
    return null;
  }

  default IStubElementType<?, ?> getStubType() {
    return null;
  }

  default java.util.List<StubElement> getChildrenStubs() {
    return java.util.Collections.emptyList();
  }

  default T getPsi() {
    return null;
  }
}
