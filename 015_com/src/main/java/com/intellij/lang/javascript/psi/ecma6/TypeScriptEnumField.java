/*
 * An enum member seen as a named field, with its compile-time value and the enum it belongs to.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A member of an enum. */
public interface TypeScriptEnumField extends JSField, JSNamedElement {
  /**
   * Never null; isValid() tells whether the value is known.
   */
  @NotNull EnumConstantValue getConstantValue();

  @Nullable TypeScriptEnum getOwner();
}
