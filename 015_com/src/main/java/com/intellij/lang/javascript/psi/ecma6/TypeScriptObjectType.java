package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.NotNull;

/** An object type written in TypeScript, { a: string; (): void }. */
public interface TypeScriptObjectType extends TypeScriptType {
  TypeScriptTypeMember @NotNull [] getTypeMembers();

  /** Its index signatures ({@code [key: string]: T}). */
  TypeScriptIndexSignature @NotNull [] getIndexSignatures();
}
