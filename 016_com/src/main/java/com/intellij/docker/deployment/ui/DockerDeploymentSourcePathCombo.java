/*
 * Offers a combo box of Dockerfile paths whose editor also has a browse button for choosing any
 * file. Paths are shown in the system-dependent form produced by getPathToDisplay. getValueToApply
 * hands them back system-independent, so the configuration gets forward slashes on any platform.
 * Browse actions registered through addBrowseFolderActionListener are kept in a list that the
 * editor's browse button runs in order.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.DockerFileSearchUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.BrowseFolderRunnable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerDeploymentSourcePathCombo extends ComboBox<String> {
  /**
   * Copy-on-write, so an action added while the browse button's loop is running does not break
   * that loop.
   */
  private final List<Runnable> myActionList = new CopyOnWriteArrayList<>();

  /**
   * @param project project used to find Dockerfiles and to compute displayed paths
   * @return ComboBox with the Dockerfiles found in the project
   */
  public static DockerDeploymentSourcePathCombo createAndFillForProject(@NotNull Project project) {
    DockerDeploymentSourcePathCombo result = new DockerDeploymentSourcePathCombo();
    // required for browse button
    result.addBrowseFolderActionListener(
      project,
      DockerBundle.message("DockerDeploymentSourcePathCombo.dialogTitle"),
      DockerBundle.message("DockerDeploymentSourcePathCombo.dialogDescription"),
      FileChooserDescriptorFactory.createSingleFileDescriptor());
    // Each Dockerfile found is added in display form, in the order the search returns them.
    for (VirtualFile nextDockerfile : DockerFileSearchUtil.getDockerFiles(project, false)) {
      result.addPredefinedFile(project, nextDockerfile);
    }
    return result;
  }

  public DockerDeploymentSourcePathCombo() {
    // The browse button runs every registered action in turn; with none registered, clicking it
    // does nothing.
    initBrowsableEditor(() -> {
                          for (Runnable nextRunnable : myActionList) {
                            nextRunnable.run();
                          }
                        },
                        null);
  }

  public void applyUiTo(@NotNull DockerDeploymentConfiguration configuration) throws ConfigurationException {
    configuration.setSourceFilePath(getValueToApply());
  }

  @Nullable
  public String getValueToApply() {
    // Reads the editor's text rather than the list selection, so a path that was typed but never
    // added to the list is still applied; null stays null.
    String displayPath = (String)getEditor().getItem();
    return displayPath == null ? null : FileUtil.toSystemIndependentName(displayPath);
  }

  public void resetUiFrom(@NotNull DockerDeploymentConfiguration configuration) {
    resetUiFrom(configuration.getSourceFilePath());
  }

  public void resetUiFrom(@Nullable String sourceFilePath) {
    // A null or blank path selects null and clears the editor. Any other path becomes
    // system-dependent, so "docker/Dockerfile" shows as "docker\Dockerfile" on Windows.
    String sourcePath = Optional.ofNullable(sourceFilePath)
      .filter(path -> !StringUtil.isEmptyOrSpaces(path))
      .map(FileUtil::toSystemDependentName)
      .orElse(null);
    setSelectedItem(sourcePath);
  }

  /**
   * Listens to the editor's text document, so it fires on each typed change, not only on selection
   * from the list.
   */
  public void addDocumentListener(@NotNull DocumentListener listener) {
    ((JTextField)getEditor().getEditorComponent()).getDocument().addDocumentListener(listener);
  }


  public void addPredefinedFile(@NotNull Project project, @NotNull VirtualFile file) {
    String nextDisplayPath = getPathToDisplay(project, file);
    addItem(nextDisplayPath);
  }

  public void addBrowseFolderActionListener(
    @NotNull Project project,
    @NotNull @Nls String title,
    @NotNull @Nls String description,
    @NotNull FileChooserDescriptor fileChooserDescriptor) {

    BrowseFolderRunnable browseAction = new BrowseFolderRunnable<JComboBox>(
      title,
      description,
      project,
      fileChooserDescriptor,
      DockerDeploymentSourcePathCombo.this,
      TextComponentAccessor.STRING_COMBOBOX_WHOLE_TEXT) {

      @Override
      protected @NotNull String chosenFileToResultingText(@NotNull VirtualFile chosenFile) {
        // Chosen files go through getPathToDisplay, so browsed paths take the same form as the
        // listed ones.
        return DockerDeploymentSourcePathCombo.this.getPathToDisplay(project, chosenFile);
      }

      @Override
      protected @Nullable VirtualFile getInitialFile() {
        // The chooser starts at the project base directory unless the current text resolves to an
        // existing local file.
        VirtualFile defaultResult = project.getBaseDir();

        // try restore VirtualFile from currently typed text
        String currentValue = getComponentText();
        if (StringUtil.isEmptyOrSpaces(currentValue)) {
          return defaultResult;
        }
        File ioFile = DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(project, currentValue);
        if (ioFile == null) {
          return defaultResult;
        }
        LocalFileSystem fs = LocalFileSystem.getInstance();
        VirtualFile restoredFile = fs.findFileByIoFile(ioFile);
        // Falls back to the default when the resolved path has no matching file in the local file system.
        return restoredFile != null ? restoredFile : defaultResult;
      }
    };

    myActionList.add(browseAction);
  }

  @NotNull
  @NlsSafe
  protected String getPathToDisplay(@NotNull Project project, @NotNull VirtualFile chosenFile) {
    // Converts to the stored form first, so the displayed text is the stored path with platform
    // separators.
    String storeable = DockerDeploymentConfiguration.ProjectAwareHelper.getPathToStore(project, chosenFile);
    return FileUtil.toSystemDependentName(storeable);
  }
}
