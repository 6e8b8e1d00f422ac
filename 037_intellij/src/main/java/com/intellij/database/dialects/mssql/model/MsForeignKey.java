package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A foreign key of a table, with the id of the table it refers to. */
public interface MsForeignKey extends BasicModForeignKey, BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  BasicMetaProperty<Long> REF_TABLE_ID =
    BasicMetaProperty.of("refTableId", MsForeignKey.class, "getRefTableId", MsForeignKey.class, "setRefTableId", long.class);
  long getRefTableId();
  void setRefTableId(long refTableId);
}
