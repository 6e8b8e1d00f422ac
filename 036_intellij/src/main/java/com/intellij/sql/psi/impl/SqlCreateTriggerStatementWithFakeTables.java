package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A CREATE TRIGGER statement whose body sees the trigger's transition tables (OLD and NEW rows) as fake synonyms. */
public class SqlCreateTriggerStatementWithFakeTables extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateTriggerStatement {
  public SqlCreateTriggerStatementWithFakeTables(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTriggerStatementWithFakeTables(@NotNull SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /** A transition table of a trigger: a name that stands for the OLD or NEW rows of the trigger's table. */
  public static class FakeSynonym extends FakePsiElement {
    private final @NotNull PsiElement myTrigger;
    private final @NotNull String myName;
    private final @Nullable TriggerCorrelationKind myCorrelationKind;

    public FakeSynonym(@NotNull PsiElement trigger, @NotNull String name, @Nullable TriggerCorrelationKind correlationKind) {
      myTrigger = trigger;
      myName = name;
      myCorrelationKind = correlationKind;
    }

    public @Nullable TriggerCorrelationKind getCorrelationKind() {
      return myCorrelationKind;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public PsiElement getParent() {
      return myTrigger;
    }
  }
}
