package com.intellij.database.dbimport;

import org.jetbrains.annotations.NotNull;

/**
 * The column type that fits the values seen so far: each value gets its own, and two merge into the
 * narrowest type that holds both (whole numbers into decimals, dates into timestamps, anything else
 * into text).
 */
public class TypeMerger {
  enum Kind {INTEGER, DECIMAL, BOOLEAN, DATE, TIMESTAMP, TEXT}

  private final Kind myKind;
  private final String myName;

  TypeMerger(@NotNull Kind kind, @NotNull String name) {
    myKind = kind;
    myName = name;
  }

  @NotNull Kind getKind() {
    return myKind;
  }

  /** The type's name in the target DBMS. */
  public @NotNull String getName() {
    return myName;
  }

  /** Whole numbers, under the DBMS's own type name. */
  public static class IntegerMerger extends TypeMerger {
    public IntegerMerger(@NotNull String name) {
      super(Kind.INTEGER, name);
    }
  }

  /** Numbers with a fraction, under the DBMS's own type name. */
  public static class DoubleMerger extends TypeMerger {
    public DoubleMerger(@NotNull String name) {
      super(Kind.DECIMAL, name);
    }
  }

  public @NotNull TypeMerger merge(@NotNull TypeMerger other) {
    if (myKind == other.myKind) return this;
    if (myKind == Kind.TEXT) return this;
    if (other.myKind == Kind.TEXT) return other;
    if (myKind == Kind.DECIMAL && other.myKind == Kind.INTEGER) return this;
    if (myKind == Kind.INTEGER && other.myKind == Kind.DECIMAL) return other;
    if (myKind == Kind.TIMESTAMP && other.myKind == Kind.DATE) return this;
    if (myKind == Kind.DATE && other.myKind == Kind.TIMESTAMP) return other;
    return ImportManager.textMerger(this, other);
  }
}
