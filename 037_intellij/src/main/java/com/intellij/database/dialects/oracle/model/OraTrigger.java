package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModTrigger;

/** A table's trigger of the Oracle model. */
public interface OraTrigger extends BasicModTrigger, OraSourceAware {
}
