// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class UnknownFileType implements FileType {
  public static final UnknownFileType INSTANCE = new UnknownFileType();

  @Override
  public String getName() {
    return "UNKNOWN";
  }

  public String getDefaultExtension() {
    return "";
  }
}
