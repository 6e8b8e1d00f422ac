/*
 * Holds the state shared by the wizard step, the module builder and the downloader. This covers
 * the project coordinates with their defaults, the build-tool choice, the extension groups parsed
 * from the service, and the user's selection by extension id.
 */
package com.intellij.quarkus.starter;

import com.intellij.frameworks.starters.WebStarterOptions;
import com.intellij.ui.CollectionComboBoxModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuarkusOptions extends WebStarterOptions {
  String group = "com.example";
  String artifact = "untitled";
  String version = "1.0-SNAPSHOT";
  final CollectionComboBoxModel<Option> buildTool = new CollectionComboBoxModel<>(
    Arrays.asList(new Option("maven", "Maven", ""),
                  new Option("gradle", "Gradle", "")));
  public List<MultiSelectGroup> dependencies;
  /**
   * Filled during parsing. It maps each full extension id to its shortId, which goes into the
   * download URL, and to whether it is a default extension.
   */
  public final Map<String, ExternalExtensionData> dependencyId2ExternalData = new HashMap<>();
  public final Set<String> selectedDependenciesIds = new HashSet<>();

  public String getArtifact() {
    return artifact;
  }

  public List<MultiSelectGroup> getAllDependencies() {
    return dependencies;
  }

  public Set<String> getSelectedDependenciesIds() {
    return selectedDependenciesIds;
  }

  static class ExternalExtensionData {
    final String shortId;

    final boolean isDefault;

    ExternalExtensionData(String shortId, boolean isDefault) {
      this.shortId = shortId;
      this.isDefault = isDefault;
    }
  }
}
