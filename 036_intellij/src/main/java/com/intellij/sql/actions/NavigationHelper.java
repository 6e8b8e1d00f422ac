package com.intellij.sql.actions;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A DBMS's navigation between SQL definitions (registered per DBMS). */
public interface NavigationHelper<T extends PsiElement> {
  DbmsExtension<NavigationHelper<?>> EP = new DbmsExtension<>("com.intellij.database.navigationHelper");

  /**
   * The definitions that the definition implements or overrides (such as a package body routine's declaration in the
   * package spec): the element they were found for, with the objects; null when there are none.
   */
  @Nullable Pair<T, List<DasObject>> findSuperDefinitions(@NotNull PsiElement definition, boolean all);
}
