// Stand-in for the host platform: only what the parts call.
package com.selradex.template.file;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.selradex.template.GoTemplateLanguage;

/** The file type of Go templates. */
public class GoTemplateFileType extends LanguageFileType {
  public static final GoTemplateFileType INSTANCE = new GoTemplateFileType();

  private GoTemplateFileType() {
    super(GoTemplateLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "Go Template";
  }

  @Override
  public String getDescription() {
    return "Go template";
  }

  @Override
  public String getDefaultExtension() {
    return "gohtml";
  }
}
