/*
 * Registers semantic providers so Java classes that set up Feign clients get model objects
 * attached to them. Classes annotated directly with EnableFeignClients or FeignClient are matched
 * by an annotation pattern and bound to that annotation's metadata. Each annotation is registered
 * twice, once for the netflix package and once for the openfeign package. Custom annotations that
 * carry EnableFeignClients as a meta-annotation are registered separately. Each of these is
 * wrapped in CustomEnableFeignClients, tied to the FeignClient metadata and client lookup for the
 * same package.
 */
package com.intellij.spring.boot.cloud.model;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.boot.cloud.model.feign.CustomEnableFeignClients;
import com.intellij.spring.boot.cloud.model.feign.EnableFeignClients;
import com.intellij.spring.boot.cloud.model.feign.EnableFeignClients2;
import com.intellij.spring.boot.cloud.model.feign.FeignClient;
import com.intellij.spring.boot.cloud.model.feign.FeignClient2;
import com.intellij.spring.model.aliasFor.SpringAliasForUtils;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

import org.jetbrains.annotations.NotNull;

final class SpringCloudSemContributor extends SemContributor {

    @Override
    public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
        // Both patterns reject private classes. The second also rejects annotation types, so
        // FeignClient registrations match only ordinary classes and interfaces, while
        // EnableFeignClients patterns can also match annotation declarations.
        final PsiClassPattern topClassPattern = PsiJavaPatterns.psiClass().withoutModifiers(PsiModifier.PRIVATE);
        final PsiClassPattern topNonAnnoClassPattern = PsiJavaPatterns.psiClass().nonAnnotationType().withoutModifiers(PsiModifier.PRIVATE);

        // Each package has its own metadata object: META for netflix and META_SB2 for openfeign.
        // The class patterns are shared between them.
        EnableFeignClients.META.register(registrar, topClassPattern.withAnnotation("org.springframework.cloud.netflix.feign.EnableFeignClients"));
        EnableFeignClients2.META_SB2.register(registrar, topClassPattern.withAnnotation("org.springframework.cloud.openfeign.EnableFeignClients"));
        FeignClient.META.register(registrar, topNonAnnoClassPattern.withAnnotation("org.springframework.cloud.netflix.feign.FeignClient"));
        FeignClient2.META_SB2.register(registrar, topNonAnnoClassPattern.withAnnotation("org.springframework.cloud.openfeign.FeignClient"));

        SemService semService = SemService.getSemService(project);
        // Netflix variant for custom annotations. createFunction builds a CustomEnableFeignClients
        // for each custom annotation found by getCustomMetaAnnotations, taking the first two
        // constructor arguments from the imp pair. The alias producer resolves the custom
        // annotation's attributes against EnableFeignClients.META.
        SpringSemContributorUtil.registerMetaComponents(
                semService, 
                registrar,
                topClassPattern,
                CustomEnableFeignClients.META_KEY,
                CustomEnableFeignClients.JAM_KEY,
                SpringSemContributorUtil.createFunction(CustomEnableFeignClients.JAM_KEY, CustomEnableFeignClients.class,
                                                        SpringSemContributorUtil.getCustomMetaAnnotations("org.springframework.cloud.netflix.feign.EnableFeignClients"),
                                                        imp -> new CustomEnableFeignClients(imp.first, imp.second, "org.springframework.cloud.netflix.feign.EnableFeignClients",
                                                                                            FeignClient.META, FeignClient::getClients), null,
                                                        SpringAliasForUtils.getAnnotationMetaProducer(CustomEnableFeignClients.JAM_ANNO_META_KEY,
                                                                                                      EnableFeignClients.META)));

        // Same registration for openfeign. Both calls use the same META_KEY and JAM_KEY, so the
        // two packages' custom annotations are stored under one pair of keys. They differ only in
        // the annotation name, the FeignClient2 metadata and the alias target.
        SpringSemContributorUtil.registerMetaComponents(
                semService,
                registrar,
                topClassPattern,
                CustomEnableFeignClients.META_KEY,
                CustomEnableFeignClients.JAM_KEY,
                SpringSemContributorUtil.createFunction(CustomEnableFeignClients.JAM_KEY, CustomEnableFeignClients.class,
                                                        SpringSemContributorUtil.getCustomMetaAnnotations("org.springframework.cloud.openfeign.EnableFeignClients"),
                                                        imp -> new CustomEnableFeignClients(imp.first, imp.second, "org.springframework.cloud.openfeign.EnableFeignClients",
                                                                                            FeignClient2.META_SB2, FeignClient2::getClients), null,
                                                        SpringAliasForUtils.getAnnotationMetaProducer(CustomEnableFeignClients.JAM_ANNO_META_KEY, 
                                                                                                      EnableFeignClients2.META_SB2)));
    }
}
