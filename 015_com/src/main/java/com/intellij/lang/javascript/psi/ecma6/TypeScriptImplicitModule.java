package com.intellij.lang.javascript.psi.ecma6;

/**
 * A namespace of a dotted namespace name that has no declaration of its own: {@code A} of {@code namespace A.B {}}, around
 * the real module {@code B}.
 */
public interface TypeScriptImplicitModule extends TypeScriptModule {
  /** Whether its declarations count as exported without an {@code export} written. */
  boolean hasImplicitExportForDeclarations();

  /** The declared module at the end of its dotted name; null where there is none. */
  TypeScriptModule getRealModule();

  /** It is named by a name, never by a string. */
  @Override
  default boolean isExternal() {
    return false;
  }
}
