package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** Flow's maybe type, {@code ?T}: the type, or null or undefined. */
public interface FlowJSMaybeType extends TypeScriptType {
  /** The type after {@code ?}. */
  @Nullable JSTypeDeclaration getInnerType();
}
