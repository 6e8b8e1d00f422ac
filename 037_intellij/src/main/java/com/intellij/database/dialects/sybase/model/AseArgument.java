package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModArgument;

/** A parameter of a procedure or function. */
public interface AseArgument extends BasicModArgument {
}
