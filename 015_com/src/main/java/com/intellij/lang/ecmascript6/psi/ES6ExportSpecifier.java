package com.intellij.lang.ecmascript6.psi;

import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.Nullable;

/** A specifier of an export statement. */
public interface ES6ExportSpecifier extends ES6ImportExportSpecifier {
  ArrayFactory<ES6ExportSpecifier> ARRAY_FACTORY = count -> new ES6ExportSpecifier[count];

  @Override
  @Nullable ES6ExportSpecifierAlias getAlias();

  @Nullable ES6ExportDeclaration getDeclaration();

  /** {@code export {a as default}}. */
  boolean isExportDefault();
}
