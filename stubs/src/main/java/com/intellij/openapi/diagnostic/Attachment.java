// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diagnostic;

/** A named piece of text sent along with an error report. */
public class Attachment {
  private final String myPath;
  private final String myContent;

  public Attachment(String path, String content) {
    myPath = path;
    myContent = content;
  }

  public String getPath() {
    return myPath;
  }

  public String getDisplayText() {
    return myContent;
  }
}
