package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;

/** A dependency of the database's catalog: the dependent object (kind, id) on its owner (kind, id, and a column's position as sub-id). */
public final class PgRelation {
  private final ObjectKind myOwnerKind;
  private final long myOwnerId;
  private final long myOwnerSubId;
  private final ObjectKind myDependentKind;
  private final long myDependentId;

  public PgRelation(@NotNull ObjectKind ownerKind, long ownerId, long ownerSubId, @NotNull ObjectKind dependentKind, long dependentId) {
    myOwnerKind = ownerKind;
    myOwnerId = ownerId;
    myOwnerSubId = ownerSubId;
    myDependentKind = dependentKind;
    myDependentId = dependentId;
  }

  public @NotNull ObjectKind getOwnerKind() { return myOwnerKind; }
  public long getOwnerId() { return myOwnerId; }
  public long getOwnerSubId() { return myOwnerSubId; }
  public @NotNull ObjectKind getDependentKind() { return myDependentKind; }
  public long getDependentId() { return myDependentId; }
}
