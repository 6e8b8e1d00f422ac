/*
 * Wraps a string literal as a renameable flow element that reports itself as a flow definition of
 * type "Node", shown with the navigation-rule icon.
 */
package com.intellij.jsf.flows.beans;

import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiLiteralExpression;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class AnnotatedNodeDefinitionRenameable extends FlowRenameableFakePsiElement implements FlowDefinition {
  public AnnotatedNodeDefinitionRenameable(@NotNull PsiLiteralExpression expression) {
    super(expression);
  }

  @Override
  public String getTypeName() {
    return "Node";
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Jsf.NavigationRule;
  }
}
