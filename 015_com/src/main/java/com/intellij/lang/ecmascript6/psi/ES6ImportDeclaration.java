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
}
