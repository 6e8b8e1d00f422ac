// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

/** The references of a text split at a separator, one a segment, each over its segment's range in the element. */
public abstract class ReferenceSetBase<T extends PsiReference> {
  private final PsiElement myElement;
  private final char mySeparator;
  private final List<T> myReferences;

  public ReferenceSetBase(String text, PsiElement element, int offset, char separator) {
    myElement = element;
    mySeparator = separator;
    myReferences = parse(text, offset);
  }

  /** One reference a segment: from after each separator to the next (from the start, and to the end). */
  protected List<T> parse(String str, int offset) {
    List<T> references = new ArrayList<>();
    int current = -1;
    int index = 0;
    while (true) {
      int next = findNextSeparator(str, current);
      int end = next < 0 ? str.length() : next;
      references.addAll(createReferences(new TextRange(offset + current + 1, offset + end), index++));
      if (next < 0) break;
      current = next;
    }
    return references;
  }

  /** The separator after the offset, else -1. */
  protected int findNextSeparator(String str, int offset) {
    return str.indexOf(mySeparator, offset + 1);
  }

  /** The references of one segment: its one reference, where it has one. */
  protected List<T> createReferences(TextRange range, int index) {
    T reference = createReference(range, index);
    return reference == null ? new ArrayList<>() : new ArrayList<>(List.of(reference));
  }

  /** The reference of one segment. */
  protected T createReference(TextRange range, int index) {
    return null;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public List<T> getReferences() {
    return myReferences;
  }

  public PsiReference[] getPsiReferences() {
    return myReferences.toArray(PsiReference.EMPTY_ARRAY);
  }

  public T getReference(int index) {
    return myReferences.get(index);
  }

  public T getLastReference() {
    return myReferences.isEmpty() ? null : myReferences.get(myReferences.size() - 1);
  }

  public boolean isSoft() {
    return true;
  }
}
