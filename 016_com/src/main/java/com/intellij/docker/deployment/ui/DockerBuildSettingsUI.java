/*
 * Builds a two-column grid of labelled build fields and moves values between them and a
 * DockerDeploymentConfiguration. resetEditorFrom and applyEditorTo read and write the same fields,
 * with the Dockerfile and context folder handled by the shared file UI. prepareBuildCliBuilder
 * turns the current field values, not the saved configuration, into a docker build command line:
 * the file and context first, then one -t per tag, one --build-arg per pair and the free-form
 * options last.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.cli.DockerBuildCliBuilder;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The build rows of the Dockerfile page: the Dockerfile and its context folder, the image tags, the build arguments
 * and the other {@code docker build} options.
 */
class DockerBuildSettingsUI {
  private final DockerFileAndContextFolderUI myFileUI;
  private final JTextField myImageTagField = new JTextField();
  private final DockerEnvVarsField myBuildArgsField;
  private final JTextField myBuildOptionsField = new JTextField();
  /**
   * GridLayout(0, 2) allows any number of rows and two columns, so each addRow call fills one
   * label cell and one field cell.
   */
  private final JPanel myMainPanel = new JPanel(new GridLayout(0, 2));

  DockerBuildSettingsUI(@NotNull Project project) {
    myFileUI = new DockerFileAndContextFolderUI(project);
    myBuildArgsField = new DockerEnvVarsField(DockerBundle.message("DockerBuildSettingsUI.build.args.text"),
                                              DockerBundle.message("DockerBuildSettingsUI.build.args.empty"));
    addRow(DockerBundle.message("DockerBuildSettingsUI.dockerfile.text"), myFileUI.getSourcePathCombo());
    addRow(DockerBundle.message("DockerBuildSettingsUI.context.folder.text"), myFileUI.getContextFolderField());
    addRow(DockerBundle.message("DockerBuildSettingsUI.image.tag.text"), myImageTagField);
    addRow(DockerBundle.message("DockerBuildSettingsUI.build.args.text"), myBuildArgsField);
    addRow(DockerBundle.message("DockerBuildSettingsUI.build.options.text"), myBuildOptionsField);
  }

  /**
   * Labels and fields must be added in pairs, because GridLayout fills cells left to right and top
   * to bottom.
   */
  private void addRow(String label, java.awt.Component field) {
    myMainPanel.add(new JLabel(label));
    myMainPanel.add(field);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public void setContextFolderListener(DockerFileAndContextFolderUI.ContextFolderListener listener) {
    myFileUI.setContextFolderListener(listener);
  }

  public void resetEditorFrom(@NotNull DockerDeploymentConfiguration configuration) {
    myFileUI.resetUIFrom(configuration);
    myImageTagField.setText(configuration.getAllImageTagsJoined());
    myBuildArgsField.setEnvVars(configuration.getBuildArgs());
    myBuildOptionsField.setText(configuration.getBuildCliOptions());
  }

  public void applyEditorTo(@NotNull DockerDeploymentConfiguration configuration) throws ConfigurationException {
    myFileUI.applyUITo(configuration);
    configuration.setAllImageTagsJoined(myImageTagField.getText());
    configuration.setBuildArgs(myBuildArgsField.getEnvVars());
    // nullize with trimming stores blank or whitespace-only options as null rather than as an
    // empty string.
    configuration.setBuildCliOptions(StringUtil.nullize(myBuildOptionsField.getText(), true));
  }

  /** The first of the image's tags, or the empty text when none is given. */
  public String getNotEmptyImageTag() {
    // Splits on runs of whitespace and commas: ",web:1 web:latest" gives ["", "web:1",
    // "web:latest"], so the loop skips the empty piece and returns "web:1"; a blank field splits
    // to one empty string and falls through to "".
    String[] tags = StringUtil.notNullize(myImageTagField.getText()).trim().split("(\\s|,)+");
    for (String tag : tags) {
      if (!tag.isEmpty()) return tag;
    }
    return "";
  }

  public DockerBuildCliBuilder prepareBuildCliBuilder() {
    // With no context folder chosen, the builder receives null for the context path.
    java.io.File contextFolder = myFileUI.getContextFolderField().getContextFolder();
    DockerBuildCliBuilder builder = new DockerBuildCliBuilder(myFileUI.getSourcePathCombo().getValueToApply(),
                                                              contextFolder == null ? null : contextFolder.getPath());
    // Uses the same splitting as getNotEmptyImageTag, so "a, b" adds "-t a" and then "-t b".
    for (String tag : StringUtil.notNullize(myImageTagField.getText()).trim().split("(\\s|,)+")) {
      if (!tag.isEmpty()) builder.addOption("-t", tag);
    }
    // Each name and value pair becomes one "--build-arg NAME=value" option.
    myBuildArgsField.getPairs().forEach((name, value) -> builder.addOption("--build-arg", name + "=" + value));
    // The free-form options are appended last as raw text; any parsing of them is left to
    // addOptions.
    return builder.addOptions(myBuildOptionsField.getText());
  }
}
