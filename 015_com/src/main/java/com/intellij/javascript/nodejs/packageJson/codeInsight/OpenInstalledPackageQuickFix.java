/*
 * Opens the package.json of an installed package directory, placing the caret inside the top-level
 * "version" value when one is found and otherwise opening the directory itself. applyFix relies on
 * createPackageJsonNavigatable, which finds the package.json, resolves its PSI and asks
 * findVersionValueElement for the version literal. The factory is public and static, so other
 * callers can use it without the fix and choose whether to jump to the version.
 */
package com.intellij.javascript.nodejs.packageJson.codeInsight;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenInstalledPackageQuickFix implements LocalQuickFix {
  private static final String VERSION_NAME = "version";
  private final VirtualFile myPackageDir;
  private final String myPackageName;

  public OpenInstalledPackageQuickFix(@NotNull VirtualFile packageDir, @NotNull String packageName) {
    myPackageDir = packageDir;
    myPackageName = packageName;
  }

  @Override
  public @NotNull @IntentionName String getName() {
    return JavaScriptBundle.message("intention.name.navigate.to.0.package.json", myPackageName);
  }

  @Override
  public @NotNull @IntentionFamilyName String getFamilyName() {
    return JavaScriptBundle.message("intention.family.name.navigate.to.package.json");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The result is null only when the directory has no child package.json.
    Navigatable desc = createPackageJsonNavigatable(project, myPackageDir, true);
    if (desc == null) {
      // With no package.json to open, the fix still navigates to the package directory itself.
      desc = new OpenFileDescriptor(project, myPackageDir);
    }
    desc.navigate(true);
  }

  public static @Nullable Navigatable createPackageJsonNavigatable(@NotNull Project project, @NotNull VirtualFile packageDir,
                                                                   boolean navigateToVersion) {
    VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(packageDir);
    if (packageJson != null) {
      PsiFile file = PsiManager.getInstance(project).findFile(packageJson);
      // The offset stays -1 when version navigation is off, the PSI is not a JsonFile, or no
      // version literal exists; it is passed to createNavigatable unchanged.
      int offset = -1;
      if (navigateToVersion && file instanceof JsonFile) {
        JsonLiteral version = findVersionValueElement((JsonFile)file);
        if (version != null) {
          // place the caret after the opening quote
          offset = version.getTextOffset() + 1;
        }
      }
      return PsiNavigationSupport
        .getInstance()
        .createNavigatable(project, packageJson, offset);
    }
    return null;
  }

  private static @Nullable JsonLiteral findVersionValueElement(@NotNull JsonFile file) {
    // Roots are scanned in order, and the first object root that has a "version" property decides
    // the result.
    for (JsonValue root : file.getAllTopLevelValues()) {
      JsonObject rootObj = ObjectUtils.tryCast(root, JsonObject.class);
      if (rootObj != null) {
        JsonProperty version = rootObj.findProperty(VERSION_NAME);
        if (version != null) {
          // A version value that is not a literal, such as an object, yields null, and later roots
          // are not searched.
          return ObjectUtils.tryCast(version.getValue(), JsonLiteral.class);
        }
      }
    }
    return null;
  }
}
