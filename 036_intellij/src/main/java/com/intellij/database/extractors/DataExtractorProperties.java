package com.intellij.database.extractors;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The extractor chosen for a project (its id kept in the project's properties); the HTML table by default. */
public final class DataExtractorProperties {
  private static final String CURRENT_ID = "database.data.extractors.current.id";

  private DataExtractorProperties() {
  }

  public static @NotNull DataExtractorFactory getCurrentExtractorFactory(@NotNull Project project) {
    DataExtractorFactory factory = DataExtractorFactories.findById(PropertiesComponent.getInstance(project).getValue(CURRENT_ID));
    return factory != null ? factory : DataExtractorFactories.HTML_TABLE;
  }
}
