/*
 * Base for synthetic PSI targets bound to a context element, from which dialect DBMS, validity and
 * parent are all taken. It always reports itself quoted and without a DasObject, and subclasses
 * supply the name.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.SqlImplicitTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlImplicitTargetBase extends FakePsiElement implements SqlImplicitTarget {
  @NotNull protected final PsiElement myContext;

  public SqlImplicitTargetBase(@NotNull PsiElement context) {
    myContext = context;
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(myContext);
  }

  @NotNull
  @Override
  public PsiElement getContextElement() {
    return myContext;
  }

  @Override
  @NotNull
  public abstract String getName();

  @Override
  public boolean isQuoted() {
    return true;
  }

  @Override
  public boolean isValid() {
    // The target lives only as long as its context element does.
    return getContextElement().isValid();
  }

  @Override
  @Nullable
  public DasObject getDasObject() {
    return null;
  }

  @Override
  public PsiElement getParent() {
    return myContext;
  }
}
