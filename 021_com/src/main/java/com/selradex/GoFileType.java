// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex;

public class GoFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
  public static final GoFileType INSTANCE = new GoFileType();

  protected GoFileType() {
    super(GoLanguage.INSTANCE);
  }

  public String getName() {
    return "Go";
  }

  public String getDefaultExtension() {
    return "go";
  }

  public String getDescription() {
    return "Go";
  }

  public javax.swing.Icon getIcon() {
    return null;
  }
}
