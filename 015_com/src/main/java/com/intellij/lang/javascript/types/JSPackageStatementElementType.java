package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/** The node type of an ActionScript package statement whose stub holds the declarations of the package. */
public abstract class JSPackageStatementElementType<S extends StubElement<?>, P extends PsiElement> extends JSStubElementType<S, P> {
  protected JSPackageStatementElementType(String debugName) {
    super(debugName);
  }
}
