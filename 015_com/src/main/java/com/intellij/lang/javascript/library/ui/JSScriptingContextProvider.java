package com.intellij.lang.javascript.library.ui;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSExternalLibraryDocBundle;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.LibraryKind;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.ScriptingFrameworkDescriptor;
import com.intellij.webcore.libraries.LangScriptingContextProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** JavaScript's libraries, as the libraries page shows them. */
public class JSScriptingContextProvider extends LangScriptingContextProvider {
  private static final LibraryKind KIND = new LibraryKind("javaScript");

  public @NotNull LibraryKind getLibraryKind() {
    return KIND;
  }

  /** The name of a root type's files: minified files are the release ones (classes), the others the debug ones. */
  public @NotNull String getLibraryTypeName(@NotNull OrderRootType type) {
    return JavaScriptBundle.message(type == OrderRootType.CLASSES ? "js.library.type.release" : "js.library.type.debug");
  }

  public boolean acceptsExtension(@Nullable String extension) {
    return "js".equalsIgnoreCase(extension);
  }

  /** Whether the file is minified: a non-minified version of it is known by its name or its library's. */
  public boolean isCompact(@NotNull VirtualFile file) {
    return !JSLibraryUtil.getDevVersionLocation(file.getPath(), false).equals(file.getPath());
  }

  public @Nullable ScriptingFrameworkDescriptor detectFramework(@NotNull VirtualFile file) {
    return JSProjectUtil.detectFramework(file.getUrl());
  }

  /** The documentation of the framework's version, where it is known. */
  public @Nullable String getDefaultDocUrl(@NotNull ScriptingFrameworkDescriptor framework) {
    String baseKey = JSExternalLibraryDocBundle.getBaseKey(framework.getFrameworkName(), framework.getFrameworkVersion());
    return baseKey == null ? null : JSExternalLibraryDocBundle.getBaseUrl(baseKey);
  }
}
