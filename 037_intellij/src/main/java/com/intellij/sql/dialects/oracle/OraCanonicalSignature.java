package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectName;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A routine as overloads are told apart: its name, kind, whether it is a header (a declaration in a package or type, or
 * one with no body) and its parameters' canonical types; two routines of equal signatures are one overload.
 */
public record OraCanonicalSignature(@NotNull ObjectName name, @NotNull DasRoutine.Kind kind, boolean isHeader,
                                    @NotNull List<@NotNull OraCanonicalType> parameterTypes) {
}
