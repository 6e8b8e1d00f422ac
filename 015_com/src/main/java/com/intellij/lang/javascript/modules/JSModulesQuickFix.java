package com.intellij.lang.javascript.modules;

/** Marks the fixes that install or update Node.js modules. */
public interface JSModulesQuickFix {
}
