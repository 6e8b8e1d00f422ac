// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class PlainTextFileType implements FileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  @Override
  public String getName() {
    return "PLAIN_TEXT";
  }

  @Override
  public String getDefaultExtension() {
    return "txt";
  }
}
