package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSRecordType;

/** An index signature: {@code [key: string]: T}. */
public interface TypeScriptIndexSignature extends TypeScriptTypeMember, JSRecordType.IndexSignature {
  TypeScriptIndexSignature[] EMPTY_ARRAY = new TypeScriptIndexSignature[0];
  com.intellij.util.ArrayFactory<TypeScriptIndexSignature> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new TypeScriptIndexSignature[count];
}
