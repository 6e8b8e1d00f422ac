/*
 * A flow definition made from a PSI element and a name, shown with type name "Flow" and the flow
 * icon through its Presentation annotation.
 */
package com.intellij.jsf.flows.beans;

import com.intellij.ide.presentation.Presentation;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Flow", icon = "JsfIcons.Flow")
public class AnnotatedFlowDefinition extends FlowFakePsiElement implements FlowDefinition {
    public AnnotatedFlowDefinition(@NotNull final PsiElement element, @NotNull final String name) {
        super(element, name);
    }
}
