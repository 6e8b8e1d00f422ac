/*
 * Registers semantic providers that attach Spring MVC model objects to Java classes, methods and
 * parameters that carry Spring web annotations. Request mappings are registered at class and
 * method level in two ways. One way matches elements annotated directly with RequestMapping. The
 * other uses meta-component registration for custom annotations found through
 * getCustomMetaAnnotations for RequestMapping. Model attribute, path variable and request header
 * support are plain annotation-pattern registrations.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;
import static com.intellij.patterns.PsiJavaPatterns.psiParameter;
import static com.intellij.spring.model.aliasFor.SpringAliasForUtils.getAnnotationMetaProducer;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.createFunction;
import static com.intellij.spring.model.jam.SpringSemContributorUtil.getCustomMetaAnnotations;

final class SpringMVCSemContributor extends SemContributor {

  @Override
  public void registerSemProviders(final @NotNull SemRegistrar registrar, final @NotNull Project project) {
    // The service is only passed to the two meta-component registrations below; the direct
    // registrations use just the registrar.
    final SemService service = SemService.getSemService(project);

    SpringRequestMapping.ClassMapping.META.register(registrar, psiClass().withAnnotation("org.springframework.web.bind.annotation.RequestMapping"));
    // Custom class mappings are looked for on any class that is neither private nor an annotation
    // type, and each pair the created function supplies becomes a ClassMapping.
    SpringSemContributorUtil.registerMetaComponents(service, registrar, psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE),
                                                    CustomRequestMapping.ClassMapping.META_KEY,
                                                    CustomRequestMapping.ClassMapping.JAM_KEY,
                                                    createFunction(CustomRequestMapping.ClassMapping.JAM_KEY,
                                                                   CustomRequestMapping.ClassMapping.class,
                                                                   getCustomMetaAnnotations("org.springframework.web.bind.annotation.RequestMapping"),
                                                                   pair -> new CustomRequestMapping.ClassMapping(pair.first, pair.second),
                                                                   CustomRequestMapping.ClassMapping.createMetaConsumer()));

    SpringRequestMapping.MethodMapping.META.register(registrar, psiMethod().withAnnotation("org.springframework.web.bind.annotation.RequestMapping"));
    // Unlike the class case, methods are matched without any filter. The function gets one more
    // argument than the class version: a producer from getAnnotationMetaProducer, built from the
    // RequestMapping annotation meta key and the direct MethodMapping meta.
    SpringSemContributorUtil.registerMetaComponents(service, registrar, psiMethod(),
                                                    CustomRequestMapping.MethodMapping.META_KEY,
                                                    CustomRequestMapping.MethodMapping.JAM_KEY,
                                                    createFunction(CustomRequestMapping.MethodMapping.JAM_KEY,
                                                                   CustomRequestMapping.MethodMapping.class,
                                                                   getCustomMetaAnnotations("org.springframework.web.bind.annotation.RequestMapping"),
                                                                   pair -> new CustomRequestMapping.MethodMapping(pair.first, pair.second),
                                                                   CustomRequestMapping.MethodMapping.createMetaConsumer(),
                                                                   getAnnotationMetaProducer(SpringRequestMapping.REQUEST_MAPPING_ANNO_META.getMetaKey(), SpringRequestMapping.MethodMapping.META)));

    // ModelAttribute is registered on both methods and parameters, each with its own meta, so both
    // uses of the annotation are covered.
    SpringMVCModelAttribute.METHOD_META.register(registrar, psiMethod().withAnnotation("org.springframework.web.bind.annotation.ModelAttribute"));
    SpringMVCModelAttribute.PARAMETER_META.register(registrar, psiParameter().withAnnotation("org.springframework.web.bind.annotation.ModelAttribute"));

    // Path variables and request headers are recognised only on parameters.
    MVCPathVariable.META.register(registrar, psiParameter().withAnnotation("org.springframework.web.bind.annotation.PathVariable"));
    SpringMVCRequestHeader.META.register(registrar, psiParameter().withAnnotation("org.springframework.web.bind.annotation.RequestHeader"));
  }
}
