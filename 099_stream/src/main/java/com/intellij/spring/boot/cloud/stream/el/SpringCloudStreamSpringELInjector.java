/*
 * Injects Spring Expression Language into the string literal given as the condition attribute of a
 * StreamListener annotation. Injection happens only when the project has Spring facets and the
 * literal's module has Spring Cloud Stream. The literal then also gets a
 * SpringCloudStreamELContextProvider built from it, stored as user data under the EL context
 * provider key, where EL processing can pick it up.
 */
package com.intellij.spring.boot.cloud.stream.el;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.spring.boot.cloud.stream.library.SpringCloudStreamLibraryUtil;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.model.utils.SpringCommonUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringCloudStreamSpringELInjector implements MultiHostInjector {
  /**
   * Matches a literal only when it is the value of the condition parameter of StreamListener.
   */
  private static final ElementPattern STREAM_LISTENER_CONDITION = PsiJavaPatterns.literalExpression().annotationParam("org.springframework.cloud.stream.annotation.StreamListener", "condition");

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // The project-wide facet check runs first, then the module lookup; a literal that belongs to
    // no module gets no injection.
    Project project = context.getProject();
    if (!SpringCommonUtils.hasSpringFacets(project)) {
      return;
    }
    Module module = ModuleUtilCore.findModuleForPsiElement(context);
    if (module == null) {
      return;
    }
    if (!SpringCloudStreamLibraryUtil.hasSpringCloudStream(module)) {
      return;
    }

    if (STREAM_LISTENER_CONDITION.accepts(context)) {
      // An empty prefix and suffix with the value text range cover only the text between the
      // quotes, so the quotes are not part of the injected expression.
      registrar.startInjecting(SpringELLanguage.INSTANCE)
        .addPlace("", "", (PsiLanguageInjectionHost)context, ElementManipulators.getValueTextRange(context))
        .doneInjecting();
      context.putUserData(ELContextProvider.ourContextProviderKey, new SpringCloudStreamELContextProvider((PsiLanguageInjectionHost)context));
    }
  }


  @NotNull
  @Override
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    // Only Java literal expressions are offered to this injector, and getLanguagesToInject still
    // filters them through the pattern.
    return Collections.singletonList(PsiLiteralExpression.class);
  }

}
