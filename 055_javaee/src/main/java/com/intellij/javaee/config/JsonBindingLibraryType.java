/*
 * Declares a downloadable library type for JSON Binding, built from three identifiers and a
 * classpath XML descriptor, with overrides supplying the icon and detection class.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsonBindingLibraryType extends DownloadableLibraryType {

  public JsonBindingLibraryType() {
    super("JsonBinding", "JsonBinding", "JsonBinding",
          new URL[]{JsonBindingLibraryType.class.getResource("/resources/versions/json_binding.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    // Matches JavaeeExtensionsConstants.JSON_BIND_BUILDER character for character.
    return new String[]{"javax.json.bind.JsonbBuilder"};
  }
}
