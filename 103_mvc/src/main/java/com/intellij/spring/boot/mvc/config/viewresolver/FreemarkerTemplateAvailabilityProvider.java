/*
 * Decides whether a FreeMarker view template exists for a given view name. It requires the
 * FreeMarker library class in the module, builds one candidate path per configured template loader
 * path from the prefix, view name and suffix, and reports true on the first path that resolves as
 * a resource. Loader paths come from every configuration value of the loader-path key, or from its
 * metadata default when no value is set.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.microservices.config.MetaConfigKey;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.spring.boot.model.ConfigurationValueResult;
import com.intellij.spring.boot.model.autoconfigure.conditions.ConditionalOnEvaluationContext;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

class FreemarkerTemplateAvailabilityProvider extends TemplateAvailabilityProvider {

  @Override
  public boolean isTemplateAvailable(ConditionalOnEvaluationContext context, String viewName) {
    final PsiClass freemarkerConfiguration = SpringCommonUtils.findLibraryClass(context.getModule(),
                                                                                "freemarker.template.Configuration");
    if (freemarkerConfiguration == null) {
      return false;
    }
    // An unset prefix becomes the empty string and an unset suffix becomes ".ftl", whether the key
    // is unknown or it has no value or default.
    final String prefix = StringUtil.notNullize(getConfigurationOrDefaultValue(context, "spring.freemarker.prefix"),
                                                "");
    final String suffix = StringUtil.notNullize(getConfigurationOrDefaultValue(context, "spring.freemarker.suffix"),
                                                ".ftl");

    for (String templateLoaderPath : getTemplateLoaderPaths(context)) {
      // Example: the loader path " classpath:/templates/" with prefix "", view "home" and suffix
      // ".ftl" gives "classpath:/templates/home.ftl" once trimmed.
      final String resourcePath = StringUtil.trim(templateLoaderPath) + prefix + viewName + suffix;
      if (isResourceAvailable(context, resourcePath)) {
        return true;
      }
    }
    return false;
  }

  private static List<String> getTemplateLoaderPaths(ConditionalOnEvaluationContext context) {
    // An unknown loader-path key yields no paths, so isTemplateAvailable then returns false.
    final MetaConfigKey configKey = findConfigurationKey(context, "spring.freemarker.template-loader-path");

    if (configKey == null) {
      return Collections.emptyList();
    }

    final List<String> valueTexts = new SmartList<>();

    final Processor<List<ConfigurationValueResult>> processor =
      (values) -> {
        for (ConfigurationValueResult value : values) {
          ContainerUtil.addIfNotNull(valueTexts, value.getValueText());
        }
        // Returning true keeps the search going, so values from every configuration source are
        // collected rather than only the first.
        return true;
      };
    context.processConfigurationValues(processor, true, configKey);

    if (valueTexts.isEmpty()) {
      valueTexts.add(configKey.getDefaultValue());
    }

    final List<String> trimmed = new SmartList<>();
    for (String valueText : valueTexts) {
      // List-style values are flattened: ["classpath:/a/","classpath:/b/"] becomes two pieces
      // after the brackets and quotes turn into spaces and the text is split on commas, with the
      // spaces later trimmed in isTemplateAvailable.
      valueText = valueText.replace('[', ' ')
        .replace(']', ' ')
        .replace('"', ' ');

      trimmed.addAll(StringUtil.split(valueText, ","));
    }

    return trimmed;
  }
}
