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

  /** The elements of the child stubs whose type is among the types. */
  @SuppressWarnings("unchecked")
  default <E extends PsiElement> E[] getChildrenByType(com.intellij.psi.tree.TokenSet types, com.intellij.util.ArrayFactory<? extends E> factory) {
    java.util.List<E> result = new java.util.ArrayList<>();
    for (StubElement<?> child : getChildrenStubs()) {
      if (types.contains(child.getStubType())) result.add((E)child.getPsi());
    }
    return result.toArray(factory.create(result.size()));
  }

  /** The elements of the child stubs of that type. */
  default <E extends PsiElement> E[] getChildrenByType(com.intellij.psi.tree.IElementType type, com.intellij.util.ArrayFactory<? extends E> factory) {
    return getChildrenByType(com.intellij.psi.tree.TokenSet.create(type), factory);
  }

  /** The element of the nearest stub above this one whose element is of the class. */
  default <E extends PsiElement> E getParentStubOfType(Class<E> elementClass) {
    for (StubElement<?> parent = getParentStub(); parent != null; parent = parent.getParentStub()) {
      if (elementClass.isInstance(parent.getPsi())) return elementClass.cast(parent.getPsi());
    }
    return null;
  }
}
