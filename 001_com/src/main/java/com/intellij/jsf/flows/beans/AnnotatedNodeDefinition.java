/*
 * A node definition made from a PSI element and a name, shown with type name "Node" and the
 * navigation rule icon through its Presentation annotation.
 */
package com.intellij.jsf.flows.beans;

import com.intellij.ide.presentation.Presentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Node", icon = "AllIcons.Nodes.Jsf.NavigationRule")
public class AnnotatedNodeDefinition extends FlowFakePsiElement implements FlowDefinition {
    public AnnotatedNodeDefinition(@NotNull final PsiElement element, @NotNull final String name) {
        super(element, name);
    }
}
