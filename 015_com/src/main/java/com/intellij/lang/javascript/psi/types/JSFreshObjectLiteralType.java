package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import org.jetbrains.annotations.NotNull;

/** The type of an object literal just written, whose excess properties are still checked. */
public interface JSFreshObjectLiteralType extends JSRecordType {
  /** The same record type, no longer fresh. */
  @NotNull JSRecordType removeFreshness();
}
