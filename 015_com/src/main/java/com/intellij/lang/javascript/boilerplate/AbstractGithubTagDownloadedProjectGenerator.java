package com.intellij.lang.javascript.boilerplate;

import com.intellij.platform.templates.github.GithubTagInfo;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** A project generator that makes a project from the release archive of a GitHub repository's tag. */
public abstract class AbstractGithubTagDownloadedProjectGenerator {
  protected abstract @NotNull String getDisplayName();

  public abstract @NotNull String getGithubUserName();

  public abstract @NotNull String getGithubRepositoryName();

  public abstract @NotNull String getDescription();

  /** The address of the archive that the project is made from for the tag. */
  public abstract @NotNull String getPrimaryZipArchiveUrlForDownload(@NotNull GithubTagInfo tag);

  public abstract Icon getIcon();
}
