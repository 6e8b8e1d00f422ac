/*
 * Builds the view resolver for a reactive FreeMarker configurer bean. It searches the bean's
 * identifying PSI element for calls to setTemplateLoaderPath on the configurer library class. The
 * first call whose first argument evaluates to a non-empty string supplies the prefix of a
 * URL-based resolver with the ".ftl" suffix, built through the Thymeleaf factory's helper.
 * Otherwise the classpath templates prefix is used, and a missing bean, element or module gives no
 * resolvers.
 */
package com.intellij.spring.web.mvc.freemarker;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.web.mvc.thymeleaf.ThymeleafViewResolverFactory;
import com.intellij.spring.web.mvc.views.CustomTemplateViewResolverFactory;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.webflux.utils.SpringWebfluxSearchers;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastUtils;

public class SpringReactiveTemplateViewResolverFactory extends CustomTemplateViewResolverFactory {
  private static final String DEFAULT_SUFFIX = ".ftl";
  private static final String DEFAULT_PREFIX = "classpath:/templates/";

  @Override
  public String getCustomResolverClassName() {
    return "org.springframework.web.reactive.result.view.freemarker.FreeMarkerConfigurer";
  }

  /**
   * Matches any class inheriting the configurer class; the bean argument plays no part.
   */
  protected boolean isMine(@Nullable CommonSpringBean bean, @NotNull PsiClass beanClass) {
    return InheritanceUtil.isInheritor(beanClass, getCustomResolverClassName());
  }

  public String getBeanClass() {
    return "org.springframework.web.reactive.result.view.freemarker.FreeMarkerConfigurer";
  }

  @NotNull
  public Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    if (bean != null) {
      PsiElement scopeElement = bean.getIdentifyingPsiElement();
      if (scopeElement != null) {
        // The model's module takes precedence, and the bean's module is used only when the model
        // has none.
        Module module = model.getModule() != null ? model.getModule() : bean.getModule();
        if (module != null) {
          PsiMethod method = SpringWebfluxSearchers.findMethod("setTemplateLoaderPath",
                                                               SpringCommonUtils.findLibraryClass(module, getCustomResolverClassName()));
          // The local scope limits the search to calls written inside this bean's own element.
          for (UCallExpression call : SpringWebfluxSearchers.findMethodCalls(method, new LocalSearchScope(scopeElement))) {
            final UExpression expression = call.getArgumentForParameter(0);
            if (expression != null) {
              String prefix = UastUtils.evaluateString(expression);
              // A null or empty evaluated prefix skips this call, and the loop moves on to the
              // next one.
              if (StringUtil.isNotEmpty(prefix)) {
                // Appending the slash lets view names join as paths, e.g. "classpath:/ftl" becomes
                // "classpath:/ftl/".
                if (!prefix.endsWith("/")) prefix += "/";

                return Collections.singleton(ThymeleafViewResolverFactory.createURLBasedViewResolver(module, DEFAULT_SUFFIX, prefix));
              }
            }
          }
          // Reached when no call yields a usable prefix.
          return Collections.singleton(ThymeleafViewResolverFactory.createURLBasedViewResolver(module, DEFAULT_SUFFIX, DEFAULT_PREFIX));
        }
      }
    }
    return Collections.emptySet();
  }
}
