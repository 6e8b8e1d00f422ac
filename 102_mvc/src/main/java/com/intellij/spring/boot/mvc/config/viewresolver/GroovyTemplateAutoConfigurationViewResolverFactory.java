/*
 * Supplies view resolvers for a Spring Boot Groovy markup view resolver bean declared in the
 * listed auto-configuration class. Besides the base class's static resolvers, it adds one
 * URL-based resolver. That resolver's path, prefix and suffix come from the module's configuration
 * or metadata defaults. The fallbacks depend on whether the project's Spring Boot library is at
 * least version 1.3.0.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GroovyTemplateAutoConfigurationViewResolverFactory extends SpringBootAutoConfigurationViewResolverFactoryBase {
  private static final Set<String> VIEW_RESOLVER_CLASSES =
    ContainerUtil.immutableSet("org.springframework.web.servlet.view.groovy.GroovyMarkupViewResolver");
  private static final Set<String> AUTOCONFIG_CLASSES =
    ContainerUtil.immutableSet("org.springframework.boot.autoconfigure.groovy.template.GroovyTemplateAutoConfiguration.GroovyWebConfiguration");

  @NonNls
  static final String SPRING_GROOVY_TEMPLATE_PREFIX                  = "spring.groovy.template.prefix";
  @NonNls
  static final String SPRING_GROOVY_TEMPLATE_PREFIX_DEFAULT_VALUE    = "classpath:/templates/";
  @NonNls
  static final String SPRING_GROOVY_TEMPLATE_SUFFIX                  = "spring.groovy.template.suffix";
  @NonNls
  static final String SPRING_GROOVY_TEMPLATE_SUFFIX_DEFAULT_VALUE    = ".tpl";
  @NonNls
  static final String SPRING_GROOVY_TEMPLATE_RESOURCE_LOADER_PATH    = "spring.groovy.template.resource-loader-path";

  @NotNull
  @Override
  protected String getViewResolverBeanName() {
    return "groovyMarkupViewResolver";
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
    // Without a module no configuration can be read, because getConfigurationValue asserts one, so
    // only the base result is returned.
    if (model.getModule() == null) return super.createViewResolvers(bean, model);
    // At 1.3.0 or later the prefix falls back to empty and the loader path is read from
    // configuration or its default. For older versions the prefix falls back to
    // "classpath:/templates/" and the path is empty, so the prefix carries the whole location.
    final boolean isAtLeastSB13 = SpringBootLibraryUtil.isAtLeastVersion(model.getModule(), SpringBootLibraryUtil.SpringBootVersion.VERSION_1_3_0);
    final String prefix = StringUtil.notNullize(getConfigurationOrDefaultValue(model, SPRING_GROOVY_TEMPLATE_PREFIX),
                                                isAtLeastSB13 ? "" : SPRING_GROOVY_TEMPLATE_PREFIX_DEFAULT_VALUE);
    // The suffix falls back to ".tpl" whatever the library version.
    final String suffix = StringUtil.notNullize(getConfigurationOrDefaultValue(model, SPRING_GROOVY_TEMPLATE_SUFFIX), SPRING_GROOVY_TEMPLATE_SUFFIX_DEFAULT_VALUE);
    final String resourceLoaderPath = isAtLeastSB13 ? getConfigurationOrDefaultValue(model, SPRING_GROOVY_TEMPLATE_RESOURCE_LOADER_PATH) : "";
    Set<ViewResolver> resolvers = super.createViewResolvers(bean, model);
    // The resolver is added to the set returned by the base class, after the static web file
    // resolvers.
    resolvers.add(createURLBasedViewResolver(model.getModule(), resourceLoaderPath, prefix, suffix));
    return resolvers;
  }
}
