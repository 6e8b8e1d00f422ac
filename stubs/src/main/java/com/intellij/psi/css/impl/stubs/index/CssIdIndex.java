// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.index;

public class CssIdIndex {

  public static final com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.css.CssSelectorSuffix> KEY = new com.intellij.psi.stubs.StubIndexKey<>();
}
