/*
 * Splits a string element's value at dots into one reference per segment, built on first request
 * and then cached. The value range found through ElementManipulators maps each segment back to
 * offsets in the element's own text. createReference, which subclasses may override, makes each
 * reference with its index. getPsiReferences, getReference and getLastReference all read the same
 * cached list.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The references of an attribute path in a string ({@code "address.city"}): one reference a dot-separated segment, each
 * resolved from the attribute the one before it names.
 */
public class AttributeReferenceSet {
  private final JamAttributeConverter myConverter;
  private final PsiElement myElement;
  private List<JpaAttributeReference> myReferences;

  public AttributeReferenceSet(JamAttributeConverter converter, PsiElement element) {
    myConverter = converter;
    myElement = element;
  }

  public JamAttributeConverter getConverter() {
    return myConverter;
  }

  public PsiElement getElement() {
    return myElement;
  }

  /** The references do not report themselves as errors by default. */
  public boolean isSoft() {
    return false;
  }

  @NotNull
  protected JpaAttributeReference createReference(TextRange range, int index) {
    return new JpaAttributeReference(this, index, range);
  }

  /**
   * Synchronized so concurrent callers build the list only once and share it; the cache is never
   * reset.
   */
  private synchronized List<JpaAttributeReference> getReferences() {
    if (myReferences == null) {
      List<JpaAttributeReference> references = new ArrayList<>();
      TextRange valueRange = ElementManipulators.getValueTextRange(myElement);
      String text = valueRange.substring(myElement.getText());
      int start = 0;
      int index = 0;
      // Example: for the value "address.city" starting at offset 1, the loop yields range (1,8)
      // with index 0, then (9,13) with index 1. An empty value still yields one empty range, and
      // "a..b" yields an empty middle segment.
      while (true) {
        int dot = text.indexOf('.', start);
        int end = dot < 0 ? text.length() : dot;
        references.add(createReference(new TextRange(valueRange.getStartOffset() + start, valueRange.getStartOffset() + end), index++));
        if (dot < 0) break;
        start = dot + 1;
      }
      myReferences = references;
    }
    return myReferences;
  }

  public PsiReference[] getPsiReferences() {
    return getReferences().toArray(PsiReference.EMPTY_ARRAY);
  }

  public JpaAttributeReference getReference(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0 to segment count minus one.
    return getReferences().get(index);
  }

  @Nullable
  public JpaAttributeReference getLastReference() {
    List<JpaAttributeReference> references = getReferences();
    // The loop always adds at least one reference, so with this getReferences the result is not
    // null.
    return references.isEmpty() ? null : references.get(references.size() - 1);
  }
}
