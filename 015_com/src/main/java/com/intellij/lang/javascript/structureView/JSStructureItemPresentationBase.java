/*
 * A shared base for colored structure-view item presentations that leaves text and icon to
 * subclasses. Inherited items are colored as unused and deprecated JavaScript elements as
 * deprecated. No location string is given. Equality is defined by the wrapped structure element,
 * so two presentations of the same node compare equal.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.navigation.ColoredItemPresentation;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class JSStructureItemPresentationBase implements ColoredItemPresentation {
  @NotNull
  protected final JSStructureViewElementBase element;

  JSStructureItemPresentationBase(@NotNull JSStructureViewElementBase _element) {
    element = _element;
  }

  @Nullable
  @Override
  public TextAttributesKey getTextAttributesKey() {
    // The inherited check comes first, so an inherited deprecated member is colored as unused
    // rather than deprecated.
    if (element.isInherited()) return CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES;
    PsiElement psiElement = element.getValue();
    if (psiElement instanceof JSElementBase && ((JSElementBase)psiElement).isDeprecated()) {
      return CodeInsightColors.DEPRECATED_ATTRIBUTES;
    }
    return null;
  }

  @Nullable
  @Override
  public String getLocationString() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass rather than using instanceof keeps presentations of different subclasses
    // unequal even when they wrap the same element.
    if (o == null || getClass() != o.getClass()) return false;
    JSStructureItemPresentationBase base = (JSStructureItemPresentationBase)o;
    return element.equals(base.element);
  }

  @Override
  public int hashCode() {
    return Objects.hash(element);
  }
}
