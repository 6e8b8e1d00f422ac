/*
 * Base for extension-point providers that report whether a view template exists for a view name.
 * Subclasses build candidate paths and pass them to isResourceAvailable, which resolves classpath:
 * paths as Spring resources and all other paths against the web directories of the module's web
 * facets. The configuration helpers look up a key's metadata first and then read its first
 * configured value through the evaluation context.
 */
package com.intellij.spring.boot.mvc.config.viewresolver;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.microservices.config.MetaConfigKey;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager;
import com.intellij.spring.boot.model.ConfigurationValueResult;
import com.intellij.spring.boot.model.autoconfigure.conditions.ConditionalOnEvaluationContext;
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder;
import com.intellij.spring.model.utils.resources.SpringResourcesUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TemplateAvailabilityProvider {
  /**
   * Implementations are registered under this extension point name, and each one answers for one
   * template technology.
   */
  public static final ExtensionPointName<TemplateAvailabilityProvider>
    EP_NAME = ExtensionPointName.create("com.intellij.spring.boot.mvc.templateAvailabilityProvider");

  public abstract boolean isTemplateAvailable(ConditionalOnEvaluationContext context, String viewName);

  
  /**
   * Returns true on the first facet whose web directory holds the path; a module with no web
   * facets yields false for non-classpath paths.
   */
  protected static boolean isResourceAvailable(ConditionalOnEvaluationContext context, String fullPath) {
    if (isClasspathPrefix(fullPath)) {
      return resolveViewForClasspath(context, fullPath);
    }
    for (WebFacet webFacet : WebFacet.getInstances(context.getModule())) {
      if (WebUtil.getWebUtil().findWebDirectoryElement(fullPath, webFacet) != null) {
        return true;
      }
    }

    return false;
  }

  private static boolean isClasspathPrefix(String fullPath) {
    return StringUtil.startsWith(fullPath, "classpath:");
  }

  
  private static boolean resolveViewForClasspath(@NotNull ConditionalOnEvaluationContext context, String fullPath) {
    // The path is resolved as a resource reference anchored on the auto-configuration class,
    // starting at offset 0 and limited to the context's module.
    final SpringResourcesBuilder builder =
      SpringResourcesBuilder.create(context.getAutoConfigClass(), fullPath, 0).modules(context.getModule());
    final PsiReference[] references = SpringResourcesUtil.getInstance().getReferences(builder);
    final Collection<PsiFileSystemItem> items =
      SpringResourcesUtil.getInstance().getResourceItems(references, Conditions.alwaysTrue());

    // Any resolved item counts as available, because the condition accepts every file system item.
    return ContainerUtil.getFirstItem(items) != null;
  }

  /**
   * Unlike getConfigurationValue(String), an unknown key returns null before any value search, so
   * no metadata default is available either.
   */
  protected static @Nullable String getConfigurationOrDefaultValue(ConditionalOnEvaluationContext context,
                                                                   String key) {
    final MetaConfigKey metaConfigKey = findConfigurationKey(context, key);

    if (metaConfigKey == null) {
      return null;
    }

    final String value = getConfigurationValue(context, metaConfigKey);

    if (value != null) {
      return value;
    }

    return metaConfigKey.getDefaultValue();
  }

  protected static @Nullable MetaConfigKey findConfigurationKey(
    ConditionalOnEvaluationContext context,
    String key) {
    return SpringBootApplicationMetaConfigKeyManager.getInstance()
      .findCanonicalApplicationMetaConfigKey(context.getModule(), key);
  }

  protected static @Nullable String getConfigurationValue(ConditionalOnEvaluationContext context,
                                                          String key) {
    final MetaConfigKey metaConfigKey = findConfigurationKey(context, key);

    if (metaConfigKey == null) {
      return null;
    }

    return getConfigurationValue(context, metaConfigKey);
  }

  protected static @Nullable String getConfigurationValue(ConditionalOnEvaluationContext context,
                                                          @NotNull MetaConfigKey key) {
    // Ref lets the lambda hand its result back to this method.
    final Ref<String> value = Ref.create();

    final Processor<List<ConfigurationValueResult>> findProcessor =
      (values) -> {
        final ConfigurationValueResult firstItem = ContainerUtil.getFirstItem(values);
        if (firstItem != null) {
          value.set(firstItem.getValueText());
        }
        // Returning false stops after the first batch of results, so only the first item of that
        // batch is used; if that batch is empty, the result stays null.
        return false;
      };

    context.processConfigurationValues(findProcessor, true, key);

    return value.get();
  }
}
