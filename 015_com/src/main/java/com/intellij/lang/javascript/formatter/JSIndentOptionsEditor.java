/*
 * Extends the shared smart-indent options panel with two checkboxes for indenting chained method
 * calls. Their values are stored in the JSCodeStyleSettings class chosen for the dialect given to
 * the constructor. reset, isModified and apply each call the parent first, then handle the two
 * extra fields. The group-indent box is enabled only while the chained-calls box is selected, and
 * this is kept in sync both on reset and on clicks.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIndentOptionsEditor extends SmartIndentOptionsEditor {
  private JCheckBox myIndentOptionsCheckBox;
  private JCheckBox myUseChainedCallsGroupIndent;
  /**
   * May be null. It is passed to getSettingsClass to pick which custom settings class is read and
   * written.
   */
  private final Language myDialect;

  public JSIndentOptionsEditor(@Nullable Language dialect) {
    myDialect = dialect;
  }

  @Override
  protected void addComponents() {
    super.addComponents();
    myIndentOptionsCheckBox = new JCheckBox (JavaScriptBundle.message("settings.code.style.indent.chained.methods"));
    // The listener uses the second checkbox, which is created a few lines later. This works
    // because clicks can only arrive after addComponents returns.
    myIndentOptionsCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        myUseChainedCallsGroupIndent.setEnabled(myIndentOptionsCheckBox.isSelected());
      }
    });
    add(myIndentOptionsCheckBox);

    myUseChainedCallsGroupIndent = new JCheckBox (JavaScriptBundle.message("settings.code.style.indent.all.chained.calls.in.a.group"));
    add(myUseChainedCallsGroupIndent);
  }

  @Override
  public boolean isModified(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) {

    final JSCodeStyleSettings jsSettings = settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(myDialect));
    // The panel counts as modified if the parent reports a change or if either checkbox differs
    // from its stored flag.
    return super.isModified(settings, options)
           || myIndentOptionsCheckBox.isSelected() != jsSettings.INDENT_CHAINED_CALLS
           || myUseChainedCallsGroupIndent.isSelected() != jsSettings.USE_CHAINED_CALLS_GROUP_INDENTS;
  }

  @Override
  public void apply(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) {
    super.apply(settings, options);
    final JSCodeStyleSettings jsSettings = settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(myDialect));
    jsSettings.INDENT_CHAINED_CALLS = myIndentOptionsCheckBox.isSelected();
    // The group-indent value is saved even while its checkbox is disabled.
    jsSettings.USE_CHAINED_CALLS_GROUP_INDENTS = myUseChainedCallsGroupIndent.isSelected();
  }

  @Override
  public void reset(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    super.reset(settings, options);
    final JSCodeStyleSettings jsSettings = settings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(myDialect));

    myIndentOptionsCheckBox.setSelected(jsSettings.INDENT_CHAINED_CALLS);
    myUseChainedCallsGroupIndent.setSelected(jsSettings.USE_CHAINED_CALLS_GROUP_INDENTS);
    // The enabled state is derived from the stored flag, matching what the click listener would
    // produce for the freshly set selection.
    myUseChainedCallsGroupIndent.setEnabled(jsSettings.INDENT_CHAINED_CALLS);
  }
}
