package com.intellij.sql.psi;

import com.intellij.database.model.CasingProvider;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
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
}
