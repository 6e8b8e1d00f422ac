package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSRecordType;

/** An index signature: {@code [key: string]: T}. */
public interface TypeScriptIndexSignature extends TypeScriptTypeMember, JSRecordType.IndexSignature {
}
