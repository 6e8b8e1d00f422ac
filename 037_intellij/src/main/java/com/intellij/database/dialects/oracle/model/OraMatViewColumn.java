package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a materialized view of the Oracle model. */
public interface OraMatViewColumn extends BasicModTableOrViewColumn {
}
