// Stand-in for the host platform: only what the parts call.
package com.intellij.util.diff;

public class FilesTooBigForDiffException extends Exception {
  public FilesTooBigForDiffException() {
    super("Files are too big to compare");
  }
}
