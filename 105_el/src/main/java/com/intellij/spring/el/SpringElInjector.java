/*
 * Injects the Spring EL language into XML attribute values of Spring XML files and into string
 * literals used inside `@Value` or `@Scheduled` annotations. `getLanguagesToInject` first sorts
 * the host into the XML or the UAST path, then checks that the project has both Spring facets and
 * a Spring library. Only then does `doRegister` split the host text into template ranges. It
 * registers one injection per range and attaches a Spring EL context provider to the host.
 */
package com.intellij.spring.el;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.SpringLibraryUtil;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.el.contextProviders.SpringElContextProvider;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotationUtils;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastLiteralUtils;

public class SpringElInjector implements MultiHostInjector {
    /**
     * Fully qualified names are compared with `getQualifiedName()`, so only these two annotations
     * enable SpEL inside their literal arguments.
     */
    private static final Set<String> ANNOTATIONS = ContainerUtil.immutableSet("org.springframework.beans.factory.annotation.Value",
                                                                              "org.springframework.scheduling.annotation.Scheduled");

    /**
     * Both the facet check and the library check must pass; either one failing disables injection
     * for the whole project.
     */
    private static boolean hasSpringElSupport(Project project) {
        return SpringCommonUtils.hasSpringFacets(project) && SpringLibraryUtil.hasSpringLibrary(project);
    }

    @Override
    public void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull final PsiElement host) {
        if (host instanceof XmlAttributeValue) {
            final PsiFile file = host.getContainingFile();
            // The plain-XML and project checks come first, so the cast to `XmlFile` on the next
            // line is reached only for files that passed `isPlainXmlFile`.
            if (!JamCommonUtil.isPlainXmlFile(file) || !hasSpringElSupport(file.getProject())) return;
            if (SpringDomUtils.isSpringXml((XmlFile)file)) doRegister(registrar, host);
        }
        else {
            // Hosts other than XML attribute values are converted to UAST, so literals from any
            // UAST-backed language are handled by the same annotation check.
            final UExpression uExpression = UastContextKt.toUElement(host, UExpression.class);
            if (UastLiteralUtils.isInjectionHost(uExpression)) {
                final Pair<PsiAnnotation, String> annotationEntry = UAnnotationUtils.getContainingAnnotationEntry(uExpression);
                // A literal that is not inside an annotation argument gets no injection.
                if (annotationEntry == null) return;
                final PsiAnnotation annotation = annotationEntry.component1();
                final Project project = annotation.getProject();
                // The default project is rejected before the facet and library lookups run.
                if (project.isDefault() || !hasSpringElSupport(project)) return;
                if (isSpringElCompatibleAnnotation(annotation)) {
                    doRegister(registrar, host);
                }
            }
        }
    }

    private static boolean isSpringElCompatibleAnnotation(@NotNull PsiAnnotation psiAnnotation) {
        return ANNOTATIONS.contains(psiAnnotation.getQualifiedName());
    }

    private static void doRegister(MultiHostRegistrar registrar, PsiElement host) {
        String text = host.getText();
        // The ranges are relative to the host text, one per template found by the parser, so a
        // text with two templates gives two ranges.
        final List<TextRange> ranges = SpringElTemplateParser.parse(text);
        if (!ranges.isEmpty()) {
            for (final TextRange range : ranges) {
                // Each range becomes its own injection session, so every template is parsed as a
                // separate SpEL fragment rather than joined into one.
                registrar.startInjecting(SpringELLanguage.INSTANCE)
                         .addPlace(null, null, (PsiLanguageInjectionHost)host, range)
                         .doneInjecting();
            }

            // The context provider is stored on the host under the EL context key only when at
            // least one range was injected.
            host.putUserData(ELContextProvider.ourContextProviderKey, new SpringElContextProvider(host));
        }
    }

    @Override
    @NotNull
    public List<Class<? extends PsiElement>> elementsToInjectIn() {
        // `getLanguagesToInject` is invoked only for these host types, which match its two
        // branches.
        return Arrays.asList(XmlAttributeValue.class, PsiLanguageInjectionHost.class);
    }
}
