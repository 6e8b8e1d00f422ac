package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of classes by the short names of the classes and interfaces they extend or implement. */
public final class JSSubclassIndex extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.subclass");

  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }
}
