// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class FileTypes {
  public static final FileType PLAIN_TEXT = PlainTextFileType.INSTANCE;
}
