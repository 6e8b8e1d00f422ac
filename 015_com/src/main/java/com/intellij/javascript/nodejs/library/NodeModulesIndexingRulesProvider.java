package com.intellij.javascript.nodejs.library;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

/**
 * Which packages under node_modules are indexed: by default every direct dependency and the typings they
 * reach, with no extra inclusions and no excluded folders.
 */
public class NodeModulesIndexingRulesProvider {
  public static final Companion Companion = new Companion();

  public static final class Companion {
    private static final NodeModulesIndexingRulesProvider DEFAULT = new NodeModulesIndexingRulesProvider();

    private Companion() {
    }

    @NotNull
    public NodeModulesIndexingRulesProvider getManager(@NotNull Project project) {
      return DEFAULT;
    }
  }

  public boolean isDependencyIndexed(@NotNull String dependencyName) {
    return true;
  }

  public boolean isIndirectDependencyExcluded(@NotNull String dependencyName) {
    return false;
  }

  @NotNull
  public Collection<String> getAdditionalInclusions(@NotNull String dependencyName) {
    return Collections.emptyList();
  }

  @NotNull
  public Collection<String> getExcludedDirs(@Nullable String packageName) {
    return Collections.emptyList();
  }
}
