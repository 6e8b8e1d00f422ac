package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a table. */
public interface MsTableColumn extends BasicModTableColumn, MsStoredColumn {
}
