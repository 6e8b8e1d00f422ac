// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

/** A stub: its parent and its element type. */
public class StubBase<T extends PsiElement> extends ObjectStubBase<T> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IStubElementType<?, ?> myType;

  protected StubBase(StubElement parent, IStubElementType elementType) {
    myParent = parent;
    myType = elementType;
  }

  @Override
  public StubElement<?> getParentStub() {
    return myParent;
  }

  @Override
  public IStubElementType<?, ?> getStubType() {
    return myType;
  }
}
