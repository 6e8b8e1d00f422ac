package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One member of a tuple type: its type, perhaps a name ({@code b: B}), {@code ?} or {@code ...}. */
public interface TypeScriptTupleMember extends JSElement {
  TypeScriptTupleMember[] EMPTY_ARRAY = new TypeScriptTupleMember[0];
  ArrayFactory<TypeScriptTupleMember> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new TypeScriptTupleMember[count];

  @NotNull JSTypeDeclaration getTupleMemberType();

  boolean isSpread();

  @Nullable String getTupleMemberName();

  boolean isOptional();

  /** The member's type; a spread's is the spread of its written type. */
  @Nullable JSType getJSType();
}
