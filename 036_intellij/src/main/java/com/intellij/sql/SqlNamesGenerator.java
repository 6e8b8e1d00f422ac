package com.intellij.sql;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Names for new aliases: ones that no identifier of the containing statement uses. */
public final class SqlNamesGenerator {
  private SqlNamesGenerator() {
  }

  /** An alias for a derived table (a subquery) at the element. */
  public static @NotNull String suggestAliasName(@NotNull PsiElement element) {
    return suggestAliasName(element, collectExistingNamesForContainingStatement(element), "t");
  }

  /** An alias for the named table at the element. */
  public static @NotNull String suggestAliasName(@NotNull String tableName, @NotNull PsiElement element) {
    return suggestAliasName(element, collectExistingNamesForContainingStatement(element), tableName);
  }

  /** The base name, else the base with the first free number (t, t1, t2...), compared ignoring case. */
  public static @NotNull String suggestAliasName(@NotNull PsiElement element, @NotNull Collection<String> existingNames,
                                                 @NotNull String baseName) {
    Set<String> taken = new HashSet<>();
    for (String name : existingNames) taken.add(name.toLowerCase());
    String name = baseName;
    for (int i = 1; taken.contains(name.toLowerCase()); i++) name = baseName + i;
    return name;
  }

  /** The names the identifiers of the element's outermost statement (else its file) hold. */
  public static @NotNull Collection<String> collectExistingNamesForContainingStatement(@NotNull PsiElement element) {
    PsiElement scope = PsiTreeUtil.getTopmostParentOfType(element, SqlStatement.class);
    if (scope == null) scope = element.getContainingFile();
    Set<String> names = new HashSet<>();
    for (SqlIdentifier identifier : SqlImplUtil.sqlTraverser(scope).filter(SqlIdentifier.class)) {
      String name = identifier.getText();
      if (name != null) names.add(name);
    }
    return names;
  }
}
