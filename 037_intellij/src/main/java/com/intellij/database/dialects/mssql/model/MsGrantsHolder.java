package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;
import com.intellij.database.dialects.mssql.model.properties.MsObjectPermission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element that keeps the grants on itself and on what it holds, sorted by object id, kind and position. */
public interface MsGrantsHolder extends BasicModElement {
  @Override
  @NotNull BasicModModel getModel();
  @NotNull List<MsObjectPermission> getGrants();
  void setGrants(@NotNull List<MsObjectPermission> grants);
  long getPermissionsCheckSum();
  void setPermissionsCheckSum(long permissionsCheckSum);
}
