package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the HSQLDB model. */
public interface HsqlModel extends BasicModModel {
}
