// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.index;

public class CssAmpersandSelectorIndex {

  public static final com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.css.CssSelector> KEY = new com.intellij.psi.stubs.StubIndexKey<>();

  public static final String VALUE = "&";
}
