package com.intellij.sql.dialects.oracle;

import com.intellij.database.util.ObjectPath;
import org.jetbrains.annotations.NotNull;

/** A routine parameter's type as overloads are told apart: a predefined type's family root, or a user type's path. */
public record OraCanonicalType(@NotNull ObjectPath path) {
}
