package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a type written by its name ({@code Foo<T>}). */
public interface TypeScriptSingleTypeStub extends JSStubElement<TypeScriptSingleType> {
  @Nullable String getQualifiedTypeName();
}
