package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModView;

/** A view of a schema, defined by its source. */
public interface AseView extends BasicModView, AseLikeTable {
}
