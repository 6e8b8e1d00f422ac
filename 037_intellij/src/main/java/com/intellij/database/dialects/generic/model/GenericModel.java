package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModModel;

/** The generic model: a model of any DBMS read through JDBC's metadata. */
public interface GenericModel extends BasicModModel {
}
