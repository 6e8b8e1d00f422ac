/*
 * Recognizes Spring beans whose class extends Thymeleaf's AbstractConfigurableTemplateResolver and
 * turns the prefixes and suffixes they configure into URL-based view resolvers. isMine decides by
 * inheritance from that class. createViewResolvers looks inside the bean's own definition for
 * setPrefix and setSuffix values and pairs each prefix with every suffix. The same fully qualified
 * name serves as the custom resolver class name, the bean class and the lookup target.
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafITemplateViewResolverFactory extends CustomTemplateViewResolverFactory {

  private static final String THYMELEAF_ABSTRACT_TEMPLATE_RESOLVER_FQN =
    "org.thymeleaf.templateresolver.AbstractConfigurableTemplateResolver";

  @Override
  public String getCustomResolverClassName() {
    return THYMELEAF_ABSTRACT_TEMPLATE_RESOLVER_FQN;
  }

  @Override
  protected boolean isMine(@Nullable CommonSpringBean bean, @NotNull PsiClass beanClass) {
    return InheritanceUtil.isInheritor(beanClass, THYMELEAF_ABSTRACT_TEMPLATE_RESOLVER_FQN);
  }

  @Override
  public String getBeanClass() {
    return THYMELEAF_ABSTRACT_TEMPLATE_RESOLVER_FQN;
  }

  @Override
  public @NotNull Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    if (bean == null) return Collections.emptySet();
    PsiElement identifyingPsiElement = bean.getIdentifyingPsiElement();
    if (identifyingPsiElement == null) return Collections.emptySet();
    // The model's module wins; the bean's module is used only when the model has none.
    Module module = model.getModule() != null ? model.getModule() : bean.getModule();
    if (module == null) return Collections.emptySet();
    Set<ViewResolver> resolvers = new HashSet<>();

    // The class is looked up with dependencies and libraries in scope, so a module without
    // Thymeleaf on its classpath yields no resolvers.
    PsiClass templateResolverClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass(THYMELEAF_ABSTRACT_TEMPLATE_RESOLVER_FQN, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    if (templateResolverClass == null) return Collections.emptySet();

    // Confining the search to the bean's identifying element means only setter calls written
    // inside that bean's definition count.
    LocalSearchScope searchScope = new LocalSearchScope(identifyingPsiElement);

    for (Pair<PsiElement, String> expressionOccurrence :
      ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixExpressions(templateResolverClass, "setPrefix", searchScope)) {
      String prefix = expressionOccurrence.second;

      // Prefix expressions that are not inside a method are skipped.
      PsiMethod prefixMethod = PsiTreeUtil.getParentOfType(expressionOccurrence.getFirst(), PsiMethod.class);
      if (prefixMethod == null) continue;

      // Suffixes are searched over the same scope as the prefixes, so every prefix is combined
      // with all suffixes in the bean. For example, prefixes "/a/" and "/b/" with suffix ".html"
      // give two resolvers.
      Set<String> suffixes =
        ThymeleafTemplateResolverMethodsSearchHelper.getTemplateResolverPrefixes(templateResolverClass, "setSuffix", searchScope);
      // With no suffix found, an empty suffix is used so that the prefix alone still yields one
      // resolver.
      if (suffixes.isEmpty()) {
        ViewResolver viewResolver = ThymeleafViewResolverFactory.createURLBasedViewResolver(module, "", prefix);
        resolvers.add(viewResolver);
      }
      else {
        resolvers.addAll(ContainerUtil.map(suffixes, it -> ThymeleafViewResolverFactory.createURLBasedViewResolver(module, it, prefix)));
      }
    }

    return resolvers;
  }
}
