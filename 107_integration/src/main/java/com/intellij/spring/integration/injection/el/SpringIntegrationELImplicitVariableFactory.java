/*
 * An interface for a service, looked up through the platform service manager, that builds PSI
 * variables named headers and payload for a given context element.
 */
package com.intellij.spring.integration.injection.el;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

public interface SpringIntegrationELImplicitVariableFactory {
  static SpringIntegrationELImplicitVariableFactory getInstance() {
    return ServiceManager.getService(SpringIntegrationELImplicitVariableFactory.class);
  }

  String HEADERS_VARIABLE = "headers";
  String PAYLOAD_VARIABLE = "payload";

  @NotNull PsiVariable createHeadersVariable(@NotNull PsiElement context);

  /**
   * The payload variable takes its type from the caller, while the headers variable needs only the
   * context element.
   */
  @NotNull PsiVariable createPayloadVariable(@NotNull PsiElement context, @NotNull PsiType type);
}
