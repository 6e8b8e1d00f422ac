/*
 * Builds the text and icon of a structure node from the PSI element behind it, giving null for
 * both once that element is missing or no longer valid. The text comes from
 * buildPresentationForElement, which subclasses may override along with the type separator.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a node of the JavaScript structure view reads: a function by its name and signature, a variable by its name and
 * written type, another element by its name.
 */
public class JSStructureItemPresentation extends JSStructureItemPresentationBase {
  public JSStructureItemPresentation(@NotNull JSStructureViewElementBase element) {
    super(element);
  }

  @Override
  public @Nullable String getPresentableText() {
    PsiElement psiElement = element.getValue();
    return psiElement == null || !psiElement.isValid() ? null : buildPresentationForElement(psiElement);
  }

  @Override
  public @Nullable Icon getIcon(boolean unused) {
    PsiElement psiElement = element.getValue();
    return psiElement == null || !psiElement.isValid() ? null : psiElement.getIcon(0);
  }

  protected String buildPresentationForElement(@NotNull PsiElement element) {
    // When this lookup finds no name, the anonymous name from JSFormatUtil is used in its place.
    String name = JSPsiImplUtils.getNameOrComputedPropertyName(element, true);
    if (name == null) name = JSFormatUtil.getAnonymousName(element);
    if (element instanceof JSFunctionItem) {
      return name + JSFormatUtil.buildFunctionSignaturePresentation((JSFunctionItem)element);
    }
    // A variable without a written type falls through to the bare name; for example, a variable x
    // whose type element reads number becomes x:number with the default separator.
    if (element instanceof JSVariable && ((JSVariable)element).getTypeElement() != null) {
      return name + getTypeSeparator() + ((JSVariable)element).getTypeElement().getText();
    }
    return name;
  }

  protected @NotNull String getTypeSeparator() {
    return ":";
  }
}
