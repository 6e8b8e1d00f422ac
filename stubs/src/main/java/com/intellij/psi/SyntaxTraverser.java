// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import java.util.ArrayList;
import java.util.List;

/** Walks an element's tree, depth first, the element first. */
public class SyntaxTraverser<T> implements Iterable<T> {
  private final List<T> items;

  private SyntaxTraverser(List<T> items) {
    this.items = items;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    List<PsiElement> items = new ArrayList<>();
    collect(root, items);
    return new SyntaxTraverser<>(items);
  }

  private static void collect(PsiElement element, List<PsiElement> items) {
    if (element == null) return;
    items.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, items);
  }

  public SyntaxTraverser<T> traverse() {
    return this;
  }

  public <C> SyntaxTraverser<C> filter(Class<C> type) {
    List<C> result = new ArrayList<>();
    for (T item : items) if (type.isInstance(item)) result.add(type.cast(item));
    return new SyntaxTraverser<>(result);
  }

  @Override
  public java.util.Iterator<T> iterator() {
    return items.iterator();
  }

  public static Api psiApi() {
    return new Api();
  }

  public T first() {
    return items.isEmpty() ? null : items.get(0);
  }

  public List<T> toList() {
    return new ArrayList<>(items);
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(new ArrayList<>());
  }

  /** The tree's structure: an element's children. */
  public final Api api = new Api();

  public static class Api {
    /** The element, then its parents out to the file. */
    public com.intellij.util.containers.JBIterable<PsiElement> parents(PsiElement element) {
      return com.intellij.util.containers.JBIterable.generate(element, PsiElement::getParent);
    }

    public com.intellij.util.containers.JBIterable<PsiElement> children(PsiElement element) {
      return com.intellij.util.containers.JBIterable.of(element.getChildren());
    }
  }
}
