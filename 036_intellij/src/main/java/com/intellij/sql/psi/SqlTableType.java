package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.database.model.DasObject;

import java.util.List;

/** The type of a row source: its columns with their names, types and elements. */
public abstract class SqlTableType extends SqlType {
  public abstract int getColumnCount();

  /** The methods of the row's type (an object type's), if any. */
  public abstract @NotNull List<DasObject> getMethods();

  /** The element that gives the type first (an alias, before it is followed to the definition), if any. */
  public abstract @Nullable PsiElement getImmediateTypeElement();

  public abstract @Nullable String getColumnName(int index);

  /** The column as messages name it: its name, else the text of the element that defines it. */
  public @NotNull String getColumnDisplayName(int index) {
    String name = getColumnName(index);
    if (name != null && !name.isEmpty()) return name;
    PsiElement element = getColumnElement(index);
    return element == null ? "" : element.getText();
  }

  public abstract boolean isColumnQuoted(int index);

  public abstract SqlType getColumnType(int index);

  /** The element that defines the column, if any. */
  public abstract @Nullable PsiElement getColumnElement(int index);

  /** The name the column's type is given where it is declared, if any. */
  public abstract @Nullable String getColumnTypeAlias(int index);

  public abstract boolean isColumnTypeAliasQuoted(int index);

  /** The element the column's values come from at last (a table's column, after aliases and subqueries), if any. */
  public abstract @Nullable PsiElement getSourceColumnElement(int index);

  /** The element the column's values come from first (before aliases and subqueries are followed), if any. */
  public abstract @Nullable PsiElement getImmediateSourceColumnElement(int index);

  /** The element that qualifies the column (its table's name or alias), if any. */
  public abstract @Nullable PsiElement getColumnQualifier(int index);

  /** This type's columns followed by the other's (a join). */
  public abstract SqlTableType join(SqlTableType type);

  /** This type's columns with the other's added (a set operation's row). */
  public abstract SqlTableType add(SqlTableType type);

  /** This type without the columns the element stands for. */
  public abstract SqlTableType subtract(@Nullable PsiElement element);

  /** This type under an alias, its columns renamed by the names given (in their order), the rest as they are. */
  public abstract SqlTableType alias(String aliasName, @Nullable PsiElement aliasElement, @NotNull List<? extends SqlNameElement> newColumns);

  /** This type under an alias, its columns renamed by the definitions given. */
  public abstract SqlTableType aliasByDefs(String aliasName, PsiElement aliasElement, @NotNull List<? extends SqlDefinition> newColumns);

  /** This type under an alias, with the nested columns of the source element flattened into it. */
  public abstract SqlTableType flattenedAlias(String aliasName, PsiElement aliasElement, SqlElement sourceElement);
}
