// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.index;

public class CssTemplateSelectorsIndex {

  public static final com.intellij.util.indexing.ID<String, Void> KEY = new com.intellij.util.indexing.ID<>();
}
