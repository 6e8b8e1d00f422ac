/*
 * Gives SQL elements their type label for usage views only. Definitions get their object kind's
 * name for the DBMS of their dialect, built-in functions get the routine label with no specific
 * DBMS, and anything else yields null.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionProvider;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.usageView.UsageViewTypeLocation;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlElementDescriptionProvider implements ElementDescriptionProvider  {
  @Nullable
  @Override
  public String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location) {
    // Any other description location gets null, so these kind names appear only where usage views
    // ask for an element's type.
    if (location != UsageViewTypeLocation.INSTANCE) return null;
    if (element instanceof SqlDefinition) return getKindName((SqlDefinition) element);

    Object o = SqlImplUtil.unwrapPsiToObject(element);
    // Built-in functions carry no dialect of their own here, so the generic routine name is used.
    if (o instanceof BuiltinFunction) return DbPresentation.getPresentableName(ObjectKind.ROUTINE, Dbms.UNKNOWN);

    return null;
  }

  public static @Nls @NotNull String getKindName(SqlDefinition e) {
    // The dialect is looked up through the safe variant, so the label follows the file's DBMS, for
    // example a table definition in a Microsoft file.
    final Dbms dbms = SqlImplUtil.getSqlDialectSafe(e).getDbms();
    return DbPresentation.getPresentableName(e.getKind(), dbms);
  }
}
