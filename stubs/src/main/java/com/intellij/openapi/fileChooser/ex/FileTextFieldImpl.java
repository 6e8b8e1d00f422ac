// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser.ex;

import java.util.ArrayList;
import java.util.List;

public class FileTextFieldImpl {
  /** The typed path (myCompletionBase) and the files that complete it. */
  public static class CompletionResult {
    public String myCompletionBase;
    public List<FileLookup.LookupFile> myToComplete = new ArrayList<>();
  }
}
