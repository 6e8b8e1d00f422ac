/*
 * Builds the JavaScript settings form. The top row holds a label, the language-level combo with a
 * browse button that opens the per-file dialect mapping dialog, and an HTML description. Below it
 * come the Flow settings panel, a link to code completion settings and a vertical filler. Changing
 * the combo, or calling setLanguageLevel, runs updateLanguageDependentViews, which shows the Flow
 * panel and picks the description text. The combo field is package-visible so that
 * JSRootConfigurable can open its popup from a settings search.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.application.options.CodeCompletionOptions;
import com.intellij.ide.DataManager;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectsMappings;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ex.Settings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.webcore.libraries.ui.PerFileMappingsDialogWrapper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRootConfigurationPanel {
  JPanel myMainPanel;
  /**
   * Wraps the combo with a browse button whose action opens the dialect mapping dialog.
   */
  ComponentWithBrowseButton<JComboBox<JSLanguageLevel>> myJSLanguageComponent;
  JComboBox<JSLanguageLevel> myJSLanguageVersion;
  private final JEditorPane myDescription;
  @NotNull
  private final FlowJSConfigurationPanel myFlowSettings;
  @NotNull
  private final Project myProject;

  public JSRootConfigurationPanel(@NotNull Project project) {
    myProject = project;
    JLabel jsLanguageVersionLabel = new JLabel(JavaScriptBundle.message("js.language.version.label"));
    myJSLanguageVersion = new ComboBox<>(new JSLanguageVersionModel());
    // Every change of the combo selection refreshes the Flow panel visibility and the description.
    myJSLanguageVersion.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateLanguageDependentViews(myProject);
      }
    });
    myJSLanguageComponent = new ComponentWithBrowseButton<>(myJSLanguageVersion, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        showJSDialectMappingsDialog(myProject);
      }
    });
    jsLanguageVersionLabel.setLabelFor(myJSLanguageVersion);

    myDescription = SwingHelper.createHtmlViewer(true, null, null, null);

    GridBagLayout layout = new GridBagLayout();
    JPanel languageChooser = new JPanel(layout);
    GridBagConstraints c = new GridBagConstraints();
    // Label and combo get a 10-pixel right inset, and the description takes all remaining width
    // through weightx 1.0 and horizontal fill.
    c.insets = JBUI.insetsRight(10);
    languageChooser.add(jsLanguageVersionLabel, c);
    c = new GridBagConstraints();
    c.insets = JBUI.insetsRight(10);
    languageChooser.add(myJSLanguageComponent, c);
    c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    languageChooser.add(myDescription, c);

    myFlowSettings = new FlowJSConfigurationPanel(project);

    createCompletionSettingsHyperlink();
    // Rows are 8 pixels apart; the empty filler panel takes the spare height so the controls stay
    // at the top.
    myMainPanel = FormBuilder.createFormBuilder()
      .setVerticalGap(8)
      .addComponent(languageChooser)
      .addComponent(myFlowSettings.getPanel())
      .addVerticalGap(2)
      .addComponent(createCompletionSettingsHyperlink())
      .addComponentFillVertically(new JPanel(), 0)
      .getPanel();
  }

  /**
   * On click, finds the Settings dialog through the label's data context and does nothing when
   * there is none. It selects the completion page only if the configurable found under that id is
   * CodeCompletionOptions.
   */
  private static JComponent createCompletionSettingsHyperlink() {
    HyperlinkLabel hyperlinkLabel = new HyperlinkLabel(JavaScriptBundle.message("configure.code.completion.settings"));
    hyperlinkLabel.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      public void hyperlinkActivated(HyperlinkEvent e) {
        DataContext dataContext = DataManager.getInstance().getDataContext(hyperlinkLabel);
        Settings settings = Settings.KEY.getData(dataContext);
        if (settings == null) return;
        Configurable configurable = settings.find("editor.preferences.completion");
        if (configurable instanceof CodeCompletionOptions) {
          settings.select(configurable);
        }
      }
    });

    return hyperlinkLabel;
  }

  public JPanel getPanel() {
    return myMainPanel;
  }

  @NotNull
  public JSLanguageLevel getLanguageLevel() {

    // The cast relies on the combo model holding JSLanguageLevel items.
    return (JSLanguageLevel)myJSLanguageVersion.getModel().getSelectedItem();
  }

  /**
   * Sets the selection on the model and then refreshes the dependent views directly.
   */
  public void setLanguageLevel(@NotNull JSLanguageLevel level) {
    myJSLanguageVersion.getModel().setSelectedItem(level);
    updateLanguageDependentViews(myProject);
  }

  /**
   * A null level stands for per-file customizations: a fixed label is shown in the disabled colour
   * instead of a level description.
   */
  private void updateDescription(@Nullable JSLanguageLevel level) {
    String descriptionText = level != null ? level.getDescription() : JavaScriptBundle.message("js.dialects.customized.label");
    SwingHelper.setHtml(myDescription, descriptionText, level != null ? UIUtil.getLabelForeground() : UIUtil.getLabelDisabledForeground());
  }

  @NotNull
  public FlowJSConfigurationPanel getFlowPanel() {
    return myFlowSettings;
  }

  private void showJSDialectMappingsDialog(Project project) {
    // The mapping configurable receives this panel, so the dialog can work with the same form that
    // opened it.
    final JSDialectMappingsConfigurable configurable = new JSDialectMappingsConfigurable(this, project);
    final DialogWrapper dialog = new PerFileMappingsDialogWrapper(myMainPanel, configurable);
    dialog.setTitle(JavaScriptBundle.message("js.dialect.settings.dialog.title"));
    dialog.show();
  }

  /**
   * Example: with ES6 selected and one file mapped to the Flow id, the Flow panel is shown and the
   * description switches to the customized label. With no mappings and Flow selected, Flow's own
   * description is shown.
   */
  void updateLanguageDependentViews(@NotNull Project project) {
    JSLanguageVersionModel versionModel = (JSLanguageVersionModel)myJSLanguageVersion.getModel();
    JSLanguageLevel selectedLanguage = versionModel.getSelectedItem();
    Collection<String> dialects = JSDialectsMappings.getInstance(project).getMappings().values();
    // Flow options appear if Flow is the project level or any per-file mapping names Flow.
    boolean showFlow = selectedLanguage == JSLanguageLevel.FLOW || dialects.contains(JSLanguageLevel.FLOW.getId());
    myFlowSettings.getPanel().setVisible(showFlow);
    updateDescription(dialects.isEmpty() ? selectedLanguage : null);
  }
}
