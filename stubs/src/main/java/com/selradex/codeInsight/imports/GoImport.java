// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

import java.util.Objects;

/** An import path and its alias (null, a name or "."). */
public class GoImport {
  private final String myImportPath;
  private final String myAlias;

  public GoImport(String importPath, String alias) {
    myImportPath = importPath;
    myAlias = alias;
  }

  public String getImportPath() {
    return myImportPath;
  }

  public String getAlias() {
    return myAlias;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoImport && Objects.equals(myImportPath, ((GoImport)o).myImportPath) && Objects.equals(myAlias, ((GoImport)o).myAlias);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myAlias);
  }

  @Override
  public String toString() {
    return myAlias == null ? myImportPath : myAlias + " " + myImportPath;
  }
}
