package com.intellij.database.dialects.sybase.model;

import com.intellij.database.dialects.sybase.model.properties.AseObjectGrant;
import com.intellij.database.model.basic.BasicModElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** An element that keeps the grants on itself and on what it holds, sorted by object id, kind and position (the root's own by id 0). */
public interface AseGrantsHolder extends BasicModElement {
  @NotNull List<AseObjectGrant> getGrants();
  void setGrants(@NotNull List<AseObjectGrant> grants);
}
