/*
 * Supplies the Bootstrap entry for a generator that downloads a GitHub tag archive. It gives a
 * fixed display name, repository coordinates, description and icon, and builds the URL of the
 * release's distribution zip.
 */
package com.intellij.lang.javascript.boilerplate;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.templates.github.GithubTagInfo;

import icons.JavaScriptLanguageIcons;

import java.io.File;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class TwitterBootstrapProjectGenerator extends AbstractGithubTagDownloadedProjectGenerator {
  @NlsSafe public static final String NAME = "Bootstrap";

  @Override
  protected @NotNull String getDisplayName() {
    return NAME;
  }

  @Override
  public @NotNull String getGithubUserName() {
    return "twbs";
  }

  @Override
  public @NotNull String getGithubRepositoryName() {
    return "bootstrap";
  }

  @Override
  public @NotNull String getDescription() {
    return JavaScriptBundle.message("text.html.sleek.intuitive.and.powerful.front.end.framework");
  }

  @Override
  public @NotNull String getPrimaryZipArchiveUrlForDownload(@NotNull GithubTagInfo tag) {
    // In unit test mode the URL points to a zip bundled under the IDE home, so no network access
    // is needed.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      File file = new File(PathManager.getHomePath(), "plugins/JavaScriptLanguage/testData/projectWizard/twitter-bootstrap-4.3.1.zip");
      //noinspection ConstantConditions
      return FileUtil.getUrl(file);
    }

    // A tag "v4.3.1" gives version "4.3.1" and the asset bootstrap-4.3.1-dist.zip under release
    // v4.3.1; a tag without a leading "v" is used unchanged.
    String version = StringUtil.trimStart(tag.getName(), "v");
    return "https://github.com/twbs/bootstrap/releases/download/v" + version + "/bootstrap-" + version + "-dist.zip";
  }

  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.Logos.TwitterBootstrapLogo;
  }
}
