package com.intellij.lang.javascript.psi.ecma6;

/** The module a file is when it has no module declaration of its own but imports or exports. */
public interface TypeScriptImplicitModule extends TypeScriptModule {
  /** Whether its declarations count as exported without an {@code export} written. */
  boolean hasImplicitExportForDeclarations();
}
