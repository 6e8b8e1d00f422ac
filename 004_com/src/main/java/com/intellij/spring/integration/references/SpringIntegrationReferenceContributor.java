/*
 * Attaches the header reference provider to string literals used as parameters of two Header
 * annotations, one from Spring Integration and one from Spring Messaging.
 */
package com.intellij.spring.integration.references;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationReferenceContributor extends PsiReferenceContributor {
    @Override
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        registrar.registerReferenceProvider(
                PsiJavaPatterns.literalExpression().annotationParam("org.springframework.integration.annotation.Header"),
                new SpringIntegrationHeaderPsiReferenceProvider(),
                100.0
        );
        // The messaging annotation is registered twice, once for its default parameter and once
        // for name, so a header is linked whichever of the two parameters holds it. Each
        // registration gets its own provider instance at the same priority.
        registrar.registerReferenceProvider(
                PsiJavaPatterns.literalExpression().annotationParam("org.springframework.messaging.handler.annotation.Header"),
                new SpringIntegrationHeaderPsiReferenceProvider(),
                100.0
        );
        registrar.registerReferenceProvider(
                PsiJavaPatterns.literalExpression().annotationParam("org.springframework.messaging.handler.annotation.Header", "name"),
                new SpringIntegrationHeaderPsiReferenceProvider(),
                100.0
        );
    }
}
