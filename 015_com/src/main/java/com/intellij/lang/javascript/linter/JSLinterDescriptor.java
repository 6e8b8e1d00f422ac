package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A linter that the project's package.json files or config files can switch on (each linter registers one). */
public abstract class JSLinterDescriptor {
  public static final ExtensionPointName<JSLinterDescriptor> EP_NAME = ExtensionPointName.create("JavaScript.linter.descriptor", JSLinterDescriptor.class);

  public abstract @NotNull String getDisplayName();

  /** The linter's npm package; null where it has none. */
  public abstract @Nullable String packageName();

  /** The top-level package.json property that holds the linter's configuration. */
  public abstract @Nullable String packageJsonSectionName();

  /** Whether the linter runs on several package roots, so that each package.json counts. */
  public abstract boolean supportsMultipleRoots();

  public abstract boolean hasConfigFiles(@NotNull Project project);

  /** Switches the linter on; false where it stays off. */
  public abstract boolean enable(@NotNull Project project, @NotNull Collection<PackageJsonData> packageJsonFiles);

  public abstract void disable(@NotNull Project project);

  public abstract void importSettings(@NotNull Project project, @NotNull JSLinterGuesser.EnableCase enableCase);
}
