/*
 * Registers the Spring Cloud Stream JAM models with the semantic registrar, binding each model's
 * meta to a PSI pattern for classes, methods or parameters carrying the matching annotation. The
 * patterns decide which model a declaration gets. Non-private, non-constructor methods with @Input
 * or @Output become channel declarations. @Output on a @StreamListener or @StreamEmitter method
 * becomes ReactiveOutput instead. @SendTo is only recognised on those listener or emitter methods.
 * @Input and @Output on parameters get their own reactive parameter models.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

public class SpringCloudStreamSemContributor extends SemContributor {
  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    EnableBinding.CLASS_META.register(registrar,
                                      PsiJavaPatterns.psiClass().withAnnotation("org.springframework.cloud.stream.annotation.EnableBinding"));

    // A shared base for the channel-declaring methods: constructors and private methods are never
    // matched.
    final PsiMethodPattern inputOutputMethodPattern = PsiJavaPatterns.psiMethod().withoutModifiers(PsiModifier.PRIVATE).constructor(false);
    Input.METHOD_META.register(registrar,
                               inputOutputMethodPattern.withAnnotation("org.springframework.cloud.stream.annotation.Input"));

    // The andNot exclusion keeps a method that has @Output together with @StreamListener or
    // @StreamEmitter from also being registered as Output. Such a method is picked up by the
    // ReactiveOutput registration further down.
    Output.METHOD_META.register(registrar,
                                inputOutputMethodPattern.withAnnotation("org.springframework.cloud.stream.annotation.Output")
                                  .andNot(PsiJavaPatterns.psiMethod().withAnnotations("org.springframework.cloud.stream.annotation.StreamListener",
                                                                                      "org.springframework.cloud.stream.reactive.StreamEmitter")));

    StreamListener.METHOD_META.register(registrar,
                                        PsiJavaPatterns.psiMethod().constructor(false)
                                          .withAnnotation("org.springframework.cloud.stream.annotation.StreamListener"));

    // The StreamListener/StreamEmitter pattern is reused for @SendTo and reactive @Output, so
    // those annotations count only on such methods.
    final PsiMethodPattern streamListenerOrEmitter = PsiJavaPatterns.psiMethod().constructor(false)
      .withAnnotations("org.springframework.cloud.stream.annotation.StreamListener",
                       "org.springframework.cloud.stream.reactive.StreamEmitter");

    SendTo.METHOD_META.register(registrar,
                                streamListenerOrEmitter.withAnnotation("org.springframework.messaging.handler.annotation.SendTo"));

    StreamEmitter.METHOD_META.register(registrar,
                                       PsiJavaPatterns.psiMethod().constructor(false)
                                         .withAnnotation("org.springframework.cloud.stream.reactive.StreamEmitter"));

    ReactiveOutput.METHOD_META.register(registrar,
                                        streamListenerOrEmitter.withAnnotation("org.springframework.cloud.stream.annotation.Output"));

    // The same Output and Input annotations are matched here on parameters rather than methods, so
    // each element kind gets its own model.
    ReactiveOutputParameter.PARAMETER_META.register(registrar,
                                                    PsiJavaPatterns.psiParameter().withAnnotation("org.springframework.cloud.stream.annotation.Output"));

    ReactiveInputParameter.PARAMETER_META.register(registrar,
                                                   PsiJavaPatterns.psiParameter().withAnnotation("org.springframework.cloud.stream.annotation.Input"));
  }
}
