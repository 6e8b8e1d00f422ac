/*
 * Describes .sql files for the platform: a single shared instance links SqlLanguage with the name
 * and description "SQL", the default extension "sql" and the SQL icon.
 */
package com.intellij.sql;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.sql.psi.SqlLanguage;
import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** SQL files (.sql). */
public final class SqlFileType extends LanguageFileType {
  public static final SqlFileType INSTANCE = new SqlFileType();

  /**
   * The constructor is private, so INSTANCE is the only object of this type.
   */
  private SqlFileType() {
    super(SqlLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "SQL";
  }

  @Override
  public @NotNull String getDescription() {
    return "SQL";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "sql";
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Sql;
  }
}
