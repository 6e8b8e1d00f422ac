// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.java;

import java.util.Set;

/** A VM parameter made of fixed text and paths that are resolved on the target (here: kept as they are). */
public class JavaTargetParameter {
  private final String myLocalParameter;
  private final Set<String> myUploadPaths;
  private final Set<String> myDownloadPaths;

  private JavaTargetParameter(String localParameter, Set<String> uploadPaths, Set<String> downloadPaths) {
    myLocalParameter = localParameter;
    myUploadPaths = uploadPaths;
    myDownloadPaths = downloadPaths;
  }

  /** The parameter with its paths as they are on this machine. */
  public String getLocalParameter() {
    return myLocalParameter;
  }

  public Set<String> getUploadPaths() {
    return myUploadPaths;
  }

  public Set<String> getDownloadPaths() {
    return myDownloadPaths;
  }

  /** A parameter of fixed text only. */
  public static JavaTargetParameter fixed(String text) {
    return new JavaTargetParameter(text, Set.of(), Set.of());
  }

  public static class Builder {
    private final Set<String> myUploadPaths;
    private final Set<String> myDownloadPaths;
    private final StringBuilder myText = new StringBuilder();

    public Builder(Set<String> uploadPaths, Set<String> downloadPaths) {
      myUploadPaths = uploadPaths;
      myDownloadPaths = downloadPaths;
    }

    public Builder fixed(String text) {
      myText.append(text);
      return this;
    }

    public Builder resolved(String path) {
      myText.append(path);
      return this;
    }

    public JavaTargetParameter build() {
      return new JavaTargetParameter(myText.toString(), myUploadPaths, myDownloadPaths);
    }
  }
}
