package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of a Sybase ASE server. */
public interface AseModel extends BasicModModel {
}
