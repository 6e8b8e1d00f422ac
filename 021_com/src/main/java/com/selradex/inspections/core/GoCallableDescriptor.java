package com.selradex.inspections.core;

import com.selradex.psi.GoFunctionOrMethodDeclaration;

/** A function or method named by its package's import path, as "encoding/json.Unmarshal" or "(*encoding/json.Decoder).Decode". */
public interface GoCallableDescriptor {
  /** Whether the declaration is the one described; strict compares the whole import path, else the package's last path element. */
  boolean matches(GoFunctionOrMethodDeclaration declaration, boolean strict);

  /** Whether the declaration lives in the package of the given import path. */
  static boolean inPackage(GoFunctionOrMethodDeclaration declaration, String importPath, boolean strict) {
    com.selradex.psi.GoFile file = declaration.getContainingFile();
    String path = file != null ? file.getImportPath(false) : null;
    if (path == null) return false;
    return strict ? path.equals(importPath)
                  : path.substring(path.lastIndexOf('/') + 1).equals(importPath.substring(importPath.lastIndexOf('/') + 1));
  }
}
