/*
 * Registers the JAM models with the semantic registrar, binding each meta to a PSI pattern chosen
 * by its annotation's qualified name. The endpoint and address models are bound to classes, and
 * the payload root and SOAP action models to methods; @Action methods are reached through the
 * children queries of the endpoint and address models.
 */
package com.intellij.spring.ws.jam;

import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

public class SpringWebServiceSemContributor extends SemContributor {

  public void registerSemProviders(SemRegistrar registrar) {
    // Annotation type declarations are excluded, so an annotation that is itself marked @Endpoint
    // or @Address gets no class model.
    final PsiClassPattern psiClassPattern = PsiJavaPatterns.psiClass().nonAnnotationType();

    SpringWebServiceEndpoint.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.ws.server.endpoint.annotation.Endpoint"));
    SpringWebServiceAddress.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.ws.soap.addressing.server.annotation.Address"));
    SpringWebServicePayloadRoot.METHOD_META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.ws.server.endpoint.annotation.PayloadRoot"));
    SpringWebServiceSoapAction.METHOD_META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.ws.soap.server.endpoint.annotation.SoapAction"));
  }
}
