package com.selradex.formatter;

public class GoFormattingRules {
  private final com.selradex.sdk.GoSdkVersion myMajorVersion;

  public GoFormattingRules(com.selradex.sdk.GoSdkVersion majorVersion) {
    myMajorVersion = majorVersion;
  }

  public com.selradex.sdk.GoSdkVersion getMajorVersion() {
    return myMajorVersion;
  }

  /** gofmt puts spaces around the colons of slice indices when an index is a binary expression. */
  public boolean splitSliceIndices() {
    return true;
  }

  /** Comments alone in a composite literal are indented like its elements. */
  public boolean indentLiteralLoneComments() {
    return true;
  }

  /** Spaces around binary operators follow gofmt's depth rule. */
  public boolean useDepthAlgorithmForBinaryExpressions() {
    return true;
  }
}
