/*
 * Registers the string-keyed stub index with the key "js.symbol". getKey returns the same static
 * KEY that JSElementIndexingDataStructureImpl passes to sink.occurrence for each implicit
 * element's name.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.JSElement;

/** The index of all symbols by name. */
public final class JSSymbolIndex2 extends StringStubIndexExtension<JSElement> {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.symbol");

  @Override
  public StubIndexKey<String, JSElement> getKey() {
    return KEY;
  }
}
