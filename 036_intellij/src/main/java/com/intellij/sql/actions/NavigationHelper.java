package com.intellij.sql.actions;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.util.containers.JBIterable;

/** A DBMS's navigation between SQL definitions (registered per DBMS). */
public interface NavigationHelper<T extends PsiElement> {
  DbmsExtension<NavigationHelper<?>> EP = new DbmsExtension<>("com.intellij.database.navigationHelper");

  /**
   * The definitions that the definition implements or overrides (such as a package body routine's declaration in the
   * package spec): the title of their list, with the objects (all of them, or only whether there are any); null when
   * there are none.
   */
  @Nullable Pair<String, JBIterable<? extends DasObject>> findSuperDefinitions(@NotNull PsiElement definition, boolean all);

  /** The definitions that implement or override the definition (a package spec routine's body), as above. */
  @Nullable Pair<String, JBIterable<? extends DasObject>> findDefinitions(@NotNull PsiElement definition, boolean all);
}
