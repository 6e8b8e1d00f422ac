/*
 * A renameable node definition that wraps a string literal. It overrides the type name and icon so
 * it appears as "Node" with the JSF navigation rule icon.
 */
package com.intellij.jsf.flows.beans;

import com.intellij.psi.PsiLiteralExpression;

import icons.JavaUltimateIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class AnnotatedNodeDefinitionRenameable extends FlowRenameableFakePsiElement implements FlowDefinition {
    public AnnotatedNodeDefinitionRenameable(@NotNull final PsiLiteralExpression expression) {
        super(expression);
    }

    @Override
    public String getTypeName() {
        return "Node";
    }

    @Override
    public Icon getIcon() {
        return JavaUltimateIcons.Jsf.NavigationRule;
    }
}
