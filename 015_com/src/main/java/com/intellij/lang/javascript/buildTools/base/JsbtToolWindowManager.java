package com.intellij.lang.javascript.buildTools.base;

/** A build tool's tool window: it is shown once the tool is available. */
public final class JsbtToolWindowManager {
  private boolean myAvailable;

  public void setAvailable() {
    myAvailable = true;
  }
}
