/*
 * Builds the expression variable that stands for a message's headers. Its type is the
 * MessageHeaders class, looked up in the resolve scope of the element the variable belongs to.
 */
package com.intellij.spring.integration.injection.el;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The "headers" variable of a message flow expression: the message's headers.
 */
class HeadersVariable extends SpringIntegrationImplicitVariable {
  HeadersVariable(@NotNull PsiElement context) {
    super(context, SpringIntegrationELImplicitVariableFactory.HEADERS_VARIABLE,
          JavaPsiFacade.getInstance(context.getProject()).getElementFactory()
            .createTypeByFQClassName("org.springframework.messaging.MessageHeaders", context.getResolveScope()));
  }
}
