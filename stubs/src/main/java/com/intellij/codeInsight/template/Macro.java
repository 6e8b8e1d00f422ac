// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public abstract class Macro {
  public String getName() {
    return "";
  }
}
