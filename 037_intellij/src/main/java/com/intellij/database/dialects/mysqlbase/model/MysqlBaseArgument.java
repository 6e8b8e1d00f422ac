package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModArgument;

/** An argument of a routine. */
public interface MysqlBaseArgument extends BasicModArgument {
}
