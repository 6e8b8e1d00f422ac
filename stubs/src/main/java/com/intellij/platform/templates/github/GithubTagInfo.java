// Stand-in for the host platform: only what the parts call.
package com.intellij.platform.templates.github;

import org.jetbrains.annotations.NotNull;

/** A tag of a GitHub repository, by its name. */
public class GithubTagInfo {
  private final String myName;

  public GithubTagInfo(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }
}
