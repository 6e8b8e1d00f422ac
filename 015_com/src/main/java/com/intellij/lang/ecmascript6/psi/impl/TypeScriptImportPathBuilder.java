package com.intellij.lang.ecmascript6.psi.impl;

import org.jetbrains.annotations.NotNull;

/**
 * Offers module names for imports written in TypeScript: the paths of the project's files, the config's mapped paths
 * and, in node_modules, the packages' definition files (as for TypeScript elements imported from ES6 code).
 */
public class TypeScriptImportPathBuilder extends TypeScriptInES6ImportPathBuilder {
  public TypeScriptImportPathBuilder(@NotNull JSImportPathConfiguration configuration) {
    super(configuration);
  }
}
