/*
 * Shared base for factories that turn a Spring Boot auto-configured view resolver bean into IDE
 * view resolvers. Each subclass names the expected bean name, the resolver class names and the
 * declaring auto-configuration class names. isMine accepts a bean only when all of these match and
 * the Spring Boot library is detected. createViewResolvers here returns the module's static web
 * file resolvers, and subclasses add a URL-based resolver built from configuration values read
 * through the static helpers.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKey;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.boot.model.SpringBootConfigValueSearcher;
import com.intellij.spring.boot.mvc.config.SpringBootStaticWebFileReferenceHelper;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolverFactory;
import com.intellij.util.containers.SmartHashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class SpringBootAutoConfigurationViewResolverFactoryBase extends ViewResolverFactory {
  @Nullable
  @Override
  protected final String getBeanClass() {
    // matching is done in isMine() instead of by bean class
    return null;
  }

  @NotNull
  protected abstract String getViewResolverBeanName();

  @NotNull
  protected abstract Set<String> getViewResolverClassNames();

  @NotNull
  protected abstract Set<String> getAutoConfigurationClassNames();

  /**
   * Null beans are rejected, because matching depends on the bean's name and on its declaring
   * method.
   */
  @Override
  protected boolean isMine(@Nullable CommonSpringBean bean, @NotNull PsiClass beanClass) {
    return bean != null && matchesAutoConfigurationBean(bean, beanClass);
  }

  @NotNull
  @Override
  protected Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    final Module module = model.getModule();
    if (module == null) {
      return new SmartHashSet<>();
    }

    return SpringBootStaticWebFileReferenceHelper.INSTANCE.getStaticResolvers(module);
  }

  /**
   * Each check can only reject. A bean passes when its name equals getViewResolverBeanName(), its
   * class's qualified name is in getViewResolverClassNames(), and it is declared by a method of a
   * class whose qualified name is in getAutoConfigurationClassNames().
   */
  protected boolean matchesAutoConfigurationBean(@NotNull CommonSpringBean bean, @NotNull PsiClass beanClass) {
    // to ensure that Spring Boot library is in the project (and correctly detected by Idea), otherwise it is not the bean we want
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(beanClass.getProject())) {
      return false;
    }

    // it is enough to check: bean name (is predefined), bean class (is predefined), containing bean class name.
    if (!getViewResolverBeanName().equals(bean.getBeanName())) {
      return false;
    }

    if (!getViewResolverClassNames().contains(beanClass.getQualifiedName())) {
      return false;
    }

    PsiElement beanPsiElement = bean.getIdentifyingPsiElement();
    // Only a bean identified by a method has a containing class to check, so any other identifying
    // element is rejected.
    if (!(beanPsiElement instanceof PsiMethod)) {
      return false;
    }
    PsiMethod psiMethod = (PsiMethod)beanPsiElement;
    PsiClass psiClass = psiMethod.getContainingClass();
    if (psiClass == null) {
      return false;
    }

    // Qualified names of nested classes use dots, which is why subclasses list entries such as
    // "FreeMarkerAutoConfiguration.FreeMarkerWebConfiguration".
    return getAutoConfigurationClassNames().contains(psiClass.getQualifiedName());
  }

  protected ViewResolver createURLBasedViewResolver(Module module, String path, String viewPrefix, String viewSuffix) {
    // The label names the concrete factory, for example "SpringBoot:
    // MustacheAutoConfigurationViewResolverFactory".
    return new UrlBasedViewResolver(module, "SpringBoot: " + this.getClass().getSimpleName(), path, viewPrefix, viewSuffix);
  }


  @Nullable
  protected static String getConfigurationValue(CommonSpringModel model, String key) {
    final Module module = model.getModule();
    assert module != null;
    return SpringBootConfigValueSearcher.productionForProfiles(module, key, model.getActiveProfiles()).findValueText();
  }

  @Nullable
  protected static String getConfigurationOrDefaultValue(CommonSpringModel model, String key) {
    String valueText = getConfigurationValue(model, key);
    if (valueText != null) return valueText;
    return getDefaultValue(model, key);
  }

  @Nullable
  protected static String getDefaultValue(CommonSpringModel model, String key) {
    SpringBootApplicationMetaConfigKey canonicalApplicationMetaConfigKey = SpringBootApplicationMetaConfigKeyManager.getInstance().findCanonicalApplicationMetaConfigKey(
      model.getModule(),
      key
    );
    // Null when the key has no canonical metadata entry for the module.
    return canonicalApplicationMetaConfigKey == null ? null : canonicalApplicationMetaConfigKey.getDefaultValue();
  }
}
