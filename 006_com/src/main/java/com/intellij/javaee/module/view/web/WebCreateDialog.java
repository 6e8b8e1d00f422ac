/*
 * Asks for the name and fully qualified class of a new web element. doValidate rejects an empty
 * name and an empty or package-only class. On OK, the trimmed values are stored in the holder
 * before the dialog closes. The annotated-class choice is not stored in the holder; callers read
 * it through isCreateAnnotatedClass afterwards.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.Nullable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridLayout;

/**
 * Asks for a new servlet, filter or listener of a web facet: its name, its class (prefilled with the package), and
 * whether it is an annotated class or a web.xml entry (the class only, where the facet has no web.xml).
 */
public class WebCreateDialog extends DialogWrapper {
  private final NewAbstractDataHolder myHolder;
  private final String myHelpId;
  private final JTextField myNameField = new JTextField();
  private final JTextField myClassField = new JTextField();
  private final JCheckBox myAnnotatedClass;
  private final String myKind;

  public WebCreateDialog(@Nullable WebApp root, NewAbstractDataHolder holder, String title, Project project, String baseClass, String kind,
                         String helpId) {
    super(project);
    myHolder = holder;
    myHelpId = helpId;
    myKind = kind;
    // notNullize turns a null package into "", so no package leaves the class field empty, while
    // package "com.acme" prefills "com.acme." for the user to finish.
    String packageName = StringUtil.notNullize(holder.getPackage());
    myClassField.setText(packageName.isEmpty() ? "" : packageName + ".");
    // Without a web.xml root the box starts checked and is disabled, so only an annotated class
    // can be chosen. With a root it starts unchecked and can be changed.
    myAnnotatedClass = new JCheckBox(J2EEBundle.message("checkbox.create.annotated.class", kind), root == null);
    myAnnotatedClass.setEnabled(root != null);
    setTitle(title);
    // init builds the center panel, which uses myKind and the fields, so it must come after they
    // are set.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    // GridLayout(0, 2) gives two columns and as many rows as needed, so the checkbox sits alone in
    // the left cell of the third row.
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(new JLabel(J2EEBundle.message("label.web.element.name", myKind)));
    panel.add(myNameField);
    panel.add(new JLabel(J2EEBundle.message("label.web.element.class", myKind)));
    panel.add(myClassField);
    panel.add(myAnnotatedClass);
    return panel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    if (myNameField.getText().trim().isEmpty()) return new ValidationInfo(J2EEBundle.message("error.web.element.name.empty", myKind), myNameField);
    String className = myClassField.getText().trim();
    // The trailing-dot test catches the untouched prefill: "com.acme." fails, while
    // "com.acme.MyServlet" passes.
    if (className.isEmpty() || className.endsWith(".")) return new ValidationInfo(J2EEBundle.message("error.web.element.class.empty", myKind), myClassField);
    return null;
  }

  @Override
  protected void doOKAction() {
    // The holder is filled before super.doOKAction closes the dialog. Values are trimmed the same
    // way doValidate checked them.
    myHolder.setName(myNameField.getText().trim());
    myHolder.setClassName(myClassField.getText().trim());
    super.doOKAction();
  }

  public boolean isCreateAnnotatedClass() {
    return myAnnotatedClass.isSelected();
  }

  /**
   * Returns the help topic given to the constructor.
   */
  protected String getHelpId() {
    return myHelpId;
  }
}
