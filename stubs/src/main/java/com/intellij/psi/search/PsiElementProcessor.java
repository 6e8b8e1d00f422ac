// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public interface PsiElementProcessor<T extends com.intellij.psi.PsiElement> {
  boolean execute(T element);

  /** Keeps the elements it is given. */
  class CollectElements<T extends com.intellij.psi.PsiElement> implements PsiElementProcessor<T> {
    private final java.util.Collection<T> myCollection;

    public CollectElements() {
      this(new java.util.ArrayList<>());
    }

    public CollectElements(java.util.Collection<T> collection) {
      myCollection = collection;
    }

    public java.util.Collection<T> getCollection() {
      return myCollection;
    }

    @Override
    public boolean execute(T element) {
      myCollection.add(element);
      return true;
    }
  }

  /** Keeps the elements it is given, and asks for no more once it holds the limit. */
  class CollectElementsWithLimit<T extends com.intellij.psi.PsiElement> extends CollectElements<T> {
    private final int myLimit;

    public CollectElementsWithLimit(int limit, java.util.Collection<T> collection) {
      super(collection);
      myLimit = limit;
    }

    @Override
    public boolean execute(T element) {
      if (element != null) super.execute(element);
      return getCollection().size() < myLimit;
    }
  }
}
