/*
 * A wizard step that builds one radio button per Scenario constant, in declaration order, in a
 * vertical panel and a single button group. doInit selects the model's scenario and commit writes
 * the current choice back. The choice also drives the wizard's route: no-server and local-server
 * go to their file chooser steps, and every other scenario goes to the local path step.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.util.EnumMap;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/** The first step: where the project's files come from (a folder here, a local server, a mounted folder, FTP or SFTP). */
public class ChooseScenarioStep extends BaseStep {
  public static final Object ID = ChooseScenarioStep.class;

  private final JPanel myContentPane = new JPanel();
  /**
   * EnumMap iterates in the enum's declaration order, so selected() checks the buttons in that
   * order.
   */
  private final Map<CreateProjectModel.Scenario, JRadioButton> myButtons = new EnumMap<>(CreateProjectModel.Scenario.class);

  public ChooseScenarioStep(CreateProjectModel model) {
    super(WDBundle.message("create.web.project.choose.scenario.step.title"), model);
    myContentPane.setLayout(new BoxLayout(myContentPane, BoxLayout.Y_AXIS));
    ButtonGroup group = new ButtonGroup();
    for (CreateProjectModel.Scenario scenario : CreateProjectModel.Scenario.values()) {
      // The label key is built from the constant's name, e.g.
      // "create.web.project.scenario.LocalServer", so renaming a constant needs a matching bundle
      // key.
      JRadioButton button = new JRadioButton(WDBundle.message("create.web.project.scenario." + scenario.name()));
      button.addActionListener(e -> fireStateChanged());
      group.add(button);
      myContentPane.add(button);
      myButtons.put(scenario, button);
    }
  }

  @Override
  public @NotNull Object getStepId() {
    return ID;
  }

  @Override
  public Object getNextStepId() {
    switch (selected()) {
      case NoServer: return FileChooserStep.ID_NO_SERVER;
      case LocalServer: return FileChooserStep.ID_LOCAL_SERVER;
      // Both MountedServer and FtpSftpServer take this branch.
      default: return SpecifyLocalPathStep.ID;
    }
  }

  @Override
  public Object getPreviousStepId() {
    // Null marks the first step, so there is no way back from here.
    return null;
  }

  @Override
  public void commit(AbstractWizardStepEx.CommitType commitType) {
    // Writes the choice on every commit type.
    myModel.scenario = selected();
  }

  @Override
  public JComponent getInnerComponent() {
    return myContentPane;
  }

  @Override
  public void doInit() {
    // The map holds every constant, so this finds a button for any non-null scenario in the model.
    myButtons.get(myModel.scenario).setSelected(true);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myButtons.get(selected());
  }

  private CreateProjectModel.Scenario selected() {
    for (Map.Entry<CreateProjectModel.Scenario, JRadioButton> entry : myButtons.entrySet()) {
      if (entry.getValue().isSelected()) return entry.getKey();
    }
    // If no button is selected yet, for example before doInit has run, the model's scenario stands
    // in.
    return myModel.scenario;
  }

  @Override
  protected @NotNull String getSummaryText() {
    return WDBundle.message("create.web.project.choose.scenario.step.summary");
  }
}
