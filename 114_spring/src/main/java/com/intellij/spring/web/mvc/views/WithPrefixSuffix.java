package com.intellij.spring.web.mvc.views;

/** The prefix and suffix a view resolver bean sets (null where it sets none). */
public final class WithPrefixSuffix {
  private final String myPrefix;
  private final String mySuffix;

  public WithPrefixSuffix(String prefix, String suffix) {
    myPrefix = prefix;
    mySuffix = suffix;
  }

  public String getPrefix() {
    return myPrefix;
  }

  public String getSuffix() {
    return mySuffix;
  }
}
