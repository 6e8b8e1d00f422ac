package com.selradex.stubs.index;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.selradex.psi.GoNamedElement;

/** The index of exported top-level names, by "package.name"; the Go files' stubs fill it. */
public class GoAllPublicNamesIndex extends StringStubIndexExtension<GoNamedElement> {
  public static final StubIndexKey<String, GoNamedElement> ALL_PUBLIC_NAMES = StubIndexKey.createIndexKey("go.all.exported.names");

  @Override
  public StubIndexKey<String, GoNamedElement> getKey() {
    return ALL_PUBLIC_NAMES;
  }
}
