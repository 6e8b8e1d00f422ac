/*
 * Pairs a Dockerfile path combo with a context-folder field, so that the context folder defaults
 * to the Dockerfile's parent directory until the user enters a different folder. Edits in the
 * combo go through onDockerfileChanged, which moves the field's default and then reports the
 * effective context folder. Edits in the field report that folder directly. Reports go to a single
 * listener and are skipped when the folder equals the last one reported. applyUITo and resetUIFrom
 * pass the configuration to the combo first and then to the field.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.util.Optional;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerFileAndContextFolderUI {
  private final Project myProject;
  private final DockerDeploymentSourcePathCombo mySourcePathCombo;
  private final ContextFolderField myContextFolderField;
  /**
   * Folder last passed to the listener. It is cleared whenever a listener is set, so the next
   * notification is compared against null rather than against a report the new listener never saw.
   */
  private File myLastReportedContextFolder;
  private ContextFolderListener myContextFolderListener = ContextFolderListener.NULL;

  public interface ContextFolderListener {
    /**
     * No-op listener kept in place of null, so notifyContextFolderChanged can call the listener
     * without a null check.
     */
    ContextFolderListener NULL = folder -> {
    };

    void onContextFolderChanged(@Nullable File contextFolder);
  }

  public DockerFileAndContextFolderUI(@NotNull Project project) {
    myProject = project;

    mySourcePathCombo = DockerDeploymentSourcePathCombo.createAndFillForProject(myProject);
    myContextFolderField = new ContextFolderField(myProject);

    getContextFolderField().getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        notifyContextFolderChanged();
      }
    });
    getSourcePathCombo().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        onDockerfileChanged();
      }
    });
  }

  public void applyUITo(@NotNull DockerDeploymentConfiguration configuration) throws ConfigurationException {
    mySourcePathCombo.applyUiTo(configuration);
    myContextFolderField.applyUiTo(configuration);
  }

  public void resetUIFrom(@NotNull DockerDeploymentConfiguration configuration) {
    mySourcePathCombo.resetUiFrom(configuration);
    myContextFolderField.resetUiFrom(configuration);
  }

  public void setContextFolderListener(@Nullable ContextFolderListener contextFolderListener) {
    // A null argument installs the no-op listener instead of storing null.
    myContextFolderListener = Optional.ofNullable(contextFolderListener).orElse(ContextFolderListener.NULL);
    myLastReportedContextFolder = null;
  }

  public DockerDeploymentSourcePathCombo getSourcePathCombo() {
    return mySourcePathCombo;
  }

  public ContextFolderField getContextFolderField() {
    return myContextFolderField;
  }

  private void notifyContextFolderChanged() {
    File newContextFolder = myContextFolderField.getContextFolder();
    // Suppresses repeat reports. For example, switching the Dockerfile from /p/d/Dockerfile to
    // /p/d/Dockerfile.dev leaves the default folder at /p/d, so the listener is not called again.
    if (!FileUtil.filesEqual(myLastReportedContextFolder, newContextFolder)) {
      myContextFolderListener.onContextFolderChanged(newContextFolder);
      myLastReportedContextFolder = newContextFolder;
    }
  }

  private void onDockerfileChanged() {
    String path = getSourcePathCombo().getValueToApply();
    // The combo's path is resolved against the project. The field then moves its default, and
    // follows it only if it was showing the old default, before the effective folder is reported.
    File file = DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(myProject, path);
    myContextFolderField.setDockerfile(file);
    notifyContextFolderChanged();
  }

  /**
   * Text field in which empty text, or text resolving to the Dockerfile's parent folder, means
   * "use the default". That state is drawn in the disabled label colour and stored as null.
   */
  public static final class ContextFolderField extends TextFieldWithBrowseButton {
    private final Project myProject;
    /**
     * Parent directory of the current Dockerfile, or null when there is no Dockerfile.
     */
    private File myDefaultFolder;

    @SuppressWarnings("MagicConstant")
    private ContextFolderField(@NotNull Project project) {
      super();
      myProject = project;
      FileChooserDescriptor chooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
      addActionListener(new ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(
        DockerBundle.message("DockerFileAndContextFolderUI.ContextFolderField.dialogTitle"),
        DockerBundle.message("DockerFileAndContextFolderUI.ContextFolderField.dialogDescription"),
        this, myProject, chooserDescriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT) {
        @NotNull
        @Override
        protected String chosenFileToResultingText(@NotNull VirtualFile chosenFile) {
          // The chosen folder is written in the same project-aware form that transformToPath
          // produces, so choosing the default folder still counts as default.
          return DockerDeploymentConfiguration.ProjectAwareHelper.getPathToStore(myProject, chosenFile);
        }

        @Nullable
        @Override
        protected VirtualFile getInitialFile() {
          File context = getContextFolder();
          if (context == null) return null;
          String candidatePath = FileUtil.toSystemIndependentName(context.getAbsolutePath());
          VirtualFile candidate = LocalFileSystem.getInstance().findFileByPath(expandPath(candidatePath));
          int pos;
          // Walks up the path until an existing folder is found. For example, /a/b/c missing leads
          // to /a/b, then /a. The loop stops when the last '/' is at index 0 or absent, so the
          // root itself is never tried.
          while (candidate == null && !candidatePath.isEmpty()) {
            pos = candidatePath.lastIndexOf('/');
            if (pos <= 0) {
              break;
            }
            candidatePath = candidatePath.substring(0, pos);
            candidate = LocalFileSystem.getInstance().findFileByPath(candidatePath);
          }
          return candidate;
        }
      });

      installPathCompletion(chooserDescriptor);

      getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(@NotNull DocumentEvent e) {
          refreshColor();
        }
      });
    }

    public void resetUiFrom(@NotNull DockerDeploymentConfiguration configuration) {
      resetUiFrom(configuration.getSourceFilePath(), configuration.getContextFolderPath());
    }

    public void resetUiFrom(@Nullable String dockerFilePath, @Nullable String contextFolderPath) {
      // The default folder must be set first, because setContextFolderPath compares the stored
      // path against it.
      doSetDockerFile(DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(myProject, dockerFilePath));
      setContextFolderPath(contextFolderPath);
    }

    public void applyUiTo(@NotNull DockerDeploymentConfiguration configuration) {
      configuration.setContextFolderPath(getValueToApply());
    }

    @Nullable
    public String getValueToApply() {
      File asShown = getValueAsShown();
      // Text equal to the default is stored as null, so the configuration keeps following the
      // Dockerfile's folder instead of pinning today's value.
      return isDefaultValue(asShown) ? null : transformToPath(asShown);
    }

    public File getContextFolder() {
      return hasDefaultValue() ? myDefaultFolder : getValueAsShown();
    }

    public void setDockerfile(@Nullable File dockerFile) {
      // The state is captured before the default moves. A field that showed the old default is
      // rewritten to the new one, while custom text is left untouched.
      boolean wasDefault = hasDefaultValue();
      doSetDockerFile(dockerFile);
      if (wasDefault) {
        resetToDefault();
      }
      refreshColor();
    }

    private void setContextFolderPath(@Nullable String folderPath) {
      File newValue = transformToFile(folderPath);
      // Null, blank, or default paths all show the default folder's text rather than the raw
      // value.
      if (isDefaultValue(newValue)) {
        resetToDefault();
      }
      else {
        setText(folderPath);
      }
      refreshColor();
    }

    private void doSetDockerFile(@Nullable File dockerFile) {
      myDefaultFolder = dockerFile == null ? null : dockerFile.getParentFile();
    }

    private void resetToDefault() {
      // With no Dockerfile the default is shown as empty text, which isDefaultValue also treats as
      // default.
      String path = myDefaultFolder == null ? "" : transformToPath(myDefaultFolder);
      getTextField().setText(path);
    }

    private void refreshColor() {
      getTextField().setForeground(hasDefaultValue() ? UIUtil.getLabelDisabledForeground() : UIUtil.getLabelForeground());
    }

    private boolean hasDefaultValue() {
      return isDefaultValue(getValueAsShown());
    }

    private boolean isDefaultValue(@Nullable File file) {
      // Null, meaning empty text, always counts as default, even when myDefaultFolder is null.
      return file == null || FileUtil.filesEqual(file, myDefaultFolder);
    }

    @Nullable
    private File transformToFile(@Nullable String path) {
      return StringUtil.isEmptyOrSpaces(path)
        ? null
        : DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(myProject, path);
    }

    @Nullable
    String transformToPath(@Nullable File file) {
      return file == null ? null : DockerDeploymentConfiguration.ProjectAwareHelper.getPathToStore(myProject, file);
    }

    @Nullable
    private File getValueAsShown() {
      return transformToFile(getText());
    }
  }
}
