/*
 * Registers the Spring Integration annotation models with the IDE's semantic layer, so that
 * annotated methods, parameters and classes get their JAM elements when queried. Each registration
 * pairs a JAM meta with a PSI pattern naming the annotation it models: the method-level endpoint
 * annotations, the two Header annotations on parameters, and the class-level gateway, publisher
 * and component-scan annotations. Custom annotations meta-annotated with MessagingGateway go
 * through SpringSemContributorUtil, which builds CustomMessagingGateway elements and is the one
 * place the constructor's SemService is used.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.integration.model.jam.messagingGateway.CustomMessagingGateway;
import com.intellij.spring.integration.model.jam.messagingGateway.MessagingGatewayComponent;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;
import static com.intellij.patterns.PsiJavaPatterns.psiParameter;
import static com.intellij.spring.model.aliasFor.SpringAliasForUtils.getAnnotationMetaProducer;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.createFunction;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.getCustomMetaAnnotations;

public class SpringIntegrationSemContributor extends SemContributor {
  private final SemService mySemService;

  public SpringIntegrationSemContributor(SemService semService) {
    mySemService = semService;
  }

  /**
   * Patterns match on the annotation's qualified name, so each string must equal the real
   * annotation class name; a mismatch leaves those elements without a JAM model rather than
   * failing.
   */
  public void registerSemProviders(SemRegistrar registrar) {
    SpringIntegrationJamAggregator.METHOD_META.register(registrar,
                                                        psiMethod().withAnnotation("org.springframework.integration.annotation.Aggregator"));
    SpringIntegrationJamFilter.METHOD_META.register(registrar,
                                                    psiMethod().withAnnotation("org.springframework.integration.annotation.Filter"));
    SpringIntegrationJamGateway.METHOD_META.register(registrar,
                                                     psiMethod().withAnnotation("org.springframework.integration.annotation.Gateway"));
    SpringIntegrationJamPublisher.METHOD_META.register(registrar,
                                                     psiMethod().withAnnotation("org.springframework.integration.annotation.Publisher"));
    SpringIntegrationJamRouter.METHOD_META.register(registrar,
                                                    psiMethod().withAnnotation("org.springframework.integration.annotation.Router"));
    SpringIntegrationJamServiceActivator.METHOD_META.register(registrar,
                                                              psiMethod().withAnnotation("org.springframework.integration.annotation.ServiceActivator"));
    SpringIntegrationJamSplitter.METHOD_META.register(registrar,
                                                      psiMethod().withAnnotation("org.springframework.integration.annotation.Splitter"));
    SpringIntegrationJamTransformer.METHOD_META.register(registrar,
                                                         psiMethod().withAnnotation("org.springframework.integration.annotation.Transformer"));
    SpringIntegrationJamBridgeTo.METHOD_META.register(registrar,
                                                         psiMethod().withAnnotation("org.springframework.integration.annotation.BridgeTo"));
    SpringIntegrationJamBridgeFrom.METHOD_META.register(registrar,
                                                      psiMethod().withAnnotation("org.springframework.integration.annotation.BridgeFrom"));
    SpringIntegrationJamInboundChannelAdapter.METHOD_META.register(registrar,
                                                        psiMethod().withAnnotation("org.springframework.integration.annotation.InboundChannelAdapter"));
    SpringIntegrationJamCorrelationStrategy.METHOD_META.register(registrar,
                                                        psiMethod().withAnnotation("org.springframework.integration.annotation.CorrelationStrategy"));
    SpringIntegrationJamReleaseStrategy.METHOD_META.register(registrar,
                                                        psiMethod().withAnnotation("org.springframework.integration.annotation.ReleaseStrategy"));

    // The two Header annotations live in different packages and each gets its own model; the
    // messaging one also falls back to a name attribute.
    SpringIntegrationJamHeader.META.register(registrar, psiParameter().withAnnotation("org.springframework.integration.annotation.Header"));
    SpringMessagingJamHeader.META.register(registrar, psiParameter().withAnnotation("org.springframework.messaging.handler.annotation.Header"));

    // Classes and interfaces qualify, but annotation types and private classes do not, so an
    // annotation type that itself carries MessagingGateway is not modelled here; classes that use
    // such an annotation are covered by the custom registration below.
    MessagingGatewayComponent.META.register(registrar, psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE)
      .withAnnotation("org.springframework.integration.annotation.MessagingGateway"));
    // Unlike the other class patterns, this one does not exclude annotation types.
    EnablePublisherComponent.META.register(registrar, psiClass().withAnnotation("org.springframework.integration.config.EnablePublisher"));

    // For non-annotation classes, createFunction uses getCustomMetaAnnotations to find custom
    // annotations meta-annotated with MessagingGateway and builds one CustomMessagingGateway from
    // each pair; getAnnotationMetaProducer supplies annotation metadata under JAM_ANNO_META_KEY
    // based on MessagingGatewayComponent.META, and null fills the remaining argument.
    SpringSemContributorUtil.registerMetaComponents(mySemService, registrar, psiClass().nonAnnotationType(),
                                                    CustomMessagingGateway.META_KEY,
                                                    CustomMessagingGateway.JAM_KEY,
                                                    createFunction(CustomMessagingGateway.JAM_KEY, CustomMessagingGateway.class,
                                                                   getCustomMetaAnnotations("org.springframework.integration.annotation.MessagingGateway", true),
                                                                   pair -> new CustomMessagingGateway(pair.getFirst(), pair.getSecond()),
                                                                   null,
                                                                   getAnnotationMetaProducer(CustomMessagingGateway.JAM_ANNO_META_KEY, MessagingGatewayComponent
                                                                     .META)));

    // MessagingGatewaysSearchUtil reads the file of such a scan to decide whether test sources
    // join the gateway search.
    IntegrationComponentScan.META.register(registrar, psiClass().nonAnnotationType().withAnnotation("org.springframework.integration.annotation.IntegrationComponentScan"));
  }
}
