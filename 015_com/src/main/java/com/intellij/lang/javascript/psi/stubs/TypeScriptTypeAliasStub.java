package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;

/** The index's copy of a type alias ({@code type A = ...}). */
public interface TypeScriptTypeAliasStub extends JSQualifiedStub<TypeScriptTypeAlias> {
}
