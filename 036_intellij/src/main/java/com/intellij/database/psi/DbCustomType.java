package com.intellij.database.psi;

import com.intellij.database.model.DasUserDefinedType;

/** A user-defined type as the code model shows it. */
public interface DbCustomType extends DbElement, DasUserDefinedType {
}
