package com.selradex.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/** Spacing inside a bracketed list: no space after the opening or before the closing bracket, line breaks kept. */
class GoDependentLFSpacingSettings {
  private final IElementType myParentType;
  private final IElementType myOpening;
  private final IElementType myClosing;

  GoDependentLFSpacingSettings(IElementType parentType, IElementType opening, IElementType closing) {
    myParentType = parentType;
    myOpening = opening;
    myClosing = closing;
  }

  /** The spacing between two children of the parent, or null where this rule does not apply. */
  Spacing getSpacing(PsiElement parent, IElementType type1, IElementType type2) {
    if (parent == null || parent.getNode() == null || parent.getNode().getElementType() != myParentType) return null;
    if (type1 != myOpening && type2 != myClosing) return null;
    return Spacing.createSpacing(0, 0, 0, true, 0);
  }
}
