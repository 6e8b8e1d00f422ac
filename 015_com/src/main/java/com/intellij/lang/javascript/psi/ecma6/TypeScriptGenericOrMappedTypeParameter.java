package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type parameter: a generic one ({@code T} in {@code <T>}) or the key of a mapped type ({@code K} in {@code [K in keyof T]}). */
public interface TypeScriptGenericOrMappedTypeParameter extends JSNamedElement {
  /** The declaration the parameter belongs to; null where it has none. */
  @Nullable JSElement getOwner();

  @NotNull JSTypeSubstitutor.JSTypeGenericId getGenericId();
}
