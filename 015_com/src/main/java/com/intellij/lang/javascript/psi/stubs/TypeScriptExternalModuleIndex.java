package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;

/** The index of TypeScript's ambient module declarations ({@code declare module "m"}), by kind: augmentations, patterns, plain names. */
public final class TypeScriptExternalModuleIndex {
  public static final StubIndexKey<String, TypeScriptModule> KEY = StubIndexKey.createIndexKey("ts.external.module");

  private TypeScriptExternalModuleIndex() {
  }
}
