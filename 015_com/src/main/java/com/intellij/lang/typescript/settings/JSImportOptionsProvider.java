/*
 * Builds the JavaScript/TypeScript part of the auto-import settings page and keeps its five
 * checkboxes in step with JSApplicationSettings. The constructor lays out a one-column grid in
 * this order: the ES6 checkbox, a code-style link, the TypeScript checkbox, a second link, and
 * then an indented panel holding three TypeScript sub-options. That panel is enabled only while
 * the TypeScript checkbox is ticked. The settings framework calls reset to load values, isModified
 * to compare them and apply to write them back. The three sub-options are read and written per
 * project, while the two top-level flags take no project.
 */
package com.intellij.lang.typescript.settings;

import com.intellij.application.options.editor.AutoImportOptionsProvider;
import com.intellij.ide.DataManager;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ex.Settings;
import com.intellij.openapi.project.Project;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.javascript.JavaScriptBundle.message;

public class JSImportOptionsProvider implements AutoImportOptionsProvider {
  private final Project myProject;

  private final JBCheckBox myAddTSImportsOnCompletion;
  private final JBCheckBox myShowTypeScriptPopup;
  private final JBCheckBox myAddTypeScriptImports;
  private final JBCheckBox myAddTypeScriptOnTheFly;
  private final JBCheckBox myAddES6Imports;
  private final JPanel myPanel;
  private final JPanel myTSAdditionalSettings;

  public JSImportOptionsProvider(Project project) {
    myProject = project;
    // Five rows and one column, with zero insets, no horizontal gap and a 2-pixel vertical gap;
    // the components added below fill rows 0 to 4 exactly.
    myPanel = new JPanel(new GridLayoutManager(5, 1, JBUI.insets(0), 0, 2));
    myPanel.setBorder(IdeBorderFactory.createTitledBorder(message("es6.auto.import.options.title")));

    myAddES6Imports = new JBCheckBox(message("es6.auto.import.options.completion.add.imports"));

    myAddTypeScriptImports = new JBCheckBox(message("typescript.auto.import.options.add.imports"));
    // Every change to the TypeScript checkbox re-enables or disables the nested sub-option panel,
    // so the sub-options can't be edited while TypeScript auto-import is off.
    myAddTypeScriptImports.addChangeListener(el -> refreshAdditionalPanel());

    myAddTSImportsOnCompletion = new JBCheckBox(message("typescript.auto.import.options.add.on.code.completion"));
    // The sub-option checkboxes drop their default border, so their indentation comes only from
    // the emptyLeft(25) border of their enclosing panel.
    myAddTSImportsOnCompletion.setBorder(JBUI.Borders.empty());

    myAddTypeScriptOnTheFly = new JBCheckBox(message("typescript.auto.import.options.add.imports.on.the.fly"));
    myAddTypeScriptOnTheFly.setBorder(JBUI.Borders.empty());

    myShowTypeScriptPopup = new JBCheckBox(message("typescript.auto.import.options.show.popup"));
    myShowTypeScriptPopup.setBorder(JBUI.Borders.empty());

    myPanel.add(myAddES6Imports, createConstraints(0));
    myPanel.add(createLinkComponent("JavaScript"), createConstraints(1));
    myPanel.add(myAddTypeScriptImports, createConstraints(2));
    myPanel.add(createLinkComponent("TypeScript"), createConstraints(3));

    // The three sub-options go in their own panel so that refreshAdditionalPanel can enable or
    // disable them together with one recursive call.
    FormBuilder additionalSettings = FormBuilder.createFormBuilder();
    additionalSettings.addComponent(myAddTSImportsOnCompletion);
    additionalSettings.addComponent(myShowTypeScriptPopup);
    additionalSettings.addComponent(myAddTypeScriptOnTheFly);
    myTSAdditionalSettings = additionalSettings.getPanel();
    myTSAdditionalSettings.setBorder(JBUI.Borders.emptyLeft(25));
    myPanel.add(myTSAdditionalSettings, createConstraints(4));
  }

  /**
   * Creates a small-style hyperlink label that opens a code-style page when clicked. It takes the
   * Settings dialog from the data context of the focused component and selects the page whose id
   * is "preferences.sourceCode." followed by name, for example
   * "preferences.sourceCode.TypeScript". If there is no data context, or it holds no Settings, the
   * click does nothing.
   */
  @NotNull
  private static HyperlinkLabel createLinkComponent(@NotNull final String name) {
    HyperlinkLabel component = new HyperlinkLabel();

    component.setHyperlinkText(message("import.options.find.more.configuration.options"),
                               message("import.options.find.more.configuration.options.code.style"),
                               "");
    component.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent e) {
        DataContext dataContext = DataManager.getInstance().getDataContextFromFocus().getResult();
        if (dataContext != null) {
          Settings settings = Settings.KEY.getData(dataContext);
          if (settings != null) {
            Configurable configurable = settings.find("preferences.sourceCode." + name);
            settings.select(configurable);
          }
        }
      }
    });
    UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, component);
    return component;
  }

  /**
   * Places a component in the given row and the default column 0. It is anchored to the top-left
   * of its cell instead of the default centre anchor.
   */
  @NotNull
  public GridConstraints createConstraints(int row) {
    GridConstraints result = new GridConstraints();
    result.setRow(row);
    result.setAnchor(GridConstraints.ANCHOR_NORTHWEST);
    return result;
  }

  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    JSApplicationSettings settings = JSApplicationSettings.getInstance();
    return settings.isUseTypeScriptAutoImport() != myAddTypeScriptImports.isSelected()
           || settings.isUseJavaScriptAutoImport() != myAddES6Imports.isSelected()
           || settings.hasTSUnambiguousImportsOnTheFly(myProject) != myAddTypeScriptOnTheFly.isSelected()
           || settings.showTSImportPopup(myProject) != myShowTypeScriptPopup.isSelected()
           || settings.hasTSImportCompletion(myProject) != myAddTSImportsOnCompletion.isSelected();
  }

  @Override
  public void apply() throws ConfigurationException {
    JSApplicationSettings settings = JSApplicationSettings.getInstance();
    settings.setUseTypeScriptAutoImport(myAddTypeScriptImports.isSelected());
    settings.setUseJavaScriptAutoImport(myAddES6Imports.isSelected());
    settings.setTSAddUnambiguousImportsOnTheFly(myProject, myAddTypeScriptOnTheFly.isSelected());
    settings.setTSImportCompletion(myProject, myAddTSImportsOnCompletion.isSelected());
    settings.setShowTSImportPopup(myProject, myShowTypeScriptPopup.isSelected());
  }

  @Override
  public void reset() {
    JSApplicationSettings settings = JSApplicationSettings.getInstance();
    myAddTypeScriptImports.setSelected(settings.isUseTypeScriptAutoImport());
    myAddES6Imports.setSelected(settings.isUseJavaScriptAutoImport());
    myAddTypeScriptOnTheFly.setSelected(settings.hasTSUnambiguousImportsOnTheFly(myProject));
    myAddTSImportsOnCompletion.setSelected(settings.hasTSImportCompletion(myProject));
    myShowTypeScriptPopup.setSelected(settings.showTSImportPopup(myProject));
    // setSelected notifies the change listener only when a value actually changes, so the panel's
    // enabled state is refreshed here explicitly to match the loaded TypeScript flag.
    refreshAdditionalPanel();
  }

  private void refreshAdditionalPanel() {
    // The last argument applies the enabled state recursively to every checkbox inside the
    // sub-option panel.
    UIUtil.setEnabled(myTSAdditionalSettings, myAddTypeScriptImports.isSelected(), true);
  }
}
