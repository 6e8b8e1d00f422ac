// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

/** An element that the index may keep as a stub. */
public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
}
