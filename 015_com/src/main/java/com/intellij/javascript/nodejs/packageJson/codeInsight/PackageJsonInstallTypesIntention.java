/*
 * Intention on a dependency name in package.json that installs the TypeScript typings package for
 * that dependency. isAvailable and invoke each find the key literal under the caret through
 * getModuleNameLiteral, so the intention applies only while the caret is on a dependency key.
 * invoke saves all documents and then runs a cancellable background task. The task fetches the
 * typings package's versions from the npm registry, picks the one matching the dependency's
 * declared range under a read action, installs it in the package.json directory and refreshes that
 * file.
 */
package com.intellij.javascript.nodejs.packageJson.codeInsight;

import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.npm.AvailablePackageVersions;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.library.typings.TypeScriptDefinitionsUtils;
import com.intellij.lang.javascript.modules.InstallNodeModuleQuickFix;
import com.intellij.lang.javascript.modules.PackageInstaller;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.text.SemVer;
import com.intellij.webcore.packaging.PackageManagementService;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageJsonInstallTypesIntention extends BaseIntentionAction {
  private static final Logger LOG = Logger.getInstance(PackageJsonInstallTypesIntention.class);

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return JavaScriptBundle.message("package.json.install.types.fix.family.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    JsonStringLiteral literal = getModuleNameLiteral(editor, file);
    if (literal == null) {
      return false;
    }

    String packageName = literal.getValue();
    VirtualFile packageJson = file.getVirtualFile();
    // The raw dependency name is passed here; the typings name is derived only after this check
    // passes.
    if (!TypeScriptDefinitionsUtils.isTypeDefinitionsInstallAvailable(packageName, packageJson, project)) {
      return false;
    }

    String typesPackageName = TypeScriptDefinitionsUtils.getTypingsPackageName(packageName);
    // The text is set on each availability check because the typings name shown depends on the
    // dependency under the caret.
    setText(JavaScriptBundle.message("node.js.quickfix.install.node.module.text", typesPackageName));
    return true;
  }

  private static @Nullable JsonStringLiteral getModuleNameLiteral(@Nullable Editor editor, @Nullable PsiFile file) {
    if (file == null || !PackageJsonUtil.isPackageJsonFile(file) || editor == null) {
      return null;
    }

    int offset = editor.getCaretModel().getOffset();
    // findElementAt returns the leaf token at the caret, so the next step climbs to the literal
    // that wraps it.
    PsiElement element = file.findElementAt(offset);
    if (element == null) {
      return null;
    }
    if (element instanceof LeafPsiElement) {
      element = element.getParent();
    }
    if (!(element instanceof JsonStringLiteral)) {
      return null;
    }
    JsonProperty property = ObjectUtils.tryCast(element.getParent(), JsonProperty.class);
    if (property == null) {
      return null;
    }
    // only the dependency name (the property key) qualifies, not its version value
    if (property.getNameElement() != element) {
      return null;
    }
    // A key outside a dependency section, such as "name", is rejected here.
    if (!PackageJsonUtil.isPackageDependencyProperty(property)) {
      return null;
    }
    return (JsonStringLiteral)element;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    JsonStringLiteral literal = getModuleNameLiteral(editor, file);
    // Saving happens before the null check, so every invocation writes the open documents to disk
    // before anything else.
    FileDocumentManager.getInstance().saveAllDocuments();
    if (literal == null) {
      return;
    }

    String value = literal.getValue();
    String packageName = TypeScriptDefinitionsUtils.getTypingsPackageName(value);
    NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(project).getInterpreter();
    if (interpreter == null) {
      // With no configured Node.js interpreter, the intention does nothing and reports nothing.
      return;
    }
    VirtualFile packageJson = file.getVirtualFile();
    // The package.json's directory becomes the working directory for the installer.
    VirtualFile parent = packageJson.getParent();

    Task.Backgroundable task = new Task.Backgroundable(
      project,
      JavaScriptBundle.message("progress.title.install", packageName),
      true
    ) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        AvailablePackageVersions versions;
        try {
          // Any IOException is caught below: the installer is never run, and the listener gets the
          // exception message as the error.
          versions = NpmRegistryService.getInstance().getCachedOrFetchPackageVersions(indicator, packageName);
        }
        catch (java.io.IOException e) {
          // the registry cannot be read: nothing to install, but the failure is reported
          LOG.warn("Cannot fetch versions of " + packageName, e);
          InstallNodeModuleQuickFix.createListener(project, packageJson, packageName)
            .operationFinished(packageName, PackageManagementService.ErrorDescription.fromMessage(e.getMessage()));
          return;
        }
        List<SemVer> allVersions = versions.getVersions();
        // An empty version list ends the task without installing and without notifying any
        // listener.
        if (allVersions.isEmpty()) {
          return;
        }

        // PSI must be read under a read action on this background thread, because the literal was
        // captured on the calling thread.
        String expectedVersion = ReadAction.compute(() -> getVersionUnderReadAction(literal, allVersions));

        String extraOptions = InstallNodeModuleQuickFix.buildExtraOptions(project, true);
        PackageManagementService.Listener listener = InstallNodeModuleQuickFix.createListener(project, packageJson, packageName);
        // expectedVersion may be null when no version matches the declared range; it is passed to
        // the installer unchanged.
        new PackageInstaller(project, interpreter, packageName, expectedVersion, new File(parent.getPath()), listener, extraOptions)
          .run(indicator);

        // The refresh lets the IDE see package.json changes the installer wrote to disk.
        VfsUtil.markDirtyAndRefresh(true, false, false, packageJson);
      }
    };
    ProgressManager.getInstance().run(task);
  }

  private static @Nullable String getVersionUnderReadAction(@NotNull JsonStringLiteral literal,
                                                            @NotNull List<@NotNull SemVer> allVersions) {
    // The literal is the dependency key, so its parent property holds the version range; for
    // "lodash": "^4.17.0", the text "^4.17.0" is matched against the fetched typings versions.
    JsonProperty property = ObjectUtils.tryCast(literal.getParent(), JsonProperty.class);
    if (property == null) {
      return null;
    }
    JsonStringLiteral value = ObjectUtils.tryCast(property.getValue(), JsonStringLiteral.class);
    if (value == null) {
      return null;
    }
    String version = value.getValue();
    SemVer matchedVersion = TypeScriptDefinitionsUtils.getMatchedVersion(version, allVersions);
    // Null results, whether from a missing property, a non-string value or no match, all reach the
    // installer as a null version.
    return matchedVersion == null ? null : matchedVersion.toString();
  }
}
