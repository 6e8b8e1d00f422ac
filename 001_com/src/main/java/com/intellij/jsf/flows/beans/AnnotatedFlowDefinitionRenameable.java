/*
 * A renameable flow definition that wraps a string literal. It overrides the type name and icon so
 * it appears as "Flow" with the JSF flow icon.
 */
package com.intellij.jsf.flows.beans;

import com.intellij.psi.PsiLiteralExpression;

import icons.JsfIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class AnnotatedFlowDefinitionRenameable extends FlowRenameableFakePsiElement implements FlowDefinition {
    public AnnotatedFlowDefinitionRenameable(@NotNull final PsiLiteralExpression expression) {
        super(expression);
    }

    @Override
    public String getTypeName() {
        return "Flow";
    }

    @Override
    public Icon getIcon() {
        return JsfIcons.Flow;
    }

}
