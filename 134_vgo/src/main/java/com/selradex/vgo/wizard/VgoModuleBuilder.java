/*
 * Creates Go modules from the new-module wizard and sets them up for module mode. After the
 * platform creates a module, moduleCreated turns off indexing of the whole GOPATH for a new
 * project and hands over to vgoModuleCreated, which the project generator also calls. That method
 * queues creation of the content root and a go.mod file for later, then copies the wizard's
 * vendoring mode and environment into the project settings. It also adds that environment to the
 * application-wide settings. The go.mod names the module after the content root's package import
 * path, or after the directory name when there is no PSI directory.
 */
package com.selradex.vgo.wizard;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleBuilderBase;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.psi.impl.GoPackage;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.configuration.VgoSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.util.ObjectUtils;

import java.io.IOException;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModuleBuilder extends GoModuleBuilderBase<VgoNewProjectSettings> {
  
  public VgoModuleBuilder() {
    super(new VgoProjectGeneratorPeer());
  }

  @Override
  public String getPresentableName() {
    return GoBundle.message("go.settings.modules.display.title");
  }

  @Override
  public Icon getNodeIcon() {
    return GoIcons.ICON;
  }

  @Override
  protected void moduleCreated(@NotNull Module module, boolean isCreatingNewProject) {
    if (isCreatingNewProject) {
      GoProjectLibrariesService.getInstance(module.getProject()).setIndexEntireGopath(false);
    }
    vgoModuleCreated(module, getSettings(), isCreatingNewProject, getContentEntryPath());
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public String getDescription() {
    return GoBundle.message("go.modules.wizard.description");
  }

  public static void vgoModuleCreated(@NotNull Module module,
                                      @NotNull VgoNewProjectSettings settings,
                                      boolean isCreatingNewProject,
                                      @Nullable String contentRoot) {
    // With an empty content root, nothing is written to disk. The work runs later inside a write
    // action, so it happens after the settings below are updated. An IOException leaves no go.mod
    // and is dropped.
    if (!StringUtil.isEmpty(contentRoot)) {
      ApplicationManager.getApplication().invokeLater(() -> WriteAction.run(() -> {
        try {
          VirtualFile file = VfsUtil.createDirectoryIfMissing(contentRoot);
          if (file != null) createGoModFile(module, file);
        }
        catch (IOException e) {
          // ignore
        }
      }));
    }
    // Settings are applied for a new project, or for an existing one whose integration is off. An
    // existing project that already has integration on keeps its current settings.
    if (isCreatingNewProject || !VgoProjectSettings.getInstance(module.getProject()).isIntegrationEnabled()) {
      VgoProjectSettings vgoSettings = VgoProjectSettings.getInstance(module.getProject());
      vgoSettings.setIntegrationEnabled(true);
      vgoSettings.setAutoVendoringMode(settings.vendoringMode);
      vgoSettings.setEnvironment(settings.environment);
      VgoSettings.getInstance().addEnvironmentVars(settings.environment);
    }
  }

  @NotNull
  public static VirtualFile createGoModFile(@NotNull Module module, @NotNull VirtualFile contentRootVirtualFileDirectory) throws IOException {
    return createGoModFile(module, contentRootVirtualFileDirectory,
                           PsiManager.getInstance(module.getProject()).findDirectory(contentRootVirtualFileDirectory));
  }

  @NotNull
  public static VirtualFile createGoModFile(@NotNull Module module,
                                            @NotNull VirtualFile contentRootVirtualFileDirectory,
                                            @Nullable PsiDirectory contentRootPsiDirectory)
    throws IOException {
    VirtualFile goModFile = contentRootVirtualFileDirectory.createChildData(module, "go.mod");
    // The package is looked up with an empty name, and the module's vendoring state is passed to
    // getImportPath.
    String moduleName = contentRootPsiDirectory != null
                        ? GoPackage.in(contentRootPsiDirectory, "").getImportPath(GoVendoringUtil.isVendoringEnabled(module))
                        : null;
    // For example, a root directory named hello with no PSI directory gives module "hello". The
    // name is always wrapped in double quotes and written as UTF-8 bytes.
    String content = "module \"" + ObjectUtils.notNull(moduleName, contentRootVirtualFileDirectory.getName()) + "\"";
    goModFile.setBinaryContent(content.getBytes(CharsetToolkit.UTF8_CHARSET));
    return goModFile;
  }
}
