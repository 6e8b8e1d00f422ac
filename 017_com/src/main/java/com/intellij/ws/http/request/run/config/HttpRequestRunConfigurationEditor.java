/*
 * Binds an HTTP request run configuration's settings to a Swing form with four fields: file path,
 * run type, request index and environment. resetEditorFrom copies the settings into the fields.
 * applyEditorTo copies them back in the same order. createEditor lays out the same field objects
 * in one column. The fields are built once with the editor, and all three methods share them.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NotNull;

/**
 * The form of an HTTP request run configuration: its file, what to run of it, and the environment.
 */
public class HttpRequestRunConfigurationEditor extends SettingsEditor<HttpRequestRunConfiguration> {
  private final Project myProject;
  private final JTextField myFilePath = new JTextField();
  private final JComboBox<HttpRequestRunType> myRunType = new JComboBox<>(HttpRequestRunType.values());
  /**
   * The request index counts from 1. It starts at 1, steps by 1, and has a minimum of 1, so
   * spinning cannot go below the first request.
   */
  private final JSpinner myIndex = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
  private final JTextField myEnvironment = new JTextField();

  public HttpRequestRunConfigurationEditor(@NotNull Project project) {
    myProject = project;
  }

  @Override
  protected void resetEditorFrom(@NotNull HttpRequestRunConfiguration configuration) {
    HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
    myFilePath.setText(settings.getFilePath());
    // The combo box holds every HttpRequestRunType value, so any run type stored in the settings
    // can be selected.
    myRunType.setSelectedItem(settings.getRunType());
    myIndex.setValue(settings.getIndex());
    myEnvironment.setText(settings.getEnvironment());
  }

  @Override
  protected void applyEditorTo(@NotNull HttpRequestRunConfiguration configuration) {
    HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
    settings.setFilePath(myFilePath.getText());
    settings.setRunType((HttpRequestRunType)myRunType.getSelectedItem());
    // The spinner's number model holds Integer values, so this cast matches what getValue returns
    // before it unboxes into the settings' index.
    settings.setIndex((Integer)myIndex.getValue());
    settings.setEnvironment(myEnvironment.getText());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    JPanel panel = new JPanel();
    // Y_AXIS stacks each label directly above the field it names, in the order they are added
    // below.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel("File:"));
    panel.add(myFilePath);
    panel.add(new JLabel("Run:"));
    panel.add(myRunType);
    panel.add(new JLabel("Request #:"));
    panel.add(myIndex);
    panel.add(new JLabel("Environment:"));
    panel.add(myEnvironment);
    return panel;
  }
}
