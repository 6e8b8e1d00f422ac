package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import org.jetbrains.annotations.NotNull;

/** One ActionScript import: of one qualified name ({@code import a.b.C}), or of a whole package ({@code import a.b.*}). */
public final class ImportInfo {
  /** The imported package (the qualified name's qualifier), "" for the top-level one. */
  public final @NotNull String packageName;
  /** The imported name, or "*" for a whole package. */
  public final @NotNull String name;
  public final boolean starImport;
  public final @NotNull JSImportStatement statement;

  public ImportInfo(@NotNull String importText, @NotNull JSImportStatement statement) {
    int dot = importText.lastIndexOf('.');
    packageName = dot < 0 ? "" : importText.substring(0, dot);
    name = importText.substring(dot + 1);
    starImport = "*".equals(name);
    this.statement = statement;
  }

  /** The qualified name that the reference's name stands for through this import. */
  public @NotNull String getQNameToSearch(@NotNull String referenceName) {
    String importedName = starImport ? referenceName : name;
    return packageName.isEmpty() ? importedName : packageName + "." + importedName;
  }
}
