package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An object of a schema, with the times it was created and last modified. */
public interface MsSchemaObject extends BasicModNamedElement, BasicModIdentifiedElement, BasicSchemaObject, BasicMajorObject, MsExtendedPropertiesHolder {
  @Nullable Date getCreatedTimestamp();
  void setCreatedTimestamp(@Nullable Date createdTimestamp);
  @Nullable Date getModifiedTimestamp();
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
