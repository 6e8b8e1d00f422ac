/*
 * Supplies view resolvers for a Spring Boot Thymeleaf view resolver bean of either listed resolver
 * class. The bean must be declared in one of the listed auto-configuration classes. The base
 * class's static resolvers are extended with one URL-based resolver, whose prefix and suffix are
 * read from the module's configuration or metadata defaults and whose path is empty.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafWebMvcAutoConfigurationViewResolverFactory extends SpringBootAutoConfigurationViewResolverFactoryBase {
  @NonNls
  static final String THYMELEAF_2_VIEW_RESOLVER = "org.thymeleaf.spring4.view.ThymeleafViewResolver";
  @NonNls
  static final String THYMELEAF_3_VIEW_RESOLVER = "org.thymeleaf.spring5.view.ThymeleafViewResolver";
  /**
   * Both resolver class names are listed, so the bean matches whichever of the two classes it
   * uses.
   */
  private static final Set<String> VIEW_RESOLVER_CLASSES =
    ContainerUtil.immutableSet(THYMELEAF_2_VIEW_RESOLVER, THYMELEAF_3_VIEW_RESOLVER);
  /**
   * A bean declared in any of these three classes is accepted; nested classes are written with
   * dots to match PsiClass qualified names.
   */
  private static final Set<String> AUTOCONFIG_CLASSES =
    ContainerUtil.immutableSet("org.springframework.boot.autoconfigure.thymeleaf.ThymeleafAutoConfiguration.ThymeleafViewResolverConfiguration",
                               "org.springframework.boot.autoconfigure.thymeleaf.AbstractThymeleafViewResolverConfiguration",
                               "org.springframework.boot.autoconfigure.thymeleaf.ThymeleafAutoConfiguration.ThymeleafWebMvcConfiguration.ThymeleafViewResolverConfiguration"
    );
  @NonNls
  static final String SPRING_THYMELEAF_PREFIX = "spring.thymeleaf.prefix";
  @NonNls
  static final String SPRING_THYMELEAF_SUFFIX = "spring.thymeleaf.suffix";

  @NotNull
  @Override
  protected String getViewResolverBeanName() {
    return "thymeleafViewResolver";
  }

  @NotNull
  @Override
  protected Set<String> getViewResolverClassNames() {
    return VIEW_RESOLVER_CLASSES;
  }

  @NotNull
  @Override
  protected Set<String> getAutoConfigurationClassNames() {
    return AUTOCONFIG_CLASSES;
  }

  @NotNull
  @Override
  protected Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    // With no module, configuration cannot be read, because getConfigurationValue asserts one, so
    // only the base result is returned.
    if (model.getModule() == null) {
      return super.createViewResolvers(bean, model);
    }
    // There is no constant fallback: when neither configuration nor metadata supplies a value, the
    // prefix or suffix stays null.
    final String prefix = getConfigurationOrDefaultValue(model, SPRING_THYMELEAF_PREFIX);
    final String suffix = getConfigurationOrDefaultValue(model, SPRING_THYMELEAF_SUFFIX);

    Set<ViewResolver> resolvers = super.createViewResolvers(bean, model);
    // The path is empty, so the prefix alone gives the template location.
    resolvers.add(createURLBasedViewResolver(model.getModule(), "", prefix, suffix));
    return resolvers;
  }
}
