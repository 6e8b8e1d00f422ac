package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptNamedGenericArgumentType;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a named type argument ({@code T = string}). */
public interface TypeScriptNamedGenericArgumentTypeStub extends JSStubElement<TypeScriptNamedGenericArgumentType> {
  @Nullable String getGenericName();
}
