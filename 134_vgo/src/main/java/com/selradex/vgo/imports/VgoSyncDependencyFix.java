/*
 * Quick fix that syncs a Go module's dependencies by running the go tool in the module root. It
 * runs "mod vendor" when the module is in vendoring mode and already has a vendor directory, and
 * "mod tidy" otherwise. The instance applyFix resolves the IDE module from the problem element and
 * delegates to the static applyFix, which can also be called directly. After the command, either
 * the vendor directory is refreshed, or an asynchronous VFS refresh asks the module's status
 * tracker to update dependencies from go.mod.
 */
package com.selradex.vgo.imports;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoModule;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;

import java.util.Collections;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoSyncDependencyFix implements HighPriorityAction, LocalQuickFix {
  /**
   * Supplies the import path shown in the fix name and the root directory the command runs in.
   */
  @NotNull private final VgoModule myVgoModule;

  public VgoSyncDependencyFix(@NotNull VgoModule module) {
    myVgoModule = module;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getName() {
    return GoBundle.message("go.settings.modules.sync.dependencies.fix.text", myVgoModule.getImportPath());
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.settings.modules.sync.dependencies.fix.family.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The element must still be valid because it is used to find the IDE module whose SDK and
    // settings are applied.
    if (project.isDisposed()) return;
    PsiElement element = descriptor.getPsiElement();
    if (element != null && element.isValid()) {
      applyFix(project, GoUtil.module(element), myVgoModule.getRoot(), getName());
    }
  }
  
  /**
   * Returns early on an invalid root or SDK; a null module is allowed but always leads to "mod
   * tidy", because vendoring needs a module.
   */
  public static void applyFix(@NotNull Project project, @Nullable Module module, @NotNull VirtualFile moduleRoot, 
                              @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String presentableName) {
    if (!moduleRoot.isValid()) return;
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    if (!sdk.isValid()) return;
    // Saving first means the go tool reads the editor's unsaved edits from disk.
    FileDocumentManager.getInstance().saveAllDocuments();
    CommandProcessor.getInstance().runUndoTransparentAction(
      () -> {
        // Example: vendoring mode with a vendor directory runs "go mod vendor", while vendoring
        // mode without one falls back to "go mod tidy".
        boolean updateVendor = module != null &&
                               VgoUtil.isVendoringMode(project, module) &&
                               moduleRoot.findChild("vendor") != null;
        GoExecutor.in(project, module)
          .withPresentableName(presentableName)
          .withParameters("mod", updateVendor ? "vendor" : "tidy")
          .withWorkDirectory(moduleRoot.getPath())
          .showNotifications(false, true)
          .disablePty()
          .withPrintingOutputAsStatus()
          .executeWithProgress(
            true,
            true,
            result -> {
              // After vendoring, only the vendor directory is refreshed recursively and the method
              // returns, so the tracker update below is skipped.
              if (updateVendor) {
                VirtualFile vendorDir = moduleRoot.findChild("vendor");
                if (vendorDir != null && vendorDir.isValid()) {
                  VfsUtil.markDirtyAndRefresh(true, true, true, vendorDir);
                  return;
                }
              }

              // The callback runs after the asynchronous refresh finishes, by which time the
              // project or module may already be disposed, hence the guard.
              VirtualFileManager.getInstance().asyncRefresh(() -> {
                if (project.isDisposed() || module != null && module.isDisposed()) return;

                // Nothing is scheduled when there is no tracker for the module or the root has no
                // go.mod.
                VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
                if (tracker != null) {
                  VirtualFile goMod = moduleRoot.findChild("go.mod");
                  if (goMod != null) {
                    tracker.scheduleUpdatingDependencies(Collections.singletonList(goMod));
                  }
                }
              });
            }
          );
      }
    );
  }
}
