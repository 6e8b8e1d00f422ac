/*
 * A specifier inside an import's braces; getDeclaration narrows the inherited return type to the
 * import statement.
 */
package com.intellij.lang.ecmascript6.psi;

import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.Nullable;

/** A specifier of an import statement. */
public interface ES6ImportSpecifier extends ES6ImportExportSpecifier {
  ArrayFactory<ES6ImportSpecifier> ARRAY_FACTORY = count -> new ES6ImportSpecifier[count];

  @Override
  @Nullable ES6ImportDeclaration getDeclaration();
}
