// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.application.options.codeStyle.OptionTableWithPreviewPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

/** A language's code style page with its tabs: each tab applies, resets and compares its own options. */
public class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final Language myLanguage;
  private final CodeStyleSettings myCurrentSettings;
  private final CodeStyleSettings myModelSettings;
  private List<CodeStyleAbstractPanel> myTabs;
  private JTabbedPane myTabbedPane;

  protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(settings);
    myLanguage = language;
    myCurrentSettings = currentSettings;
    myModelSettings = settings;
  }

  public Language getDefaultLanguage() {
    return myLanguage;
  }

  protected CodeStyleSettings getCurrentSettings() {
    return myCurrentSettings;
  }

  /** The settings copy that the page edits. */
  protected CodeStyleSettings getModelSettings() {
    return myModelSettings;
  }

  /** Makes the page's tabs (the stand-in's page has none of its own). */
  protected void initTabs(CodeStyleSettings settings) {
  }

  protected void addTab(CodeStyleAbstractPanel tab) {
    myTabs.add(tab);
    myTabbedPane.addTab(tab.getTabTitle(), tab.getPanel());
  }

  private List<CodeStyleAbstractPanel> tabs() {
    if (myTabs == null) {
      myTabs = new ArrayList<>();
      myTabbedPane = new JTabbedPane();
      initTabs(myModelSettings);
    }
    return myTabs;
  }

  /** Copies another language's settings into this page's language (Set From). */
  protected void applyLanguageSettings(Language lang, CodeStyleSettings rootSettings, CodeStyleSettings targetSettings) {
  }

  @Override
  protected PsiFile createFileFromText(Project project, String text) {
    return PsiFileFactory.getInstance(project).createFileFromText("preview", myLanguage, text);
  }

  @Override
  public JComponent getPanel() {
    tabs();
    return myTabbedPane;
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : tabs()) tab.apply(settings);
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : tabs()) if (tab.isModified(settings)) return true;
    return false;
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : tabs()) tab.resetImpl(settings);
  }

  /** The indent tab over an indent options editor. */
  protected class MyIndentOptionsWrapper extends CodeStyleAbstractPanel {
    private final IndentOptionsEditor myEditor;

    protected MyIndentOptionsWrapper(CodeStyleSettings settings, IndentOptionsEditor editor) {
      super(settings);
      myEditor = editor;
    }

    protected CommonCodeStyleSettings.IndentOptions getIndentOptions(CodeStyleSettings settings) {
      return settings.getCommonSettings(myLanguage).getIndentOptions();
    }

    @Override
    protected String getTabTitle() {
      return "Tabs and Indents";
    }

    @Override
    public void apply(CodeStyleSettings settings) {
      myEditor.apply(settings, getIndentOptions(settings));
    }

    @Override
    public boolean isModified(CodeStyleSettings settings) {
      return myEditor.isModified(settings, getIndentOptions(settings));
    }

    @Override
    protected void resetImpl(CodeStyleSettings settings) {
      myEditor.reset(settings, getIndentOptions(settings));
    }

    @Override
    public JComponent getPanel() {
      // Gives only the editor's panel, while the platform's indent tab also shows a preview of
      // sample code beside it.
      return myEditor.createPanel();
    }
  }

  /** The wrapping tab: the language's standard wrapping options in a table. */
  protected class MyWrappingAndBracesPanel extends OptionTableWithPreviewPanel {
    public MyWrappingAndBracesPanel(CodeStyleSettings settings) {
      super(settings);
      init();
    }

    @Override
    public Language getDefaultLanguage() {
      return myLanguage;
    }

    @Override
    protected String getTabTitle() {
      return "Wrapping and Braces";
    }
  }
}
