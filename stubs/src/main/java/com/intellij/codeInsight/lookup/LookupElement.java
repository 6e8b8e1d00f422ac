// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

public class LookupElement {

  public Object getObject() {
    return this;
  }
}
