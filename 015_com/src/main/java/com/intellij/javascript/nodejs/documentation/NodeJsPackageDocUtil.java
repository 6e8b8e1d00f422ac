/*
 * Builds a package's documentation from its folder's package.json and, when asked, the HTML of its
 * first readme file. A folder whose package.json is missing, or has an empty or absent name, gives
 * no documentation.
 */
package com.intellij.javascript.nodejs.documentation;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/** A package's documentation made from its folder: its package.json's name and description and, where asked, its readme (Markdown) as HTML. */
public final class NodeJsPackageDocUtil {
  private NodeJsPackageDocUtil() {
  }

  /** Null where the folder has no package.json naming a package. */
  public static @Nullable NodeJsPackageDocumentation createByPackageDir(@NotNull VirtualFile packageDir, boolean withReadme) {
    VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(packageDir);
    if (packageJson == null) return null;
    PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
    String name = data.getName();
    // An empty name counts as no package, even when there is a description.
    if (StringUtil.isEmpty(name)) return null;
    return new NodeJsPackageDocumentation(name, data.getDescription(), withReadme ? readmeHtml(packageDir) : null, packageDir);
  }

  private static @Nullable String readmeHtml(@NotNull VirtualFile packageDir) {
    // The first non-folder child whose name starts with "readme" in any case is used, in
    // getChildren order; README.md and readme.txt both match.
    for (VirtualFile child : packageDir.getChildren()) {
      if (child.isDirectory() || !StringUtil.startsWithIgnoreCase(child.getName(), "readme")) continue;
      try {
        // The whole text is parsed as CommonMark and rendered to HTML with default options.
        return HtmlRenderer.builder().build().render(Parser.builder().build().parse(VfsUtilCore.loadText(child)));
      }
      catch (IOException e) {
        // An unreadable readme gives no HTML, and no other readme file is tried after it.
        return null;
      }
    }
    return null;
  }
}
