/*
 * Injects the EL language into the #{...} spans of Java string literals, but only inside methods
 * annotated both as flow definitions and as CDI producers, in modules with JSF support. The cheap
 * text check runs first, then the enclosing method, its module and its annotations are checked in
 * turn. Only literal expressions are offered as hosts, which is what the cast to
 * PsiLanguageInjectionHost relies on.
 */
package com.intellij.jsf.flows.el;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.impl.source.jsp.el.ELUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnnotatedFlowsELInjector implements MultiHostInjector {
  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
    if (!host.textContains('#')) return;
    // During completion the host can sit in a copy of the file, so the original element is used to
    // reach the real enclosing method and module.
    PsiElement originalElement = CompletionUtil.getOriginalElement(host);
    PsiMethod method = PsiTreeUtil.getParentOfType(originalElement, PsiMethod.class);
    if (method == null) return;
    Module module = ModuleUtilCore.findModuleForPsiElement(method);
    if (module == null || !JsfCommonUtils.isJsfSupported(module)) return;
    if (!isFlowDefinitionProducer(method)) return;
    // Each EL range gets its own injection, so "#{a} and #{b}" yields two separate EL fragments.
    for (TextRange range : ELUtil.getELTextRanges(host, "#{", "}")) {
      registrar
        .startInjecting(ELLanguage.INSTANCE)
        .addPlace(null, null, (PsiLanguageInjectionHost)host, range)
        .doneInjecting();
    }
  }

  private static boolean isFlowDefinitionProducer(@NotNull PsiMethod method) {
    // Both annotations must be present, and flags of 0 limit the check to annotations on the
    // method itself.
    return AnnotationUtil.isAnnotated(method, "javax.faces.flow.builder.FlowDefinition", 0) &&
           AnnotationUtil.isAnnotated(method, "javax.enterprise.inject.Produces", 0);
  }

  @NotNull
  @Override
  public List<Class<? extends PsiElement>> elementsToInjectIn() {
    return Collections.singletonList(PsiLiteralExpression.class);
  }
}
