package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.SqlBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The code generation tab of the SQL code style page (the SQL style has no code generation options). */
public class SqlCodeGenerationMainPanel extends CodeStyleAbstractPanel {
  private final JPanel myPanel = new JPanel();

  public SqlCodeGenerationMainPanel(CodeStyleSettings settings) {
    super(settings);
  }

  @Override
  protected String getTabTitle() {
    return SqlBundle.message("settings.code.style.code.generation");
  }

  @Override
  public JComponent getPanel() {
    return myPanel;
  }
}
