package com.intellij.lang.typescript.compiler;

import com.intellij.lang.typescript.compiler.ui.TypeScriptServerServiceSettings;
import org.jetbrains.annotations.Nullable;

/** A TypeScript language service: the compiler service and those of the plug-ins that work like it. */
public interface TypeScriptService {
  /** The service's own settings page, null where it uses the compiler settings. */
  @Nullable TypeScriptServerServiceSettings getServiceSettings();
}
