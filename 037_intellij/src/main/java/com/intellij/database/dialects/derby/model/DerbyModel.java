package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the Derby model. */
public interface DerbyModel extends BasicModModel {
}
