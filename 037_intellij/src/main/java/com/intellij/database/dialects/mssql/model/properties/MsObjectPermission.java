/*
 * Immutable value object for one permission entry. Equality covers all six fields, so instances
 * can serve as set members or map keys.
 */
package com.intellij.database.dialects.mssql.model.properties;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;

/** A permission on an object (its id, the kind of its class, the column position or 0) given to a grantee principal. */
public final class MsObjectPermission {
  /** The permission's state, by its code in the catalog. */
  public enum State {
    /**
     * Each state carries its one-letter catalog code, which getCode returns.
     */
    DENY("D"), REVOKE("R"), GRANT("G"), GRANT_WITH_GRANT_OPTION("W");
    private final String myCode;
    State(String code) { myCode = code; }
    public @NotNull String getCode() { return myCode; }
  }

  private final long myId;
  private final ObjectKind myKind;
  /**
   * A short, so callers must pass a cast value such as (short)0, because Java does not narrow an
   * int argument at a method call.
   */
  private final short myPosition;
  private final long myGrantee;
  private final String myPermission;
  private final State myState;

  public MsObjectPermission(long id, @NotNull ObjectKind kind, short position, long grantee, @NotNull String permission, @NotNull State state) {
    myId = id;
    myKind = kind;
    myPosition = position;
    myGrantee = grantee;
    myPermission = permission;
    myState = state;
  }

  public long getId() { return myId; }
  public @NotNull ObjectKind getKind() { return myKind; }
  public short getPosition() { return myPosition; }
  public long getGrantee() { return myGrantee; }
  public @NotNull String getPermission() { return myPermission; }
  public @NotNull State getState() { return myState; }

  /**
   * Two permissions on the same object and grantee that differ only in state, for example GRANT
   * versus DENY, are not equal. Kind and state compare by identity because both are enums.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof MsObjectPermission p && myId == p.myId && myKind == p.myKind && myPosition == p.myPosition &&
           myGrantee == p.myGrantee && myPermission.equals(p.myPermission) && myState == p.myState;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal instances always produce equal
    // hash codes.
    return java.util.Objects.hash(myId, myKind, myPosition, myGrantee, myPermission, myState);
  }
}
