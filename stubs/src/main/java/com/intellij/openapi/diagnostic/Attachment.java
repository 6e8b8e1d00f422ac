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

  /** A file sent along, named {@code name}, shown as its description. */
  public Attachment(String name, java.nio.file.Path file, String description) {
    this(name, description);
  }

  private boolean myIncluded;

  public boolean isIncluded() {
    return myIncluded;
  }

  public void setIncluded(boolean included) {
    myIncluded = included;
  }

  public String getPath() {
    return myPath;
  }

  public String getDisplayText() {
    return myContent;
  }
}
