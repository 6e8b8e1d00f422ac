// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;

public class PropertiesFileType extends LanguageFileType {
  public static final PropertiesFileType INSTANCE = new PropertiesFileType();

  private PropertiesFileType() {
    super(PropertiesLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "Properties";
  }

  @Override
  public String getDefaultExtension() {
    return "properties";
  }

  /** Properties files are read as ISO-8859-1 unless they say otherwise. */
  @Override
  public String getCharset(VirtualFile file, byte[] content) {
    return "ISO-8859-1";
  }
}
