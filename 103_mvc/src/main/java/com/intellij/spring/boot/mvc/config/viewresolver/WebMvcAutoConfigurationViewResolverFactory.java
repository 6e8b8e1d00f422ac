/*
 * Models the InternalResourceViewResolver that WebMvcAutoConfiguration defines as
 * "defaultViewResolver". The base class matches it by bean name, class and declaring adapter
 * class, and createViewResolvers builds one URL-based resolver from the view prefix and suffix
 * properties. For Spring Boot versions before 1.4, the older spring.view keys are used when the
 * spring.mvc.view keys are unset.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.openapi.application.ReadAction;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class implements view resolver auto configured by WebMvcAutoConfiguration.
 */
public class WebMvcAutoConfigurationViewResolverFactory extends SpringBootAutoConfigurationViewResolverFactoryBase {
  @NonNls
  private static final Set<String> VIEW_RESOLVER_CLASSES = Collections.singleton("org.springframework.web.servlet.view.InternalResourceViewResolver");
  @NonNls
  private static final String INTERNAL_RESOURCE_VIEW_RESOLVER_BEAN_NAME = "defaultViewResolver";
  /**
   * Two adapter names are accepted, one from the autoconfigure.web package and one from
   * autoconfigure.web.servlet, so either package layout matches.
   */
  private static final Set<String> WEB_MVC_AUTO_CONFIGURATION_CLASSES = ContainerUtil.immutableSet(
    "org.springframework.boot.autoconfigure.web.WebMvcAutoConfiguration.WebMvcAutoConfigurationAdapter",
    "org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration.WebMvcAutoConfigurationAdapter");

  @NonNls
  static final String SPRING_MVC_VIEW_PREFIX = "spring.mvc.view.prefix";
  @NonNls
  static final String SPRING_MVC_VIEW_SUFFIX = "spring.mvc.view.suffix";
  /**
   * These keys are read only when the module's Spring Boot version is below 1.4.0.
   */
  @NonNls
  static final String SPRING_VIEW_PREFIX_PRE14 = "spring.view.prefix";
  @NonNls
  static final String SPRING_VIEW_SUFFIX_PRE14 = "spring.view.suffix";

  @Override
  protected @NotNull
  String getViewResolverBeanName() {
    return INTERNAL_RESOURCE_VIEW_RESOLVER_BEAN_NAME;
  }

  @Override
  protected @NotNull
  Set<String> getViewResolverClassNames() {
    return VIEW_RESOLVER_CLASSES;
  }

  @Override
  protected @NotNull
  Set<String> getAutoConfigurationClassNames() {
    return WEB_MVC_AUTO_CONFIGURATION_CLASSES;
  }

  @Override
  protected @NotNull
  Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    // Without a module there is nothing to search, so no resolver is produced.
    if (model.getModule() == null) return Collections.emptySet();
    final boolean atLeastSB14 =
      SpringBootLibraryUtil.isAtLeastVersion(model.getModule(), SpringBootLibraryUtil.SpringBootVersion.VERSION_1_4_0);

    // Each lookup runs inside a read action because it reads configuration files from the project
    // model.
    String viewPrefix = ReadAction.compute(() -> getConfigurationValue(model, SPRING_MVC_VIEW_PREFIX));
    String viewSuffix = ReadAction.compute(() -> getConfigurationValue(model, SPRING_MVC_VIEW_SUFFIX));

    // Example for a pre-1.4 module: with only spring.view.prefix=/WEB-INF/ set, the prefix becomes
    // "/WEB-INF/"; a set spring.mvc.view key always takes precedence.
    if (!atLeastSB14) {
      viewPrefix = ObjectUtils.chooseNotNull(viewPrefix, ReadAction.compute(() -> getConfigurationValue(model, SPRING_VIEW_PREFIX_PRE14)));
      viewSuffix = ObjectUtils.chooseNotNull(viewSuffix, ReadAction.compute(() -> getConfigurationValue(model, SPRING_VIEW_SUFFIX_PRE14)));
    }

    // Exactly one resolver is returned, with an empty base prefix; the view prefix or suffix stays
    // null when no key sets it, because metadata defaults are not consulted here.
    return Collections.singleton(createURLBasedViewResolver(model.getModule(), "", viewPrefix, viewSuffix));
  }
}
