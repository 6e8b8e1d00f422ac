/*
 * Supplies the IDE's view resolvers for a Spring Boot FreeMarker view resolver bean, which the
 * base class accepts only when it is declared in one of the listed auto-configuration classes.
 * createViewResolvers reads the prefix and suffix from the module's configuration for the active
 * profiles, with metadata and constant fallbacks. It then adds one URL-based resolver for each
 * template loader path after the base class's static resolvers. getTemplateLoaderPaths turns
 * list-shaped configuration text into separate path strings.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.model.SpringBootConfigValueSearcher;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreemarkerWebAutoConfigurationViewResolverFactory extends SpringBootAutoConfigurationViewResolverFactoryBase {
  private static final Set<String> VIEW_RESOLVER_CLASS_NAMES =
    ContainerUtil.immutableSet("org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver"
    );
  private static final Set<String> AUTOCONFIG_CLASSES =
    ContainerUtil.immutableSet("org.springframework.boot.autoconfigure.freemarker.FreeMarkerAutoConfiguration.FreeMarkerWebConfiguration",
                               "org.springframework.boot.autoconfigure.freemarker.FreeMarkerServletWebConfiguration"
    );
  @NonNls
  static final String SPRING_FREEMARKER_PREFIX = "spring.freemarker.prefix";
  @NonNls
  static final String SPRING_FREEMARKER_SUFFIX = "spring.freemarker.suffix";

  @NonNls
  static final String SPRING_FREEMARKER_PREFIX_DEFAULT = "";
  @NonNls
  static final String SPRING_FREEMARKER_SUFFIX_DEFAULT = ".ftl";

  @NonNls
  static final String SPRING_FREEMARKER_TEMPLATE_LOADER_PATH = "spring.freemarker.template-loader-path";

  @NotNull
  @Override
  protected String getViewResolverBeanName() {
    return "freeMarkerViewResolver";
  }

  @NotNull
  @Override
  protected Set<String> getViewResolverClassNames() {
    return VIEW_RESOLVER_CLASS_NAMES;
  }

  @NotNull
  @Override
  protected Set<String> getAutoConfigurationClassNames() {
    return AUTOCONFIG_CLASSES;
  }

  @NotNull
  @Override
  protected Set<ViewResolver> createViewResolvers(@Nullable CommonSpringBean bean, CommonSpringModel model) {
    if (model.getModule() == null) return super.createViewResolvers(bean, model);
    // Fallback order is the configured value, then the metadata default, then the empty string;
    // for the suffix the last step is ".ftl".
    final String prefix = StringUtil.notNullize(getConfigurationOrDefaultValue(model, SPRING_FREEMARKER_PREFIX), SPRING_FREEMARKER_PREFIX_DEFAULT);
    final String suffix = StringUtil.notNullize(getConfigurationOrDefaultValue(model, SPRING_FREEMARKER_SUFFIX), SPRING_FREEMARKER_SUFFIX_DEFAULT);

    final List<String> paths = getTemplateLoaderPaths(model);

    Set<ViewResolver> resolvers = super.createViewResolvers(bean, model);
    // A linked set keeps the base resolvers first and the per-path resolvers in the order their
    // paths were found.
    Set<ViewResolver> toReturn = new LinkedHashSet<>(paths.size() + resolvers.size());
    toReturn.addAll(resolvers);
    for (String path : paths) {
      // Paths can keep spaces left over from the bracket and quote stripping in
      // getTemplateLoaderPaths, so they are trimmed here.
      toReturn.add(createURLBasedViewResolver(model.getModule(), StringUtil.trim(path), prefix, suffix));
    }

    return toReturn;
  }

  /**
   * Requires a non-null module, which createViewResolvers checks before it calls this method.
   */
  private static List<String> getTemplateLoaderPaths(CommonSpringModel model) {
    final Module module = model.getModule();
    assert module != null;

    final List<String> paths = new SmartList<>();
    SpringBootConfigValueSearcher.productionForProfiles(module,
                                             SPRING_FREEMARKER_TEMPLATE_LOADER_PATH,
                                             model.getActiveProfiles()
    ).process(result -> {
      ContainerUtil.addIfNotNull(paths, result.getValueText());
      return true;
    });

    // The metadata default is used only when no profile set the key at all.
    if (paths.isEmpty()) {
      ContainerUtil.addIfNotNull(paths, getDefaultValue(model, SPRING_FREEMARKER_TEMPLATE_LOADER_PATH));
    }

    List<String> toReturn = new SmartList<>();
    for (String path: paths) {
      // Example: the text ["classpath:/a/","classpath:/b/"] becomes " classpath:/a/ ,
      // classpath:/b/ " here and splits on the comma into two entries, which the caller trims.
      path = path.replace('[', ' ').replace(']', ' ').replace('"', ' ');
      toReturn.addAll(StringUtil.split(path, ","));
    }
    return toReturn;
  }

}
