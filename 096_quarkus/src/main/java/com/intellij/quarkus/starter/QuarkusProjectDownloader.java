/*
 * Turns the options into a project download URL and unpacks the returned archive into the module's
 * content directory. The query comes from QuarkusOptions plus a fixed path and a class name built
 * from the group.
 */
package com.intellij.quarkus.starter;

import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.WebStarterProjectDownloader;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.Url;
import com.intellij.util.Urls;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuarkusProjectDownloader extends WebStarterProjectDownloader<QuarkusOptions> {

  public QuarkusProjectDownloader(WebStarterModuleBuilder<QuarkusOptions> builder) {
    super(builder);
  }

  @Override
  protected Url buildUrl() {
    // Trims a trailing slash so that a service URL ending in / does not yield //api/download.
    final String serviceUrl = StringUtil.trimTrailing(myBuilder.getServiceUrl(), '/');
    Url url = Urls.newFromEncoded(serviceUrl + "/api/download");
    final QuarkusOptions options = myBuilder.getOptions();

    // LinkedHashMap keeps the query parameters in insertion order.
    final Map<String, String> parameters = new LinkedHashMap<>();
    parameters.put("a", options.artifact);
    parameters.put("b", getParameter(options.buildTool, true));
    // With the default group com.example, this gives com.example.ExampleResource.
    parameters.put("c", options.group + ".ExampleResource");
    parameters.put("g", options.group);
    parameters.put("p", "/hello");
    parameters.put("v", options.version);
    if (!options.selectedDependenciesIds.isEmpty()) {
      // Default extensions map to null, so only non-default short ids are joined with dots, in
      // HashSet order. If every selected id is default, the s parameter is omitted.
      final Function<String, String> getShortIdFunc = id -> {
        QuarkusOptions.ExternalExtensionData data = options.dependencyId2ExternalData.get(id);
        return data.isDefault ? null : data.shortId;
      };
      final String extensionsSet = StringUtil.join(options.selectedDependenciesIds, getShortIdFunc, ".");
      if (!extensionsSet.isEmpty())
      {
        parameters.put("s", extensionsSet);
      }
    }

    url = url.addParameters(parameters);
    return url;
  }

  @Override
  protected void unzip(File tempZipFile, final File contentEntryDir) throws IOException {
    unzipSubfolder(tempZipFile, "quarkus_unzipped", contentEntryDir);
  }
}
