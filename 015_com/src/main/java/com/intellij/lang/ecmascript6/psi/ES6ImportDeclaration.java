package com.intellij.lang.ecmascript6.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code import a, {b as c} from "m"}. */
public interface ES6ImportDeclaration extends ES6ImportExportDeclaration {
  /** The bindings the statement declares directly: the default import and the namespace import. */
  ES6ImportedBinding @NotNull [] getImportedBindings();

  /** The specifiers inside the braces. */
  ES6ImportSpecifier @NotNull [] getImportSpecifiers();

  /** The braces with the specifiers, null where the statement has none. */
  @Nullable ES6NamedImports getNamedImports();

  /** The module of {@code import "m"} (a declaration with no from clause) as written, with its quotes; null otherwise. */
  default @Nullable String getImportModuleText() {
    if (getFromClause() != null || getNode() == null) return null;
    for (com.intellij.lang.ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (com.intellij.lang.javascript.JSTokenTypes.STRING_LITERALS.contains(child.getElementType()) ||
          child.getPsi() instanceof com.intellij.lang.javascript.psi.JSLiteralExpression) {
        return child.getText();
      }
    }
    return null;
  }
}
