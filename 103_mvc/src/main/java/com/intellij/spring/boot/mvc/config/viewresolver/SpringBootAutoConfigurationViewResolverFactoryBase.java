/*
 * Recognizes a view resolver bean that Spring Boot auto-configuration defines and builds resolvers
 * for it from application properties. Subclasses supply the expected bean name, resolver class
 * names and auto-configuration class names, and matchesAutoConfigurationBean checks a bean against
 * all three. The static helpers read a property value for the model's module and active profiles
 * and fall back to the key's metadata default.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.microservices.config.MetaConfigKey;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.CommonSpringModel;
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

/**
 * This is base class for Auto Configuration for View resolvers that can be configured with
 * view prefix/view suffix application properties.
 */
abstract class SpringBootAutoConfigurationViewResolverFactoryBase extends ViewResolverFactory {
  /**
   * This is fixed to null and final, so subclasses identify their beans only through isMine and
   * matchesAutoConfigurationBean.
   */
  @Override
  protected final @Nullable String
  getBeanClass() {
    return null;
  }

  @NotNull
  protected abstract String getViewResolverBeanName();

  @NotNull
  protected abstract Set<String> getViewResolverClassNames();

  @NotNull
  protected abstract Set<String> getAutoConfigurationClassNames();

  @Override
  protected boolean isMine(@Nullable CommonSpringBean bean, @NotNull PsiClass beanClass) {
    // A null bean never matches, even if the class would.
    return bean != null && matchesAutoConfigurationBean(bean, beanClass);
  }

  @Override
  protected @NotNull Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    final Module module = model.getModule();

    if (module == null) {
      return new SmartHashSet<>();
    }

    return SpringBootStaticWebFileReferenceHelper.INSTANCE.getStaticResolvers(module);
  }

  /**
   * The checks run in order: the Spring Boot library, bean name, resolver class, a bean declared
   * by a method, and that method's declaring class. For example, "defaultViewResolver" of
   * InternalResourceViewResolver declared in WebMvcAutoConfigurationAdapter matches the WebMvc
   * subclass.
   */
  protected boolean matchesAutoConfigurationBean(@NotNull CommonSpringBean bean, @NotNull PsiClass beanClass) {
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(beanClass.getProject())) {
      return false;
    }
    if (!getViewResolverBeanName().equals(bean.getBeanName())) {
      return false;
    }
    if (!getViewResolverClassNames().contains(beanClass.getQualifiedName())) {
      return false;
    }
    final PsiElement beanPsiElement = bean.getIdentifyingPsiElement();

    if (!(beanPsiElement instanceof PsiMethod)) {
      return false;
    }
    final PsiMethod psiMethod = (PsiMethod)beanPsiElement;
    final PsiClass psiClass = psiMethod.getContainingClass();

    if (psiClass == null) {
      return false;
    }
    return getAutoConfigurationClassNames().contains(psiClass.getQualifiedName());
  }

  protected ViewResolver createURLBasedViewResolver(Module module, String prefix, String viewPrefix,
                                                    String viewSuffix) {
    // The resolver name uses the runtime subclass, for example "SpringBoot:
    // WebMvcAutoConfigurationViewResolverFactory".
    return new UrlBasedViewResolver(module, "SpringBoot: " + getClass().getSimpleName(), prefix, viewPrefix, viewSuffix);
  }

  protected static @Nullable String getConfigurationValue(CommonSpringModel model,
                                                          String key) {
    // The caller must make sure the model has a module, because both the assert and the search
    // rely on it.
    assert model.getModule() != null;
    // Only production configuration for the model's active profiles is searched, and the text of
    // the value found is returned.
    return SpringBootConfigValueSearcher
      .productionForProfiles(model.getModule(), key, model.getActiveProfiles()).findValueText();
  }

  /**
   * A configured value wins over the metadata default; null results when the key has neither.
   */
  protected static @Nullable String getConfigurationOrDefaultValue(CommonSpringModel model,
                                                                   String key) {
    String viewPrefix = getConfigurationValue(model, key);
    if (viewPrefix != null) {
      return viewPrefix;
    }
    return getDefaultValue(model, key);
  }

  protected static @Nullable String getDefaultValue(CommonSpringModel model, String key) {
    final MetaConfigKey metaConfigKey = SpringBootApplicationMetaConfigKeyManager.getInstance()
      .findCanonicalApplicationMetaConfigKey(model.getModule(), key);

    return metaConfigKey == null ? null : metaConfigKey.getDefaultValue();
  }
}
