package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the H2 model. */
public interface H2Model extends BasicModModel {
}
