// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** Unchecked in the stand-in, so that the stand-in's Configurable.apply() keeps its signature for every part. */
public class ConfigurationException extends RuntimeException {
  private Runnable quickFix;

  public ConfigurationException(String message) {
    super(message);
  }

  public void setQuickFix(Runnable quickFix) {
    this.quickFix = quickFix;
  }

  public Runnable getQuickFix() {
    return quickFix;
  }

  private String myTitle;

  public ConfigurationException(String message, String title) {
    super(message);
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }
}
