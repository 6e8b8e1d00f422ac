// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;

/** A stub node type whose stubs are built from the light tree. */
public abstract class ILightStubElementType<T extends StubElement<?>, P extends PsiElement> extends IStubElementType<T, P> {
  protected ILightStubElementType(String debugName, Language language) {
    super(debugName, language);
  }

  public abstract T createStub(LighterAST tree, LighterASTNode node, StubElement parentStub);
}
