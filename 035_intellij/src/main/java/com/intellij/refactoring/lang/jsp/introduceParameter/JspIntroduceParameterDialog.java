/*
 * Dialog of the JSP introduce-parameter refactoring that asks for the new attribute's name. The
 * constructor builds the Swing form, prefills the name from the selected text and wires listeners.
 * On OK, doAction asks the handler for a processor built from the tag file, editor, name and
 * selection, and runs it. The Edit template button also builds such a processor from the current
 * name, to open its template in the live templates settings.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.impl.LiveTemplatesConfigurable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.DocumentAdapter;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterDialog extends RefactoringDialog {

  private final JspFile myTagFile;
  private final String mySelectedText;
  private final Editor myEditor;
  private final JspIntroduceParameterHandler myHandler;

  protected JspIntroduceParameterDialog(JspFile tagFile, Editor editor, String selectedText, JspIntroduceParameterHandler handler) {
    super(tagFile.getProject(), true);

    // Must run before anything touches myNameField or myEditTemplateButton, which it creates.
    setupUI();
    setTitle(handler.getDialogTitle());

    myHandler = handler;
    myTagFile = tagFile;
    myEditor = editor;
    mySelectedText = selectedText;

    myNameField.setText(guessParameterName(selectedText));

    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        // Each edit re-runs validation, which calls canRun, so an empty name is rejected as it is
        // typed.
        validateButtons();
      }
    });

    myEditTemplateButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        LiveTemplatesConfigurable configurable = new LiveTemplatesConfigurable();
        // The template comes from a processor built with the name as it stands when the button is
        // clicked.
        ShowSettingsUtil.getInstance().editConfigurable(myProject, configurable, () ->
          configurable.getTemplateListPanel().editTemplate(createProcessor().getTemplate())
        );
      }
    });

    // Called last, because the dialog then takes its content from createCenterPanel, which returns
    // the panel that setupUI must already have built.
    init();
  }

  /**
   * Keeps the leading run of letters and decapitalizes it: 'Title text' gives 'title', while
   * '${x}' or an empty selection gives an empty name. The length check runs before each append, so
   * up to 21 letters are kept and a 22nd makes the whole guess empty.
   */
  private static String guessParameterName(String text) {
    StringBuilder buf = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (!Character.isLetter(c)) {
        break;
      }
      if (buf.length() > 20) {
        return "";
      }
      buf.append(c);
    }
    return StringUtil.decapitalize(buf.toString());
  }

  @Override
  protected void canRun() throws ConfigurationException {
    // An empty name blocks the refactoring, and the exception text is shown to the user.
    if(StringUtil.isEmpty(getParameterName())) {
      throw new ConfigurationException("Name should not be empty");
    }
  }

  @Override
  protected void doAction() {
    invokeRefactoring(createProcessor());
  }

  private JspIntroduceParameterProcessor createProcessor() {
    return myHandler.createIntroduceParameterProcessor(myTagFile, myEditor, getParameterName(), mySelectedText);
  }

  private String getParameterName() {
    return myNameField.getText();
  }

  /**
   * Both fields are created in setupUI, not in the constructor body.
   */
  private JPanel myPanel;
  private JTextField myNameField;

  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  private void setupUI() {
    myPanel = new JPanel();
    // Four rows: the label, the name field across both columns, a spacer beside the right-hand
    // button, and a vertical spacer that takes up extra height.
    myPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myNameField = new JTextField();
    myPanel.add(myNameField,
                new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JLabel label1 = new JLabel();
    label1.setText("Enter new attribute's name:");
    label1.setDisplayedMnemonic('N');
    // Index 22 is the 'n' of 'name'.
    label1.setDisplayedMnemonicIndex(22);
    myPanel.add(label1,
                new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1,
                new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myEditTemplateButton = new JButton();
    myEditTemplateButton.setText("Edit template...");
    myEditTemplateButton.setMnemonic('T');
    // Index 5 is the 't' of 'template'.
    myEditTemplateButton.setDisplayedMnemonicIndex(5);
    myPanel
        .add(myEditTemplateButton,
             new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK
                                                                                                      | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    myPanel.add(spacer2,
                new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  private JButton myEditTemplateButton;
}
