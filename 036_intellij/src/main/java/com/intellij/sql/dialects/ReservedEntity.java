package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name that a dialect knows without any database or text declaring it (a pseudo column such as nextval, the dual
 * table, a trigger's implicit aliases): its own object and symbol, with no parent, children or declaration.
 */
public class ReservedEntity implements DasObject, DasSymbol {
  private final Dbms myDbms;
  /** The reserved name. */
  public final String name;
  private final ObjectKind myKind;

  public ReservedEntity(@NotNull Dbms dbms, @NotNull String name, @NotNull ObjectKind kind) {
    myDbms = dbms;
    this.name = name;
    myKind = kind;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  @Override
  public @NotNull String getName() {
    return name;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myKind;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public @NotNull DasObject getDasObject() {
    return this;
  }

  @Override
  public boolean isQuoted() {
    return false;
  }

  @Override
  public @NotNull JBIterable<PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @Nullable PsiElement getNavigationElement() {
    return null;
  }

  @Override
  public @Nullable PsiElement getContextElement() {
    return null;
  }

  @Override
  public @Nullable String getComment() {
    return null;
  }

  @Override
  public @Nullable DasObject getDasParent() {
    return null;
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
    return JBIterable.empty();
  }

  @Override
  public String toString() {
    return myKind + " " + name;
  }

  /** A reserved name with its type (such as a pseudo column's). */
  public static class Typed extends ReservedEntity {
    public final @Nullable SqlType type;

    public Typed(@NotNull Dbms dbms, @NotNull String name, @Nullable ObjectKind kind, @Nullable SqlType type) {
      super(dbms, name, kind == null ? ObjectKind.NONE : kind);
      this.type = type;
    }
  }
}
