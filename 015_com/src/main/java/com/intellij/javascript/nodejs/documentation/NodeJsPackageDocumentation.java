/*
 * Holds one package's name, description, readme HTML and directory, and renders them as HTML for
 * quick info and full documentation. Quick info is a header table with the bold name and the
 * latest version from the npm registry cache. On a cache miss the header shows a loading text
 * while the versions are fetched asynchronously. When a context element has been set, the popup is
 * then redrawn with the result. Full documentation shows the readme, with a leading h1 title
 * swapped for a header showing the installed version from package.json, or falls back to quick
 * info when there is no readme.
 */
package com.intellij.javascript.nodejs.documentation;

import com.intellij.codeInsight.documentation.QuickDocUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.npm.AvailablePackageVersions;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.Gray;
import com.intellij.ui.JBColor;
import com.intellij.util.text.SemVer;
import com.intellij.util.ui.SwingHelper;

import java.awt.Color;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeJsPackageDocumentation {

  @Nls
  private final String myPackageName;
  @Nls
  private final String myDescription;
  @Nls
  private final String myReadmeHtml;
  private final VirtualFile myPackageDir;
  /**
   * Only mutable state; used solely by the async latest-version callback to refresh the open
   * quick-doc popup, and when it is null that refresh is skipped.
   */
  private PsiElement myContextElement;

  public NodeJsPackageDocumentation(@NotNull @Nls String packageName, @Nullable @Nls String description, @Nullable @Nls String readmeHtml, @Nullable VirtualFile packageDir) {
    myPackageName = packageName;
    myDescription = description;
    myReadmeHtml = readmeHtml;
    myPackageDir = packageDir;
  }

  @NotNull
  @Nls
  public String getQuickInfoHtml() {
    return getQuickInfoHtml(myDescription, false, true);
  }

  @NotNull
  @Nls
  private String getQuickInfoHtml(@Nullable @Nls String description, boolean showInstalledVersion, boolean showLatestVersion) {
    // The installed-version header never shows the latest version, so no registry lookup happens
    // on this path.
    if (showInstalledVersion) {
      return html(myPackageName, true, getInstalledVersion(), false, null, description);
    }
    // A null Ref means the versions were not cached yet; html then gets a null latest version and
    // renders the loading text.
    Ref<SemVer> latestRef = showLatestVersion ? getLatest(description) : null;
    return html(myPackageName, false, null, showLatestVersion, latestRef != null ? latestRef.get() : null, description);
  }

  @Nullable
  private Ref<SemVer> getLatest(@Nullable @Nls String description) {
    return getLatest(myPackageName, latestVersion -> {
      if (myContextElement != null) {
        String html = html(myPackageName, false, null, true, latestVersion, description);
        QuickDocUtil.updateQuickDoc(myContextElement.getProject(), myContextElement, html);
      }
    });
  }

  @Nullable
  public static Ref<SemVer> getLatest(@NotNull String packageName, @Nullable Consumer<SemVer> nonCachedLatestVersionConsumer) {
    // The cached path returns at once, with the Ref possibly holding null if no version matches
    // the latest dist-tag.
    AvailablePackageVersions availableVersions = NpmRegistryService.getInstance().getCachedPackageVersions(packageName);
    if (availableVersions != null) {
      return Ref.create(availableVersions.findVersionByLatestDistTag());
    }
    // The callback also runs when the request fails, in which case versions may be null and the
    // consumer receives null.
    NpmRegistryService.getInstance().asyncUpdateAndGetPackageVersions(packageName).onProcessed(versions -> {
      // Work is moved to the UI thread through invokeLater before the popup update and the cache
      // drop.
      ApplicationManager.getApplication().invokeLater(() -> {
        if (nonCachedLatestVersionConsumer != null) {
          nonCachedLatestVersionConsumer.accept(versions != null ? versions.findVersionByLatestDistTag() : null);
        }
        // PSI caches of every open project are dropped so results computed before the registry
        // answer arrived get recomputed.
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
          PsiManager.getInstance(project).dropPsiCaches();
        }
      });
    });
    // Returning null rather than an empty Ref tells callers the value is still being fetched.
    return null;
  }

  @Nullable
  private SemVer getInstalledVersion() {
    // Without a package directory or package.json there is no installed version, and html then
    // omits the version column.
    VirtualFile packageJson = myPackageDir != null ? PackageJsonUtil.findChildPackageJsonFile(myPackageDir) : null;
    if (packageJson != null) {
      return PackageJsonData.getOrCreate(packageJson).getVersion();
    }
    return null;
  }

  @NotNull
  @Nls
  private static String html(@NotNull @Nls String packageName,
                             boolean showInstalledVersion, @Nullable SemVer installedVersion,
                             boolean showLatestVersion, @Nullable SemVer latestVersion,
                             @Nullable @Nls String description) {
    String versionStr = null;
    // With the installed-version flag, a missing version leaves versionStr null, so no version
    // cell is rendered.
    if (showInstalledVersion) {
      if (installedVersion != null) {
        versionStr = JavaScriptBundle.message("node.package_documentation.installed_version.text", installedVersion.getRawVersion());
      }
    }
    else if (showLatestVersion) {
      if (latestVersion == null) {
        versionStr = IdeBundle.message("progress.text.loading");
      }
      else {
        // For a raw version such as 4.17.21 that text is wrapped in the latest-version message; a
        // blank raw version shows the n/a label instead.
        versionStr = latestVersion.getRawVersion();
        if (StringUtil.isEmptyOrSpaces(versionStr)) {
          versionStr = IdeBundle.message("label.category.n.a");
        }
      }
      versionStr = JavaScriptBundle.message("node.package_documentation.latest_version.text", versionStr);
    }
    // JBColor picks gray 96 in light themes and gray 160 in dark ones for the version text.
    return createHtml(packageName, description, versionStr, new JBColor(Gray.get(96), Gray.get(160))).toString();
  }

  @NotNull
  private static HtmlChunk createHtml(
    @NotNull @Nls String packageName,
    @Nullable @Nls String description,
    @Nullable @Nls String versionStr,
    @NotNull Color versionColor
  ) {
    HtmlChunk.Element tr = tr();
    // The first row holds the bold name; when a version string exists, a 20px spacer cell and a
    // right-aligned colored version cell follow.
    tr = tr.child(td().style("text-align:left").children(HtmlChunk.tag("b").addText(packageName)));
    if (versionStr != null) {
      tr = tr.child(td().style("width:20px"));
      tr = tr.child(td().style("text-align:right").child(HtmlChunk.div("color:#" + ColorUtil.toHex(versionColor)).addText(versionStr)));
    }
    HtmlChunk.Element table = HtmlChunk.tag("table")
      .attr("cellspacing", 0)
      .attr("cellpadding", 0)
      .style("border: none");
    table = table.child(tr);
    if (!StringUtil.isEmptyOrSpaces(description)) {
      // The description gets its own row spanning all three columns and is left out when null or
      // blank.
      table = table.child(tr().child(td().attr("colspan", 3).style("white-space:nowrap").addText(description)));
    }
    return table;
  }

  @NotNull
  private static HtmlChunk.Element td() {
    return HtmlChunk.tag("td");
  }

  @NotNull
  private static HtmlChunk.Element tr() {
    return HtmlChunk.tag("tr");
  }

  @NotNull
  @Nls
  private String getBodyHtml() {
    if (myReadmeHtml != null) {
      // replace the readme's leading package title with the quick info header
      String prefix = HtmlChunk.tag("h1").addText(myPackageName).toString();
      // The match ignores case, so a readme starting with a differently cased title still counts.
      // For a readme beginning with that title followed by a paragraph, the result is the
      // installed-version header followed by that paragraph. Here the header has no description,
      // since the readme follows.
      if (StringUtil.startsWithIgnoreCase(myReadmeHtml, prefix)) {
        return getQuickInfoHtml(null, true, false) + myReadmeHtml.substring(prefix.length());
      }
      return myReadmeHtml;
    }
    // Without a readme the full documentation falls back to the same header as quick info.
    return getQuickInfoHtml();
  }

  @NotNull
  public String getFullDocHtml() {
    String html = getBodyHtml();
    return SwingHelper.buildHtml("", html);
  }

  @NotNull
  public NodeJsPackageDocumentation setContextElement(@Nullable PsiElement contextElement) {
    myContextElement = contextElement;
    return this;
  }
}
