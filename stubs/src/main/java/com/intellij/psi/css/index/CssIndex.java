// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.index;

public class CssIndex {

  public static final com.intellij.util.indexing.ID<String, it.unimi.dsi.fastutil.ints.IntList> CSS_INDEX = new com.intellij.util.indexing.ID<>();
}
