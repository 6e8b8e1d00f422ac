package com.intellij.lang.typescript.compiler.ui;

/** The settings a TypeScript service of its own (not the compiler's) shows; the compiler service has none. */
public interface TypeScriptServerServiceSettings {
}
