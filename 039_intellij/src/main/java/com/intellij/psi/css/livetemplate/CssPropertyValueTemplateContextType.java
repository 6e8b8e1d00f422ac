/*
 * Enables CSS live templates inside a property value. The context applies when the element, or one
 * of its ancestors, is a term list that is the direct child of a declaration and has a colon token
 * among its earlier siblings. For example, in `color: red` the term list `red` follows the colon
 * and qualifies.
 */
package com.intellij.psi.css.livetemplate;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CssPropertyValueTemplateContextType extends CssLiveTemplateContextType {
  private static final String CONTEXT_TYPE = "CSS_PROPERTY_VALUE";

  public CssPropertyValueTemplateContextType() {
    super(CONTEXT_TYPE, CssBundle.message("live.template.context.property.value"), CssLiveTemplateGenericContextType.class);
  }

  @Override
  protected boolean isInContext(@NotNull PsiElement element, @NotNull PsiElement leaf) {
    // Passing false makes the element itself count when it is already a term list.
    CssTermList termParent = PsiTreeUtil.getParentOfType(element, CssTermList.class, false);
    return termParent != null &&
           termParent.getParent() instanceof CssDeclaration &&
           TreeUtil.findSiblingBackward(termParent.getNode(), CssElementTypes.CSS_COLON) != null;
  }
}
