package com.intellij.spring.integration.injection.el;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.ImplicitVariableImpl;
import com.intellij.psi.impl.light.LightIdentifier;

import org.jetbrains.annotations.NotNull;

/**
 * A variable that Spring Integration offers in the expressions of a message flow, such as "payload".
 */
class SpringIntegrationImplicitVariable extends ImplicitVariableImpl {
  SpringIntegrationImplicitVariable(@NotNull PsiElement context, @NotNull String name, @NotNull PsiType type) {
    super(context.getManager(), new LightIdentifier(context.getManager(), name), type, false, context);
  }
}
