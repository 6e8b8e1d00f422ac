package com.intellij.sql.dialects;

import com.intellij.database.model.DasObject;

/** A function that a dialect has built in (no database object defines it). */
public interface BuiltinFunction extends DasObject {
}
