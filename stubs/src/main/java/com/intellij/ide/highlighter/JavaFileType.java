// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

/** The type of Java source files (.java), of the Java language. */
public class JavaFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
  public static final JavaFileType INSTANCE = new JavaFileType();

  private JavaFileType() {
    super(com.intellij.lang.java.JavaLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "JAVA";
  }

  @Override
  public String getDefaultExtension() {
    return "java";
  }
}
