// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

/** The Go plug-in's fix that imports a package. */
public class GoImportPackageQuickFix {
  /** The alias to import the path under where its package name cannot be used as it is: a name that is not the path's last part. */
  public static String getImportAlias(String importPath, String packageName) {
    String lastPart = importPath.substring(importPath.lastIndexOf('/') + 1);
    return packageName == null || packageName.equals(lastPart) ? null : packageName;
  }
}
