package com.intellij.lang.typescript.compiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.ide.util.scopeChooser.ScopeChooserUtils;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the TypeScript compiler service: paths, config files, the compile scope and the files a compile wrote. */
public final class TypeScriptCompilerConfigUtil {
  private TypeScriptCompilerConfigUtil() {
  }

  /** The file's path as the service knows it. */
  public static @Nullable String normalizeNameAndPath(@NotNull VirtualFile file) {
    return JSLanguageServiceUtil.normalizeNameAndPath(file);
  }

  /** Whether files of the type are TypeScript configs (tsconfig.json and the like). */
  public static boolean isConfig(@NotNull FileType type) {
    return type == com.intellij.lang.typescript.tsconfig.TypeScriptConfigFileType.INSTANCE;
  }

  /** The strings of a JSON array (an element that is no string is taken as its JSON text). */
  public static @NotNull List<String> jsonArrayToStringArray(@NotNull JsonArray array) {
    List<String> result = new ArrayList<>(array.size());
    for (JsonElement element : array) {
      result.add(element.isJsonPrimitive() ? element.getAsString() : element.toString());
    }
    return result;
  }

  /** Refreshes the written files, so the project sees them, and marks them as the service's output. */
  public static void refreshFiles(@NotNull Project project, @NotNull List<String> paths) {
    if (project.isDisposed()) return;
    for (String path : paths) {
      VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
      if (file != null) file.putUserData(JSLanguageServiceQueue.GENERATED_FILE_MARKER, Boolean.TRUE);
    }
  }

  /** Refreshes the files the compile's answer names in the field. */
  public static void processEmitFilesAfterCompiling(@NotNull Project project, @NotNull JsonObject body, @NotNull String field) {
    JsonElement files = body.get(field);
    if (files != null && files.isJsonArray()) refreshFiles(project, jsonArrayToStringArray(files.getAsJsonArray()));
  }

  /** The files the service compiles on changes: the settings' scope, by name, else the project's. */
  public static @NotNull GlobalSearchScope getCompileScope(@NotNull Project project) {
    String name = TypeScriptCompilerSettings.getSettings(project).getScopeName();
    return StringUtil.isEmpty(name) ? GlobalSearchScope.projectScope(project) : ScopeChooserUtils.findScopeByName(project, name);
  }

  /** The path of the config the file belongs to, null for none. */
  public static @Nullable String getConfigIdForFile(@NotNull Project project, @NotNull VirtualFile file) {
    TypeScriptConfig config = TypeScriptConfigUtil.getConfigForFile(project, file);
    return config == null ? null : normalizeNameAndPath(config.getConfigFile());
  }
}
