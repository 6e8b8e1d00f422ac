package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A generic parameter declared in TypeScript, as T in `<T extends U>`. */
public interface TypeScriptTypeParameter extends TypeScriptGenericOrMappedTypeParameter {
  com.intellij.util.ArrayFactory<TypeScriptTypeParameter> ARRAY_FACTORY = TypeScriptTypeParameter[]::new;

  @NotNull JSTypeSubstitutor.JSTypeGenericId getGenericId();

  /** The type after `extends`, null where none is written. */
  @Nullable TypeScriptType getTypeConstraint();

  /** The type after `=`, null where none is written. */
  @Nullable TypeScriptType getDefault();
}
