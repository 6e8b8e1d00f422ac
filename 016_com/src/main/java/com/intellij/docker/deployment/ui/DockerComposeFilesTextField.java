/*
 * A read-only text field whose browse button opens a dialog for editing an ordered list of Docker
 * Compose file paths. The field keeps the list in myConfigurationFiles, and setConfigurationFiles
 * stores it, shows it joined by "; " and notifies registered ChangeListeners. When a base
 * directory can be guessed, entries are shown relative to it. initComposeFilePaths fills the list
 * either from a directory, picking docker-compose.yml or docker-compose.yaml plus an override
 * file, or from the given paths. The dialog copies the list into a list model, lets the user add
 * files or folders through a file chooser and remove selected entries, and on OK its list replaces
 * the field's list.
 */
package com.intellij.docker.deployment.ui;

import com.google.common.collect.ImmutableList;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ListUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.ui.components.JBList;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerComposeFilesTextField extends TextFieldWithBrowseButton implements UserActivityProviderComponent {
  /**
   * Candidate main file names in priority order: the first one that exists wins, and the first
   * name is also the fallback when a default is requested.
   */
  private static final List<String> DOCKER_COMPOSE_YML = ImmutableList.of("docker-compose.yml", "docker-compose.yaml");
  private static final String DOCKER_COMPOSE_OVERRIDE_YML = "docker-compose.override.yml";
  protected static final String SEPARATOR = "; ";
  private final @Nullable Project myProject;
  private final @Nullable Module myModule;
  private final List<ChangeListener> myListeners = new SmartList();
  /**
   * Replaced as a whole by setConfigurationFiles; the getter returns this same list object.
   */
  private List<String> myConfigurationFiles = new SmartList();
  /**
   * Read only when the dialog is built, so a change affects the next dialog that is opened.
   */
  private boolean myAllowToChoseFolders = true;

  public DockerComposeFilesTextField(@Nullable Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
    // The text is display-only; the list changes only through the dialog or the setters.
    setEditable(false);
    getButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The dialog receives the current list and folder flag at click time; if it is cancelled,
        // the field keeps its old list.
        DockerComposeFileDialog dialog = new DockerComposeFileDialog(myProject, module, myConfigurationFiles, myAllowToChoseFolders);
        if (dialog.showAndGet()) {
          // The dialog's entries are system-dependent paths, so after a dialog edit the stored
          // list uses the platform separator.
          setConfigurationFiles(dialog.getConfigurationFiles());
        }
      }
    });
  }

  public void setAllowToChoseFolders(boolean allowToChooseFolders) {
    myAllowToChoseFolders = allowToChooseFolders;
  }

  public @NotNull List<String> getConfigurationFiles() {
    return myConfigurationFiles;
  }

  public void setConfigurationFiles(@NotNull List<String> configurationFiles) {
    myConfigurationFiles = configurationFiles;
    // Text is set before listeners fire, so a listener that reads getText sees the new value.
    setText(getPresentation(configurationFiles));
    fireStateChanged();
  }

  protected @NotNull String getPresentation(@NotNull List<String> configurationFiles) {
    VirtualFile baseDir = DockerComposePaths.guessBaseDir(myProject, myModule);
    if (baseDir == null) {
      // Without a base directory the raw paths are shown unchanged, including ones that do not
      // exist.
      return StringUtil.join(configurationFiles, SEPARATOR);
    }
    // Paths that do not resolve to an existing local file are left out of the text but stay in the
    // list; e.g. ["/p/docker-compose.yml", "/p/gone.yml"] with base /p shows only
    // "./docker-compose.yml".
    return configurationFiles.stream()
      .map(path -> LocalFileSystem.getInstance().findFileByPath(path))
      .filter(Objects::nonNull)
      .map(file -> getFilePresentation(baseDir, file)).collect(Collectors.joining(SEPARATOR));
  }

  protected @NotNull String getFilePresentation(@NotNull VirtualFile baseDir, @NotNull VirtualFile file) {
    String relativePath = VfsUtilCore.getRelativePath(file, baseDir);
    return relativePath != null ? "./" + relativePath : file.getPath();
  }

  public void initComposeFilePaths(@NotNull String baseDir) {
    // No default here: a directory with neither main file name gives an empty list.
    setConfigurationFiles(getConfigurationFilesFromDir(baseDir, false));
  }

  public void initComposeFilePaths(@NotNull List<String> composerFilePaths) {
    // Only the first entry is checked; if it is a directory, the rest of the list is dropped and
    // replaced by that directory's files, with docker-compose.yml used even when it does not
    // exist.
    String mainConfiguration = ContainerUtil.getFirstItem(composerFilePaths);
    if (StringUtil.isNotEmpty(mainConfiguration) && Files.isDirectory(Paths.get(mainConfiguration))) {
      setConfigurationFiles(getConfigurationFilesFromDir(mainConfiguration, true));
    }
    else {
      setConfigurationFiles(composerFilePaths);
    }
  }

  /**
   * The override file is added only after a main file; a directory holding only
   * docker-compose.override.yml yields an empty list when withDefault is false.
   */
  private static @NotNull List<String> getConfigurationFilesFromDir(@NotNull String configurationDir, boolean withDefault) {
    List<String> configurationFiles = new ArrayList<>();
    String mainConfigurationFile = getMainConfigurationFile(configurationDir, withDefault);
    if (mainConfigurationFile != null) {
      configurationFiles.add(mainConfigurationFile);

      Path overrideConfigurationPath = Paths.get(configurationDir, DOCKER_COMPOSE_OVERRIDE_YML);
      if (Files.exists(overrideConfigurationPath)) {
        configurationFiles.add(overrideConfigurationPath.toString());
      }
    }
    return configurationFiles;
  }

  private static @Nullable String getMainConfigurationFile(@NotNull String configurationDir, boolean withDefault) {
    for (String s : DOCKER_COMPOSE_YML) {
      Path path = Paths.get(configurationDir, s);
      if (Files.exists(path)) {
        return path.toString();
      }
    }
    // Fallback path for a directory with no main file, built whether or not that file exists.
    return withDefault ? Paths.get(configurationDir, DOCKER_COMPOSE_YML.get(0)).toString() : null;
  }

  public void fireStateChanged() {
    for (ChangeListener listener : myListeners) {
      // Each listener gets a new event whose source is this field.
      listener.stateChanged(new ChangeEvent(this));
    }
  }

  @Override
  public void addChangeListener(@NotNull ChangeListener changeListener) {
    myListeners.add(changeListener);
  }

  @Override
  public void removeChangeListener(@NotNull ChangeListener changeListener) {
    myListeners.remove(changeListener);
  }

  private static class DockerComposeFileDialog extends DialogWrapper {
    private final @Nullable Project myProject;
    private final @Nullable Module myModule;
    private final @NotNull JPanel myMainPanel;
    private final @NotNull JBList<String> myConfigurationFilesList;
    private final @NotNull DefaultListModel<String> myConfigurationFilesModel;
    private final boolean myAllowToChoseFolders;

    protected DockerComposeFileDialog(
      @Nullable Project project,
      @Nullable Module module,
      @NotNull final List<String> configurationFiles,
      boolean allowToChoseFolders
    ) {
      super(project);
      setTitle(DockerBundle.message("DockerComposeFilesTextField.DockerComposeFileDialog.title"));
      myProject = project;
      myModule = module;
      myAllowToChoseFolders = allowToChoseFolders;
      myConfigurationFilesModel = new DefaultListModel<>();
      myConfigurationFilesList = new JBList<>(myConfigurationFilesModel);
      // Separators are converted for display, and these converted strings are what
      // getConfigurationFiles later returns.
      configurationFiles.forEach(file -> myConfigurationFilesModel.addElement(FileUtil.toSystemDependentName(file)));
      myMainPanel = ToolbarDecorator.createDecorator(myConfigurationFilesList)
        .setAddAction(button -> addConfigurationFileItem())
        .setRemoveAction(button -> deleteConfigurationFileItems())
        .createPanel();

      // init runs last because createCenterPanel returns myMainPanel, which must already exist.
      init();
    }

    @Override
    protected @Nullable String getDimensionServiceKey() {
      // Key under which the dialog's size and position are remembered between openings.
      return DockerComposeFileDialog.class.getSimpleName();
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
      return myMainPanel;
    }

    private @Nls(capitalization = Nls.Capitalization.Title) @NotNull String getChooserTitle() {
      return myAllowToChoseFolders ?
             DockerBundle.message("DockerComposeFilesTextField.DockerComposeFileDialog.title.chooser.fileOrFolder") :
             DockerBundle.message("DockerComposeFilesTextField.DockerComposeFileDialog.title.chooser.fileOnly");
    }

    private void addConfigurationFileItem() {
      // Allows files, folders only when the flag is set, jars as plain files, and several
      // selections at once.
      FileChooserDescriptor fileChooserDescriptor = new FileChooserDescriptor(true, myAllowToChoseFolders, false, true, false, true);
      fileChooserDescriptor.withTitle(getChooserTitle());
      // The chooser starts at the guessed base directory, or with no preselection when none is
      // found.
      VirtualFile toSelect = DockerComposePaths.guessBaseDir(myProject, myModule);
      FileChooser.chooseFiles(fileChooserDescriptor, myProject, myConfigurationFilesList, toSelect, this::onConfigurationFileChosen);
    }

    private void onConfigurationFileChosen(List<VirtualFile> chosenFiles) {
      LinkedHashSet<@NlsSafe String> systemDependentPaths = new LinkedHashSet<>();
      for (VirtualFile nextFile : chosenFiles) {
        // A chosen folder adds only its main compose file and an existing override, or nothing
        // when neither main file name exists.
        if (nextFile.isDirectory()) {
          List<String> configurationFilesFromDir = getConfigurationFilesFromDir(nextFile.getPath(), false);
          configurationFilesFromDir.stream()
            .map(FileUtil::toSystemDependentName)
            .forEach(systemDependentPaths::add);
          continue;
        }
        systemDependentPaths.add(FileUtil.toSystemDependentName(nextFile.getPath()));
      }

      // The LinkedHashSet removes duplicates within one selection and keeps chooser order;
      // removeAll then skips entries already listed, so adding the same file again does not
      // duplicate it.
      systemDependentPaths.removeAll(Collections.list(myConfigurationFilesModel.elements()));
      systemDependentPaths.forEach(configurationFile -> myConfigurationFilesModel.addElement(configurationFile));
    }

    private void deleteConfigurationFileItems() {
      // Removes every selected row; the toolbar decorator supplies the remove button.
      ListUtil.removeSelectedItems(myConfigurationFilesList);
    }

    public @NotNull List<String> getConfigurationFiles() {
      List<String> configurationFilePaths = new SmartList<>();
      // Reads the model in display order, so the returned list keeps the order shown in the
      // dialog.
      for (int i = 0; i < myConfigurationFilesList.getModel().getSize(); i++) {
        configurationFilePaths.add(myConfigurationFilesList.getModel().getElementAt(i));
      }
      return configurationFilePaths;
    }
  }
}
