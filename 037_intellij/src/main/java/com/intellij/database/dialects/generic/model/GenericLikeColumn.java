package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/** A column of a generic table or view. */
public interface GenericLikeColumn extends BasicModTableOrViewColumn {
}
