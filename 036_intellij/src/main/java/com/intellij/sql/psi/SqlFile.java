package com.intellij.sql.psi;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A file of SQL statements. */
public interface SqlFile extends PsiFile, SqlElement, CasingProvider {
  /** The dialect the file is written in. */
  @NotNull SqlLanguageDialect getSqlLanguage();

  /** The file's definitions (its DDL statements), in file order. */
  @NotNull List<SqlElement> getDdl();

  /** The value of a file attribute (such as the statement delimiter) in effect at the offset. */
  <T> @Nullable T getAttributeAt(@NotNull Key<T> attr, int offset);

  /** Drops what the file keeps computed of its text (its definitions, its model, resolve results). */
  void clearCaches();

  /** A walk over the database objects the file's text defines. */
  @NotNull JBTreeTraverser<DasObject> traverser();

  /** Offers the processor what the file declares, as seen from the place. */
  boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                              @NotNull PsiElement place);

  @Override
  @NotNull String getName();
}
