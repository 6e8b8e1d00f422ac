package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.ui.ContextHelpLabel;
import com.intellij.ui.OptionGroup;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.Function;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.PresentableEnumUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6CodeStyleImportsPanel {
  private final @NotNull Class<? extends JSCodeStyleSettings> mySettingsClass;
  private JPanel myWholePanel;
  private JPanel myGeneralPanel;
  private JPanel mySortOptionsPanel;

  protected ExpandableTextField myBlacklistImports;
  protected ComboBox<JSCodeStyleSettings.PathMappingOption> myPathMappingBox;
  protected JBCheckBox myMergeImports;

  protected JBCheckBox mySortMembers;

  protected JBCheckBox mySortModuleName;

  protected JBCheckBox myUseAbsolutePathJBCheckBox;
  protected JBCheckBox myUseNodeModulesResolutionImports;
  protected JBCheckBox myUseExplicitJSExtension;

  protected final JSApplicationSettings appSettings;

  public static @NotNull CodeStyleAbstractPanel getImportsCodeStylePanel(@NotNull CodeStyleSettings settings,
                                                                         @NotNull FileType type,
                                                                         @NotNull ES6CodeStyleImportsPanel panel) {
    final JPanel jPanel = panel.getPanel();
    return new CodeStyleAbstractPanel(settings) {
      @Override
      protected int getRightMargin() {
        return 0;
      }

      @Override
      protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
        return null;
      }

      @Override
      protected @NotNull FileType getFileType() {
        return type;
      }

      @Override
      protected String getPreviewText() {
        return null;
      }

      @Override
      public void apply(CodeStyleSettings settings) {
        panel.apply(settings);
      }

      @Override
      public boolean isModified(CodeStyleSettings settings) {
        return panel.isModified(settings);
      }

      @Override
      public JComponent getPanel() {
        return jPanel;
      }

      @Override
      protected void resetImpl(CodeStyleSettings settings) {
        panel.reset(settings);
      }

      @Override
      protected @NotNull @NlsContexts.TabTitle String getTabTitle() {
        return ApplicationBundle.message("title.imports");
      }
    };
  }

  public ES6CodeStyleImportsPanel(@NotNull Class<? extends JSCodeStyleSettings> settingsClass) {
    mySettingsClass = settingsClass;
    this.appSettings = JSApplicationSettings.getInstance();
    OptionGroup generalGroup = new OptionGroup();
    fillGeneralPanel(generalGroup);
    myGeneralPanel.add(generalGroup.createPanel(), BorderLayout.NORTH);

    final OptionGroup orderGroup = new OptionGroup();
    fillOrderPanel(orderGroup);
    mySortOptionsPanel.add(orderGroup.createPanel(), BorderLayout.NORTH);
  }

  protected void fillOrderPanel(@NotNull OptionGroup group) {
    mySortMembers = new JBCheckBox(JavaScriptBundle.message("js.import.options.sort.members"));
    mySortModuleName = new JBCheckBox(JavaScriptBundle.message("js.import.options.sort.module.name"));

    group.add(mySortMembers);
    group.add(mySortModuleName);
  }

  protected void fillGeneralPanel(@NotNull OptionGroup group){
    myMergeImports = new JBCheckBox(JavaScriptBundle.message("js.import.options.merge.import"));
    myUseAbsolutePathJBCheckBox = new JBCheckBox(getAbsolutePathCheckboxTitle());
    myUseNodeModulesResolutionImports = new JBCheckBox(JavaScriptBundle.message("js.import.options.use.node.resolution"));
    myUseExplicitJSExtension = new JBCheckBox(getExplicitExtensionOptionName());

    myPathMappingBox = PresentableEnumUtil.fill(new ComboBox<>(JBUIScale.scale(280)), JSCodeStyleSettings.PathMappingOption.class);

    group.add(myMergeImports);
    group.add(myUseAbsolutePathJBCheckBox);
    group.add(myUseNodeModulesResolutionImports);
    group.add(myUseExplicitJSExtension);

    Function<String, List<String>> parser = text -> Arrays.asList(text.split(","));
    Function<List<String>, String> joiner = list -> StringUtil.join(list, ",");
    myBlacklistImports = new ExpandableTextField(parser, joiner) {
      @Override
      public Dimension getPreferredSize() {
        return myPathMappingBox.getPreferredSize();
      }
    };

    FormBuilder builder = new FormBuilder();

    final ContextHelpLabel label = ContextHelpLabel.create(getPathsHelpText());
    final JPanel pathmappingBoxWithHelpLabel =
      FormBuilder.createFormBuilder()
        .addLabeledComponent(myPathMappingBox, wrapToWestComponent(label), false)
        .getPanel();
    builder.addLabeledComponent(getPathsComboBoxTitle(), pathmappingBoxWithHelpLabel);
    builder.addLabeledComponent(JavaScriptBundle.message("typescript.import.options.blacklist.title"), wrapToWestComponent(myBlacklistImports));

    final JPanel panel = builder.getPanel();
    panel.setBorder(JBUI.Borders.emptyLeft(5));
    group.add(panel);
  }

  protected @NotNull @NlsContexts.Tooltip String getPathsHelpText() {
    return JavaScriptBundle.message("es6.import.options.paths.help");
  }

  protected @NotNull @NlsContexts.Label String getPathsComboBoxTitle() {
    return JavaScriptBundle.message("es6.import.options.paths");
  }

  private static @NotNull JComponent wrapToWestComponent(@NotNull JComponent component) {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(component, BorderLayout.WEST);
    return panel;
  }

  protected @NotNull @NlsContexts.Checkbox String getExplicitExtensionOptionName() {
    return JavaScriptBundle.message("js.import.options.use.explicit.js.extension");
  }

  public JPanel getPanel() {
    final JPanel p = new JPanel(new BorderLayout());
    p.add(myWholePanel, BorderLayout.CENTER);
    return p;
  }

  public boolean isModified(@NotNull CodeStyleSettings commonSettings) {
    final JSApplicationSettings appSettings = JSApplicationSettings.getInstance();
    JSCodeStyleSettings jsSettings = getCustomJSSettings(commonSettings);
    return
      getMergeImports(appSettings, jsSettings) != myMergeImports.isSelected() ||
      getUseAbsolutePath(jsSettings) != myUseAbsolutePathJBCheckBox.isSelected() ||
      getUseNodeModulesResolution(jsSettings) != myUseNodeModulesResolutionImports.isSelected() ||
      jsSettings.IMPORT_SORT_MEMBERS != mySortMembers.isSelected() ||
      jsSettings.IMPORT_SORT_MODULE_NAME != mySortModuleName.isSelected() ||
      jsSettings.USE_PATH_MAPPING != myPathMappingBox.getSelectedItem() ||
      jsSettings.isUseExplicitJSExtension() != getUseExplicitJSExtensionCheckboxValue()
      || !StringUtil.equals(getBannedListString(jsSettings), myBlacklistImports.getText())
      ;
  }

  public void apply(@NotNull CodeStyleSettings commonSettings) {
    final JSApplicationSettings appSettings = JSApplicationSettings.getInstance();
    final JSCodeStyleSettings jsSettings = getCustomJSSettings(commonSettings);

    applyUseNodeModulesResolution(jsSettings, myUseNodeModulesResolutionImports.isSelected());
    applyUseAbsolutePath(jsSettings, myUseAbsolutePathJBCheckBox.isSelected());
    applyMergeImports(appSettings, jsSettings, myMergeImports.isSelected());
    jsSettings.setUseExplicitJSExtension(getUseExplicitJSExtensionCheckboxValue());
    jsSettings.IMPORT_SORT_MEMBERS = mySortMembers.isSelected();
    jsSettings.IMPORT_SORT_MODULE_NAME = mySortModuleName.isSelected();
    final Object selectedItem = myPathMappingBox.getSelectedItem();
    if (selectedItem instanceof JSCodeStyleSettings.PathMappingOption) {
      jsSettings.USE_PATH_MAPPING = (JSCodeStyleSettings.PathMappingOption)selectedItem;
    }
    applyBlacklist(jsSettings, myBlacklistImports.getText());
  }

  protected boolean getUseExplicitJSExtensionCheckboxValue() {
    return myUseExplicitJSExtension.isSelected();
  }

  protected void setUseExplicitJSExtensionCheckboxValue(final boolean useExplicitJSExtension) {
    myUseExplicitJSExtension.setSelected(useExplicitJSExtension);
  }

  public void reset(@NotNull CodeStyleSettings commonSettings){
    final JSApplicationSettings appSettings = JSApplicationSettings.getInstance();
    final JSCodeStyleSettings jsSettings = getCustomJSSettings(commonSettings);
    myUseNodeModulesResolutionImports.setSelected(getUseNodeModulesResolution(jsSettings));
    myUseAbsolutePathJBCheckBox.setSelected(getUseAbsolutePath(jsSettings));
    myMergeImports.setSelected(getMergeImports(appSettings, jsSettings));
    mySortMembers.setSelected(jsSettings.IMPORT_SORT_MEMBERS);
    mySortModuleName.setSelected(jsSettings.IMPORT_SORT_MODULE_NAME);
    myBlacklistImports.setText(getBannedListString(jsSettings));
    myPathMappingBox.setSelectedItem(jsSettings.USE_PATH_MAPPING);
    setUseExplicitJSExtensionCheckboxValue(jsSettings.isUseExplicitJSExtension());
  }

  private static void applyMergeImports(@NotNull JSApplicationSettings appSettings,
                                        @NotNull JSCodeStyleSettings jsSettings,
                                        boolean value) {
    if (appSettings.isMergeImports() == value) {
      jsSettings.IMPORT_MERGE_MEMBERS = JSCodeStyleSettings.BooleanWithGlobalOption.GLOBAL;
    }
    else {
      jsSettings.IMPORT_MERGE_MEMBERS = value ? JSCodeStyleSettings.BooleanWithGlobalOption.TRUE : JSCodeStyleSettings.BooleanWithGlobalOption.FALSE;
    }
  }

  protected @NotNull @NlsContexts.Checkbox String getAbsolutePathCheckboxTitle() {
    return JavaScriptBundle.message("javascript.import.options.use.resource.root");
  }

  private static boolean getMergeImports(@NotNull JSApplicationSettings appSettings,
                                         @NotNull JSCodeStyleSettings jsSettings) {
    final JSCodeStyleSettings.BooleanWithGlobalOption value = jsSettings.IMPORT_MERGE_MEMBERS;
    return value == JSCodeStyleSettings.BooleanWithGlobalOption.GLOBAL
           ? appSettings.isMergeImports()
           : value == JSCodeStyleSettings.BooleanWithGlobalOption.TRUE;
  }

  protected @NotNull JSCodeStyleSettings getCustomJSSettings(@NotNull CodeStyleSettings settings) {
    return settings.getCustomSettings(mySettingsClass);
  }

  private boolean getUseAbsolutePath(@NotNull JSCodeStyleSettings settings) {
    final JSCodeStyleSettings.BooleanWithGlobalOption value = settings.IMPORT_PREFER_ABSOLUTE_PATH;
    return value == JSCodeStyleSettings.BooleanWithGlobalOption.GLOBAL ? appSettings.isUseAbsoluteConfigPath()
                                                                       : value == JSCodeStyleSettings.BooleanWithGlobalOption.TRUE;
  }

  private void applyUseAbsolutePath(@NotNull JSCodeStyleSettings settings, boolean value) {
    if (appSettings.isUseAbsoluteConfigPath() == value) {
      settings.IMPORT_PREFER_ABSOLUTE_PATH = JSCodeStyleSettings.BooleanWithGlobalOption.GLOBAL;
    }
    else {
      settings.IMPORT_PREFER_ABSOLUTE_PATH = value ? JSCodeStyleSettings.BooleanWithGlobalOption.TRUE : JSCodeStyleSettings.BooleanWithGlobalOption.FALSE;
    }
  }

  protected boolean getUseNodeModulesResolution(@NotNull JSCodeStyleSettings settings) {
    return settings.IMPORT_USE_NODE_RESOLUTION == JSCodeStyleSettings.BooleanWithGlobalOption.TRUE;
  }

  protected void applyUseNodeModulesResolution(@NotNull JSCodeStyleSettings settings, boolean value) {
    settings.IMPORT_USE_NODE_RESOLUTION = value ? JSCodeStyleSettings.BooleanWithGlobalOption.TRUE : JSCodeStyleSettings.BooleanWithGlobalOption.FALSE;
  }

  protected static String getBannedListString(@NotNull JSCodeStyleSettings settings) {
    return settings.BLACKLIST_IMPORTS;
  }

  protected static void applyBlacklist(@NotNull JSCodeStyleSettings settings, @Nullable String text) {
    settings.BLACKLIST_IMPORTS = StringUtil.notNullize(StringUtil.trim(text));
  }

  {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
    $$$setupUI$$$();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myWholePanel = new JPanel();
    myWholePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
    final JScrollPane scrollPane1 = new JBScrollPane();
    myWholePanel.add(scrollPane1,
                     new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), -1, -1));
    scrollPane1.setViewportView(panel1);
    myGeneralPanel = new JPanel();
    myGeneralPanel.setLayout(new BorderLayout(-1, -1));
    panel1.add(myGeneralPanel,
               new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    mySortOptionsPanel = new JPanel();
    mySortOptionsPanel.setLayout(new BorderLayout(-1, -1));
    panel1.add(mySortOptionsPanel,
               new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
    panel1.add(spacer1,
               new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                   null, null, null));
    final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
    panel1.add(spacer2,
               new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                   1, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myWholePanel;
  }
}
