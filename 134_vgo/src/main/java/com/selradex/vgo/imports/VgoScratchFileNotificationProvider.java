/*
 * Shows an editor banner on Go scratch files, when the vgo integration is enabled, that lets the
 * user choose which registered module's import path the scratch file is resolved against. The
 * provider creates the panel, and the panel fills a combo box with the import paths of the
 * registry's modules. When a different path is chosen, the mapping is stored in the scratch-file
 * service, the registry modification count is bumped, a PSI cache drop is queued, and highlighting
 * of that file is restarted. Construction ends by selecting the stored mapping, so opening the
 * banner applies it at once.
 */
package com.selradex.vgo.imports;

import com.selradex.GoFileType;
import com.selradex.i18n.GoBundle;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoScratchFileNotificationProvider extends EditorNotifications.Provider<EditorNotificationPanel> {
  @NotNull
  private static final Key<EditorNotificationPanel> KEY = Key.create("VgoScratchFileNotificationProvider.KEY");

  @NotNull
  @Override
  public Key<EditorNotificationPanel> getKey() {
    return KEY;
  }

  @Nullable
  @Override
  public EditorNotificationPanel createNotificationPanel(@NotNull VirtualFile file, @NotNull FileEditor editor, @NotNull Project project) {
    // All three checks must pass; any other file gets null, which means no banner.
    if (VgoProjectSettings.getInstance(project).isIntegrationEnabled() &&
        FileTypeRegistry.getInstance().isFileOfType(file, GoFileType.INSTANCE) &&
        ScratchUtil.isScratch(file)) {
      return new GoModulesEditorNotificationPanel(file, project);
    }
    return null;
  }

  private static final class GoModulesEditorNotificationPanel extends EditorNotificationPanel {
    private GoModulesEditorNotificationPanel(@NotNull VirtualFile file, @NotNull Project project) {
      super(EditorColors.GUTTER_BACKGROUND);
      setText(GoBundle.message("go.modules.scratch.file.notification.text"));
      // Paths are read once when the panel is built, so modules registered later appear only after
      // the panel is created again.
      String[] importPaths = getImportPaths(project);
      ComboBox<String> comboBox = new ComboBox<>(importPaths);
      comboBox.setMinLength(100);
      myLinksPanel.add(comboBox);
      comboBox.addActionListener(e -> {
        String importPath = (String)comboBox.getSelectedItem();
        VgoScratchFileService scratchFileService = VgoScratchFileService.getInstance(project);
        // Choosing the path that is already stored does nothing, so no caches are dropped; with an
        // empty combo and no stored mapping both sides are null and count as equal.
        if (!StringUtil.equals(importPath, scratchFileService.getImportPath(file))) {
          scratchFileService.mapToModule(file, importPath);
          dropCaches(project);
          PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
          if (psiFile != null) {
            DaemonCodeAnalyzer.getInstance(project).restart(psiFile);
          }
        }
      });
      String storedPath = VgoScratchFileService.getInstance(project).getImportPath(file);
      // The index is -1 when nothing is stored or the stored path no longer matches any module;
      // the current index is then reused, which is 0 for a non-empty list and -1 for an empty one.
      int storedIndex = ArrayUtil.indexOf(importPaths, storedPath);
      // selecting the stored mapping, or re-selecting the current item when none is stored, fires the listener so the initial selection is applied
      comboBox.setSelectedIndex(storedIndex >= 0 ? storedIndex : comboBox.getSelectedIndex());
    }

    private static String[] getImportPaths(@NotNull Project project) {
      Collection<VgoModule> modules = VgoModulesRegistry.getInstance(project).getModules();
      // One entry per registered module; an empty registry yields an empty array and an empty
      // combo box.
      return StreamEx.of(modules).map(VgoDependency::getImportPath).toArray(ArrayUtil.EMPTY_STRING_ARRAY);
    }

    private static void dropCaches(@NotNull Project project) {
      // Bumping the count signals a registry change to anything that caches against it, since the
      // module a scratch file resolves to has changed.
      VgoModulesRegistry.getInstance(project).incModificationCount();
      // The PSI cache drop is deferred to the write thread instead of running inside the combo box
      // listener.
      ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> PsiManager.getInstance(project).dropPsiCaches());
    }
  }
}
