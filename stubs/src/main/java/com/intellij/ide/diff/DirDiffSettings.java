// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.diff;

public class DirDiffSettings {
  public enum CompareMode {CONTENT, SIZE, TIMESTAMP, TEXT}
}
