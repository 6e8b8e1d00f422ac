package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the files that TypeScript's imports name, trying the file extensions it knows in their order. */
public interface TypeScriptFileImportsResolver {
  /** TypeScript's own extensions, in the order a module name is tried with them. */
  String[] TS_EXTENSIONS = {".ts", ".tsx", ".d.ts"};
  /** JavaScript's extensions, tried where JavaScript files may be imported. */
  String[] JS_EXTENSIONS = {".js", ".jsx", ".mjs", ".cjs"};
  String[] TYPESCRIPT_AND_JS_EXTENSIONS_FIXED_ORDER = {".ts", ".tsx", ".d.ts", ".js", ".jsx", ".mjs", ".cjs"};

  /** The extensions this resolver tries, each with its dot. */
  String @NotNull [] getExtensionsWithDot();

  void processAllFilesInScope(@NotNull GlobalSearchScope includeScope, @NotNull Processor<? super VirtualFile> processor);

  /** The file that the module name imported from the containing file stands for; null where there is none. */
  @Nullable VirtualFile resolveFileModule(@NotNull String moduleName, @NotNull VirtualFile containingFile);

  /** Whether the path ends with one of JavaScript's extensions. */
  static boolean hasJsExtension(@NotNull String path) {
    for (String extension : JS_EXTENSIONS) {
      if (path.endsWith(extension)) return true;
    }
    return false;
  }

  /** Whether the extension (with its dot) is one of TypeScript's. */
  static boolean isTsExtension(@NotNull String extensionWithDot) {
    for (String extension : TS_EXTENSIONS) {
      if (extension.equals(extensionWithDot)) return true;
    }
    return false;
  }
}
