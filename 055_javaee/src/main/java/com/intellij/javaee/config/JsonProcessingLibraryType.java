/*
 * Declares a downloadable library type for JSON Processing, built from three identifiers and a
 * classpath XML descriptor, with overrides supplying the icon and detection class.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsonProcessingLibraryType extends DownloadableLibraryType {

  public JsonProcessingLibraryType() {
    super("JsonProcessing", "JsonProcessing", "jsonProcessing",
          new URL[]{JsonProcessingLibraryType.class.getResource("/resources/versions/json_processing.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    // Equals JavaeeExtensionsConstants.JSON_PROCESSING_JSON; a fresh one-element array is built on
    // every call.
    return new String[]{"javax.json.Json"};
  }
}
