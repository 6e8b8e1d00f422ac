/*
 * Editor for the per-runner settings of a local run by scripts. It stacks two ScriptPanels,
 * startup and then shutdown, above the checkbox for passing environment variables. Reset and apply
 * copy each panel to and from the matching ScriptInfo of a RunnerSpecificLocalConfigurationBit.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.openapi.options.SettingsEditor;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The startup and shutdown scripts of a local run by scripts: the default or one's own, with its parameters. */
public class RunnerSpecificLocalPanel extends SettingsEditor<ConfigurationPerRunnerSettings> {
  private final ScriptPanel myStartup = new ScriptPanel(J2EEBundle.message("label.run.configuration.startup.script"));
  private final ScriptPanel myShutdown = new ScriptPanel(J2EEBundle.message("label.run.configuration.shutdown.script"));
  private final JCheckBox myPassEnvironment = new JCheckBox(J2EEBundle.message("checkbox.pass.environment.variables"));

  @Override
  protected void resetEditorFrom(ConfigurationPerRunnerSettings settings) {
    // The settings must be a RunnerSpecificLocalConfigurationBit, otherwise the cast throws
    // ClassCastException. The same holds in applyEditorTo.
    RunnerSpecificLocalConfigurationBit bit = (RunnerSpecificLocalConfigurationBit)settings;
    myStartup.reset(bit.getStartupInfo());
    myShutdown.reset(bit.getShutdownInfo());
    myPassEnvironment.setSelected(bit.USE_ENV_VARIABLES);
  }

  @Override
  protected void applyEditorTo(ConfigurationPerRunnerSettings settings) {
    RunnerSpecificLocalConfigurationBit bit = (RunnerSpecificLocalConfigurationBit)settings;
    myStartup.apply(bit.getStartupInfo());
    myShutdown.apply(bit.getShutdownInfo());
    bit.USE_ENV_VARIABLES = myPassEnvironment.isSelected();
  }

  @Override
  protected JComponent createEditor() {
    JPanel panel = new JPanel();
    // BoxLayout on the Y axis stacks the parts top to bottom in the order they are added.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(myStartup);
    panel.add(myShutdown);
    panel.add(myPassEnvironment);
    return panel;
  }

  /**
   * Edits one ScriptInfo: whether to use the default script, the script path, its VM parameters
   * and its program parameters.
   */
  private static final class ScriptPanel extends JPanel {
    private final JCheckBox myUseDefault = new JCheckBox(J2EEBundle.message("checkbox.use.default"));
    private final JTextField myScript = new JTextField(30);
    private final JTextField myVmParameters = new JTextField(30);
    private final JTextField myProgramParameters = new JTextField(30);

    ScriptPanel(String title) {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(new JLabel(title));
      add(myUseDefault);
      add(myScript);
      add(myVmParameters);
      add(myProgramParameters);
    }

    void reset(ScriptInfo info) {
      myUseDefault.setSelected(info.USE_DEFAULT);
      // Without default information the checkbox cannot be changed, though it still shows the
      // saved flag.
      myUseDefault.setEnabled(info.infoIsAvailable());
      // While the default is in use, the field shows the default script instead of the saved
      // SCRIPT.
      myScript.setText(info.USE_DEFAULT ? info.getDefaultScript() : info.SCRIPT);
      myVmParameters.setText(info.VM_PARAMETERS);
      myProgramParameters.setText(info.PROGRAM_PARAMETERS);
    }

    void apply(ScriptInfo info) {
      // The default is kept only while default information is available. A checkbox that stays
      // ticked but disabled therefore saves false.
      info.USE_DEFAULT = myUseDefault.isSelected() && info.infoIsAvailable();
      // SCRIPT is left alone while the default is used. This keeps the user's own path, even
      // though the field showed the default script.
      if (!info.USE_DEFAULT) info.SCRIPT = myScript.getText();
      info.VM_PARAMETERS = myVmParameters.getText();
      info.PROGRAM_PARAMETERS = myProgramParameters.getText();
    }
  }
}
