/*
 * Builds Thymeleaf view resolvers for Spring beans whose class extends
 * AbstractConfigurableTemplateResolver. It finds the setPrefix and setSuffix calls inside the
 * bean's identifying element and pairs each prefix with each suffix. When nothing usable is found,
 * it falls back to one resolver with a classpath templates prefix and an .html suffix. The
 * resolver objects themselves are built by
 * ThymeleafViewResolverFactory.createURLBasedViewResolver.
 */
package com.intellij.spring.web.mvc.thymeleaf;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.web.mvc.views.CustomTemplateViewResolverFactory;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.thymeleaf.references.paths.ThymeleafTemplateResolverMethodsSearchHelper;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafITemplateViewResolverFactory extends CustomTemplateViewResolverFactory {
  /**
   * These defaults apply only when no setPrefix call produces a resolver.
   */
  private static final String DEFAULT_PREFIX = "classpath:/templates/";
  private static final String DEFAULT_SUFFIX = ".html";

  @Override
  public String getCustomResolverClassName() {
    return "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver";
  }

  @Override
  protected boolean isMine(@Nullable CommonSpringBean bean, @NotNull PsiClass beanClass) {
    // Only the class hierarchy decides the match; the bean argument is not consulted.
    return InheritanceUtil.isInheritor(beanClass, "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver");
  }

  @Override
  public String getBeanClass() {
    return "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver";
  }

  @NotNull
  @Override
  public Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    // A missing bean yields an empty set, not the default resolver.
    if (bean == null) {
      return Collections.emptySet();
    }
    PsiElement beanClassElement = bean.getIdentifyingPsiElement();
    if (beanClassElement == null) return Collections.emptySet();
    // The model's module is preferred, and the bean's module is used otherwise; without a module
    // there is no project in which to look up classes.
    Module module = model.getModule() != null ? model.getModule() : bean.getModule();
    if (module == null) return Collections.emptySet();
    Set<ViewResolver> resolvers = new HashSet<>();
    String templateResolverBeanClassName = "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver";
    PsiClass templateResolverClass =
      JavaPsiFacade.getInstance(module.getProject()).findClass(templateResolverBeanClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    // If Thymeleaf is not visible to the module, the result is empty rather than the default
    // resolver.
    if (templateResolverClass == null) return Collections.emptySet();
    // The search is limited to the bean's own element, so setter calls elsewhere in the project
    // are ignored.
    LocalSearchScope scope = new LocalSearchScope(beanClassElement);
    Set<Pair<PsiElement, String>> prefixes =
      ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixExpressions(templateResolverClass, "setPrefix", scope);
    for (Pair<PsiElement, String> prefixEntry : prefixes) {
      String prefix = prefixEntry.getSecond();

      // A prefix expression that is not inside a method is skipped and adds no resolver.
      PsiMethod setPrefixMethod = PsiTreeUtil.getParentOfType(prefixEntry.getFirst(), PsiMethod.class);
      if (setPrefixMethod == null)
        continue;

      // Suffixes are searched over the whole element, not per method, so every prefix is paired
      // with every suffix found. For example, prefixes "a/" and "b/" with suffixes ".html" and
      // ".xml" give four resolvers.
      Set<String> suffixes = ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixes(templateResolverClass, "setSuffix", scope);
      // With no suffix call, the prefix is paired with an empty suffix.
      if (suffixes.isEmpty()) {
        ViewResolver viewResolver = ThymeleafViewResolverFactory.createURLBasedViewResolver(module, "", prefix);
        resolvers.add(viewResolver);
      }
      else {
        resolvers.addAll(ContainerUtil.map(suffixes, s -> ThymeleafViewResolverFactory.createURLBasedViewResolver(module, s, prefix)));
      }
    }
    // This also covers the case where prefixes were found but each one was skipped.
    if (resolvers.isEmpty()) {
      return Collections.singleton(ThymeleafViewResolverFactory.createURLBasedViewResolver(module, DEFAULT_SUFFIX, DEFAULT_PREFIX));
    }
    return resolvers;
  }
}
