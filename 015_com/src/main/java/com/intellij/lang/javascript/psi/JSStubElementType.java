package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

/** The node type of JavaScript elements that the index keeps as stubs. */
public abstract class JSStubElementType<S extends StubElement<?>, P extends PsiElement> extends IStubElementType<S, P> {
  protected JSStubElementType(String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }
}
