package com.selradex.formatter;

public class GoFormattingRules {
  private final com.selradex.sdk.GoSdkVersion myMajorVersion;

  public GoFormattingRules(com.selradex.sdk.GoSdkVersion majorVersion) {
    myMajorVersion = majorVersion;
  }

  public com.selradex.sdk.GoSdkVersion getMajorVersion() {
    return myMajorVersion;
  }
}
