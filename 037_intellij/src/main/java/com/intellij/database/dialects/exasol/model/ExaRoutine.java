package com.intellij.database.dialects.exasol.model;

import com.intellij.database.model.basic.BasicModRoutine;

/** A function of a schema. */
public interface ExaRoutine extends BasicModRoutine {
}
