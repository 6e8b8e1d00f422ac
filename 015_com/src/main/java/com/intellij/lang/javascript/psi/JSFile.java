package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/**
 * A JavaScript file (or a file of one of its dialects).
 */
public interface JSFile extends PsiFile, JSExecutionScope {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  /** How the file takes part in modules: as an ES6 module, a CommonJS one, one that only requires others, or none. */
  enum ModuleStatus {
    NONE, ES6, COMMONJS, MAYBE_COMMONJS
  }

  @NotNull ModuleStatus getModuleStatus();

  /** A file of the predefined (core) libraries, not the project's code. */
  default boolean isPredefined() {
    return com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider.isLibraryElement(this);
  }

  /** A CommonJS module: it exports through {@code exports} or {@code module.exports}, or requires others. */
  default boolean isCommonJSModule() {
    ModuleStatus status = getModuleStatus();
    return status == ModuleStatus.COMMONJS || status == ModuleStatus.MAYBE_COMMONJS;
  }

  /** Whether it imports or exports with ES6 declarations. */
  /** A minified script (named {@code *.min.js} and the like), whose structure is not shown. */
  default boolean isMinified() {
    String name = getName();
    return name != null && name.contains(".min.");
  }

  /** A test file by the usual naming ({@code foo.test.js}, {@code foo.spec.ts}, {@code foo_test.js} and the like). */
  default boolean isTestFile() {
    String name = getName();
    return name != null && name.matches("(?i).+[._-](test|spec)\\.[^.]+(\\.ts)?");
  }

  default boolean hasES6Syntax() {
    return getModuleStatus() == ModuleStatus.ES6;
  }

  /** The paths that the file's leading {@code /// <reference path|lib=...>} directives name (a lib as its declaration file). */
  default @NotNull java.util.List<String> getReferencedPaths() {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.psi.PsiWhiteSpace) continue;
      if (!(child instanceof com.intellij.psi.PsiComment)) break;
      java.util.regex.Matcher matcher = com.intellij.lang.typescript.psi.TypeScriptPsiUtil.TYPESCRIPT_REFERENCE_PATH.matcher(child.getText());
      if (!matcher.matches()) continue;
      String path = com.intellij.lang.typescript.psi.TypeScriptPsiUtil.getPathText(matcher);
      result.add("lib".equals(matcher.group(1)) ? "lib." + path + ".d.ts" : path);
    }
    return result;
  }
}
