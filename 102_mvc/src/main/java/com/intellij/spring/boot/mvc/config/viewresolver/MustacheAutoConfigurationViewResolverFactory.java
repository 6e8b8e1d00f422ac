/*
 * Supplies view resolvers for a Spring Boot Mustache view resolver bean. Either of the two
 * resolver class names is accepted, as long as the bean is declared in one of the listed
 * auto-configuration classes. The static resolvers from the base class are extended with one
 * URL-based resolver whose prefix and suffix come from configuration or metadata defaults.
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

public class MustacheAutoConfigurationViewResolverFactory extends SpringBootAutoConfigurationViewResolverFactoryBase {
  // SB 2.x
  @NonNls
  static final String MUSTACHE_VIEW_RESOLVER_SB2 = "org.springframework.boot.web.servlet.view.MustacheViewResolver";
  @NonNls
  static final String MUSTACHE_VIEW_RESOLVER = "org.springframework.boot.autoconfigure.mustache.web.MustacheViewResolver";
  /**
   * Both class names are listed, so a bean of either resolver class passes the class-name check in
   * the base class.
   */
  private static final Set<String> VIEW_RESOLVER_CLASSES =
    ContainerUtil.immutableSet(MUSTACHE_VIEW_RESOLVER, MUSTACHE_VIEW_RESOLVER_SB2);
  private static final Set<String> AUTOCONFIG_CLASSES =
    ContainerUtil.immutableSet("org.springframework.boot.autoconfigure.mustache.MustacheAutoConfiguration.MustacheWebConfiguration",
                               "org.springframework.boot.autoconfigure.mustache.MustacheServletWebConfiguration"
    );
  @NonNls
  static final String SPRING_MUSTACHE_PREFIX = "spring.mustache.prefix";
  @NonNls
  static final String SPRING_MUSTACHE_SUFFIX = "spring.mustache.suffix";

  @NotNull
  @Override
  protected String getViewResolverBeanName() {
    return "mustacheViewResolver";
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
    // With no module there is no configuration to read, so only the base result is returned.
    if (model.getModule() == null) return super.createViewResolvers(bean, model);
    // There is no constant fallback here: when neither a configured value nor a metadata default
    // exists, the prefix or suffix stays null.
    final String prefix = getConfigurationOrDefaultValue(model, SPRING_MUSTACHE_PREFIX);
    final String suffix = getConfigurationOrDefaultValue(model, SPRING_MUSTACHE_SUFFIX);

    Set<ViewResolver> resolvers = super.createViewResolvers(bean, model);
    // The path is empty, so the template location comes from the prefix alone.
    resolvers.add(createURLBasedViewResolver(model.getModule(), "", prefix, suffix));
    return resolvers;
  }
}
