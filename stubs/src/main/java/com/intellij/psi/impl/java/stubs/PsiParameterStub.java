// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.java.stubs;

import com.intellij.psi.stubs.StubElement;

public interface PsiParameterStub extends StubElement<com.intellij.psi.PsiElement> {
}
