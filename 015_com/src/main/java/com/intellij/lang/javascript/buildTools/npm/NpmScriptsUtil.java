package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The scripts of a package.json, read from its JSON tree. */
public final class NpmScriptsUtil {
  private NpmScriptsUtil() {
  }

  /** The "scripts" object of the package.json; null where it has none. */
  public static @Nullable JsonObject findScriptsObject(@NotNull Project project, @NotNull VirtualFile packageJson) {
    PsiFile file = PsiManager.getInstance(project).findFile(packageJson);
    JsonValue top = file instanceof JsonFile ? ((JsonFile)file).getTopLevelValue() : null;
    JsonProperty scripts = top instanceof JsonObject ? ((JsonObject)top).findProperty("scripts") : null;
    return scripts != null && scripts.getValue() instanceof JsonObject ? (JsonObject)scripts.getValue() : null;
  }

  /** The script's property in the package.json's "scripts"; null where there is none. */
  public static @Nullable JsonProperty findScriptProperty(@NotNull Project project, @NotNull VirtualFile packageJson, @NotNull String scriptName) {
    JsonObject scripts = findScriptsObject(project, packageJson);
    return scripts == null ? null : scripts.findProperty(scriptName);
  }
}
