// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml;

import com.intellij.openapi.fileTypes.LanguageFileType;

/** The host's type of YAML files (.yaml, .yml). */
public class YAMLFileType extends LanguageFileType {
  public static final YAMLFileType YML = new YAMLFileType();

  protected YAMLFileType() {
    super(YAMLLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "YAML";
  }

  @Override
  public String getDefaultExtension() {
    return "yaml";
  }
}
