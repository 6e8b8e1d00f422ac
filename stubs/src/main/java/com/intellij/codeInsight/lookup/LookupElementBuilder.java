// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

public class LookupElementBuilder {

  public static LookupElementBuilder create(java.lang.String p0) {
    return null;
  }

  public LookupElementBuilder withTailText(java.lang.String p0, boolean p1) {
    return null;
  }

  public LookupElementBuilder withIcon(javax.swing.Icon p0) {
    return null;
  }
}
