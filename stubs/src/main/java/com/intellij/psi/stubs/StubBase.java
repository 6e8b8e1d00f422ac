// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

/** A stub: its parent and its element type. */
public class StubBase<T extends PsiElement> extends ObjectStubBase<T> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IStubElementType<?, ?> myType;
  private final java.util.List<StubElement> myChildren = new java.util.ArrayList<>();
  private T myPsi;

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

  /** The stubs that a stub builder made under this one, in the file's order. */
  @Override
  public java.util.List<StubElement> getChildrenStubs() {
    return myChildren;
  }

  /** The element that a stub builder made this stub of; null for a stub read back from a stream. */
  @Override
  public T getPsi() {
    return myPsi;
  }

  void setPsi(T psi) {
    myPsi = psi;
  }
}
