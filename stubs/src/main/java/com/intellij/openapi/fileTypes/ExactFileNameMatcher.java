// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

/** Matches one whole file name. */
public class ExactFileNameMatcher implements FileNameMatcher {
  private final String myFileName;

  public ExactFileNameMatcher(String fileName) {
    myFileName = fileName;
  }

  @Override
  public boolean acceptsCharSequence(CharSequence fileName) {
    return myFileName.contentEquals(fileName);
  }
}
