package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;

/** The index's copy of a namespace or module declaration. */
public interface TypeScriptModuleStub extends JSStubElement<TypeScriptModule> {
  /** The name; null for {@code declare global}. */
  @org.jetbrains.annotations.Nullable String getName();

  /** A declaration that adds to a module declared elsewhere. */
  boolean isAugmentation();
}
