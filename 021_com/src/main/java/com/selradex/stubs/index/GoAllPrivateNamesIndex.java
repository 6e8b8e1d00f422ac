package com.selradex.stubs.index;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.selradex.psi.GoNamedElement;

/** The index of unexported top-level names, by "package.name"; the Go files' stubs fill it. */
public class GoAllPrivateNamesIndex extends StringStubIndexExtension<GoNamedElement> {
  public static final StubIndexKey<String, GoNamedElement> ALL_PRIVATE_NAMES = StubIndexKey.createIndexKey("go.all.unexported.names");

  @Override
  public StubIndexKey<String, GoNamedElement> getKey() {
    return ALL_PRIVATE_NAMES;
  }
}
