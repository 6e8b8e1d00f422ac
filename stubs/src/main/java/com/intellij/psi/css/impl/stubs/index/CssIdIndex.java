// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.index;

/** The id selectors of the CSS files by name, from the stubs of their id nodes. */
public class CssIdIndex extends com.intellij.psi.stubs.StringStubIndexExtension<com.intellij.psi.css.CssSelectorSuffix> {

  public static final com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.css.CssSelectorSuffix> KEY = com.intellij.psi.stubs.StubIndexKey.createIndexKey("css.id");

  @Override
  public com.intellij.psi.stubs.StubIndexKey<String, com.intellij.psi.css.CssSelectorSuffix> getKey() {
    return KEY;
  }
}
