/*
 * Shows an editor banner suggesting the Go template plugin when Go code uses the standard template
 * packages and that plugin is missing or disabled. createNotificationPanel runs a series of cheap
 * checks first, then inspects the file: a Go file's own imports, or for an HTML file, the module's
 * import index. createPanel builds the banner with an install or enable action plus a dismiss
 * action. Each action refreshes every notification so the banner is re-evaluated right away.
 */
package com.selradex.editor;

import com.selradex.GoFileType;
import com.selradex.i18n.GoBundle;
import com.selradex.index.GoImportIndex;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerConfigurableService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginsAdvertiser;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInstallTemplatePluginNotificationProvider extends EditorNotifications.Provider<EditorNotificationPanel> {
  private static final String DO_NOT_SUGGEST_PLUGIN = "do.not.suggest.installing.go.template.plugin";
  private static final String GO_TEMPLATE_PLUGIN_ID = "org.jetbrains.plugins.go-template";
  /**
   * Cleared by the install callback, which may run on another thread, and read in
   * createNotificationPanel; volatile makes that write visible. Once false, this provider shows
   * nothing more for the rest of its lifetime.
   */
  private volatile boolean myEnabled = true;

  /**
   * Holder idiom: the plugin lookup runs once, on the first read of PLUGIN, not when this class
   * loads.
   */
  private interface Lazy {
    IdeaPluginDescriptor PLUGIN = PluginManagerCore.getPlugin(PluginId.getId(GO_TEMPLATE_PLUGIN_ID));
  }

  private static final Key<EditorNotificationPanel> KEY = Key.create("install.go.template.notification.provider");

  @NotNull
  @Override
  public Key<EditorNotificationPanel> getKey() {
    return KEY;
  }

  @Nullable
  @Override
  public EditorNotificationPanel createNotificationPanel(@NotNull VirtualFile file, @NotNull FileEditor fileEditor, @NotNull Project project) {
    // Returning null means no banner, so tests and a finished install both suppress it.
    if (ApplicationManager.getApplication().isUnitTestMode() || !myEnabled) return null;
    if (Lazy.PLUGIN != null && Lazy.PLUGIN.isEnabled()) return null;
    if (PropertiesComponent.getInstance(project).isTrueValue(DO_NOT_SUGGEST_PLUGIN)) return null;

    Module module = GoUtil.module(project, file);
    // Only files whose module GoSdkService accepts as a Go module get the suggestion.
    if (!GoSdkService.getInstance(project).isGoModule(module)) return null;

    FileTypeManager fileTypeManager = FileTypeManager.getInstance();
    // Go files are judged by their own imports, while HTML files are judged by whether any Go file
    // in the module imports a template package.
    if (fileTypeManager.isFileOfType(file, GoFileType.INSTANCE)) {
      GoFile goFile = ObjectUtils.tryCast(PsiManager.getInstance(project).findFile(file), GoFile.class);
      if (goFile != null) {
        Map<String, GoImportSpec> imports = goFile.getImportedPackagesMap();
        // Keys are full import paths, so only the standard text/template and html/template
        // packages match.
        if (imports.containsKey("text/template") || imports.containsKey("html/template")) {
          return createPanel(project);
        }
      }
    }
    else if (fileTypeManager.isFileOfType(file, FileTypeManager.getInstance().getStdFileType("HTML"))) {
      // Libraries are left out, so a template import inside a dependency does not trigger the
      // banner.
      GlobalSearchScope scope = GoUtil.moduleScopeWithoutLibraries(project, module);
      // the processors stop at the first alias, so a false result means a template package is imported in the module
      if (!GoImportIndex.processAliasesByImportPath(scope, "text/template", (f, a) -> false) ||
          !GoImportIndex.processAliasesByImportPath(scope, "html/template", (f, a) -> false)) {
        return createPanel(project);
      }
    }
    return null;
  }

  @Nullable
  private EditorNotificationPanel createPanel(@NotNull Project project) {
    EditorNotificationPanel panel = new EditorNotificationPanel();
    // An installed but disabled plugin gets an enable action, and an absent plugin gets an install
    // action.
    if (Lazy.PLUGIN != null && !Lazy.PLUGIN.isEnabled()) {
      panel.setText(GoBundle.message("go.enable.template.plugin.notification.text"));
      panel.createActionLabel(GoBundle.message("go.enable.template.plugin.action.text"), () -> {
        if (project.isDisposed()) return;
        PluginManagerConfigurableService.getInstance().showPluginConfigurableAndEnable(project, new PluginId[]{PluginId.getId(GO_TEMPLATE_PLUGIN_ID)});
        // Refreshing re-runs createNotificationPanel, which hides the banner once the plugin
        // reports as enabled.
        EditorNotifications.getInstance(project).updateAllNotifications();
      });
    }
    else if (Lazy.PLUGIN == null) {
      panel.setText(GoBundle.message("go.install.template.plugin.notification.text"));
      panel.createActionLabel(GoBundle.message("go.install.template.plugin.action.text"), () -> {
        if (project.isDisposed()) return;
        PluginsAdvertiser.installAndEnable(Collections.singleton(PluginId.getId(GO_TEMPLATE_PLUGIN_ID)), () -> {
          // The install callback disables this provider directly instead of relying on a new
          // lookup, since PLUGIN was already resolved.
          myEnabled = false;
          EditorNotifications.getInstance(project).updateAllNotifications();
        });
      });
    }
    else {
      return null;
    }
    // The dismiss action sets a project-level flag, and the property check in
    // createNotificationPanel then suppresses the banner for this project from then on.
    panel.createActionLabel(GoBundle.message("go.ignore.template.plugin.action.text"), () -> {
      if (project.isDisposed()) return;
      PropertiesComponent.getInstance(project).setValue(DO_NOT_SUGGEST_PLUGIN, true);
      EditorNotifications.getInstance(project).updateAllNotifications();
    });
    return panel;
  }
}
