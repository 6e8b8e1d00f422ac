/*
 * A binary file type for database files of one DBMS, with its name, default extension and DBMS
 * fixed at construction. It reports no icon.
 */
package com.intellij.database.vfs;

import com.intellij.database.Dbms;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** The type of a file that holds a whole database (an embedded DBMS's database file), known by its DBMS. */
public class DbStorageFileType implements FileType {
  private final Dbms myDbms;
  private final String myName;
  private final String myExtension;

  public DbStorageFileType(@NotNull Dbms dbms, @NotNull String name, @NotNull String extension) {
    myDbms = dbms;
    myName = name;
    myExtension = extension;
  }

  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return myExtension;
  }

  /**
   * The description repeats the name, so lists of file types show the same text for both.
   */
  @Override
  public @NotNull String getDescription() {
    return myName;
  }

  @Override
  public @Nullable Icon getIcon() {
    return null;
  }

  /**
   * Marks the content as binary, so these files are not read as text.
   */
  @Override
  public boolean isBinary() {
    return true;
  }
}
