/*
 * Dialog for picking an entity bean's accessor methods to include in a generated transfer object
 * class. It extends the member chooser with a south panel holding the class name (framed by the
 * code-style prefix and suffix), getter and setter checkboxes, and accessor-name fields. Toggling
 * a checkbox refilters the method list through checkBoxChanged. Typing a class name keeps unedited
 * accessor names in sync through classNameChanged, and every edit re-evaluates the OK button. On
 * OK it requires selected members and checks that the class can be created next to the bean class.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.ide.util.MemberChooser;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ex.MultiLineLabel;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.refactoring.util.RefactoringMessageUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBInsets;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateTransferObjectDialog extends MemberChooser<PsiMethodMember> {
  private final Project myProject;

  @NotNull
  private final EntityBean myEjb;
  private PsiDirectory myTargetDirectory;

  private JTextField myFldClassName;
  private JCheckBox myIsGenGetter;
  private JCheckBox myIsGenSetter;
  private JTextField myGetterName;
  private JTextField mySetterName;
  /**
   * Last full class name seen, prefix and suffix included; classNameChanged compares the accessor
   * fields with names derived from it to tell whether the user edited them.
   */
  private String oldName;
  /**
   * The unfiltered methods passed in, kept so checkBoxChanged can rebuild the chooser's list from
   * scratch after each checkbox change.
   */
  private final Object[] myAllElements;
  private final JavaeeCodeStyleSettings myCodeStyleSettings;

  public CreateTransferObjectDialog(Project project, EntityBean ejb, final PsiMethod[] allMethods) {
    super(ContainerUtil.map2Array(allMethods, PsiMethodMember.class, element -> new PsiMethodMember(element)),
          false, true, project);
    myProject = project;
    myEjb = ejb;
    myAllElements = allMethods;
    myCodeStyleSettings = CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(JavaeeCodeStyleSettings.class);
    // Seeded in the same prefix + name + suffix form that getClassName returns, so the first
    // classNameChanged call recognises the suggested accessor names below.
    oldName = myCodeStyleSettings.ENTITY_VO_PREFIX + getEjbName(ejb) + myCodeStyleSettings.ENTITY_VO_SUFFIX;
    // The text fields and checkboxes are only created in createSouthPanel, which init() builds, so
    // they can be filled only after this call.
    init();
    setTitle(J2EEBundle.message("dialog.title.select.accessors.of.fields.to.include.in.transfer.object"));
    mySetterName.setText(suggestAccessorName("set", oldName));
    myGetterName.setText(suggestAccessorName("get", oldName));
    myFldClassName.setText(getEjbName(ejb));
    // Both refresh steps run once here so the member list and the OK button match the initial
    // values.
    classNameChanged();
    checkBoxChanged();
  }

  @Nullable
  private static String getEjbName(EntityBean ejb) {
    return ejb.getEjbName().getValue();
  }

  protected String getHelpId() {
    return "j2ee.unknown";
  }

  public JComponent getPreferredFocusedComponent() {
    return myFldClassName;
  }

  @Nullable
  protected JComponent createSouthPanel() {
    if (myEjb == null) return null;
    final JPanel panel = new JPanel(new GridBagLayout());

    final GridBagConstraints gb = new GridBagConstraints();
    gb.gridy = 0;
    gb.gridx = 0;
    gb.insets = JBInsets.create(4, 8);
    gb.weightx = 0;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.anchor = GridBagConstraints.WEST;
    gb.gridwidth = 1;
    // Hint pattern; for example, an empty prefix, suffix "VO" and bean "Customer" give
    // "*Customer*VO".
    final String pattern = myCodeStyleSettings.ENTITY_VO_PREFIX + "*" + getEjbName(myEjb) + "*" + myCodeStyleSettings.ENTITY_VO_SUFFIX;
    MultiLineLabel label = new MultiLineLabel(J2EEBundle.message("message.text.recommended.transfer.object.class.agrees.with.pattern",
                                                                 pattern));

    final JPanel hintPanel = new JPanel(new BorderLayout());
    hintPanel.add(label, BorderLayout.CENTER);

    panel.add(hintPanel, gb);

    gb.gridy ++;
    gb.gridx = 0;
    gb.weightx = 0;
    panel.add(new JLabel(J2EEBundle.message("label.create.transfer.object.transfer.object.class.name")), gb);

    final JPanel classNamePanel = new JPanel(new BorderLayout());

    gb.gridx++;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    gb.weightx = 1.0;
    myFldClassName = new JTextField();
    myFldClassName.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textChanged(@NotNull DocumentEvent event) {
        classNameChanged();
      }
    });
    final String classNamePrefix = myCodeStyleSettings.ENTITY_VO_PREFIX;
    // An empty prefix or suffix adds no label, so the text field then fills that side.
    if (!classNamePrefix.equals("")) {
      classNamePanel.add(new JLabel(classNamePrefix), BorderLayout.WEST);
    }
    classNamePanel.add(myFldClassName);
    final String classNameSuffix = myCodeStyleSettings.ENTITY_VO_SUFFIX;
    if (!classNameSuffix.equals("")) {
      classNamePanel.add(new JLabel(classNameSuffix), BorderLayout.EAST);
    }
    panel.add(classNamePanel, gb);

    gb.gridx = 0;
    gb.gridy ++;
    gb.weightx = 0;
    gb.gridwidth = 1;
    myIsGenGetter = new JCheckBox(J2EEBundle.message("checkbox.create.transfer.object.generate.getter.in.interface", getEjbName(myEjb)), true);
    panel.add(myIsGenGetter, gb);
    myIsGenGetter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The name field follows its checkbox, and the list is refiltered because which members
        // are allowed depends on both checkboxes.
        myGetterName.setEnabled(myIsGenGetter.isSelected());
        checkBoxChanged();
      }
    });

    gb.gridx++;
    gb.weightx = 1;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    myGetterName = new JTextField();
    panel.add(myGetterName, gb);

    gb.gridx = 0;
    gb.gridy ++;
    gb.weightx = 0;
    gb.gridwidth = 1;
    myIsGenSetter = new JCheckBox(J2EEBundle.message("checkbox.create.transfer.object.generate.setter.in.interface", getEjbName(myEjb)), true);
    panel.add(myIsGenSetter, gb);
    myIsGenSetter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mySetterName.setEnabled(myIsGenSetter.isSelected());
        checkBoxChanged();
      }
    });

    gb.gridx ++;
    gb.weightx = 1;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    mySetterName = new JTextField();
    panel.add(mySetterName, gb);

    gb.gridx = 0;
    gb.gridy++;
    gb.weightx = 1;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(super.createSouthPanel(), gb);

    // Edits to accessor names only affect OK enabling; class-name edits go through
    // classNameChanged, which also calls updateOKButton.
    final DocumentAdapter listener = new DocumentAdapter() {
      @Override
      public void textChanged(final DocumentEvent event) {
        updateOKButton();
      }
    };
    myGetterName.getDocument().addDocumentListener(listener);
    mySetterName.getDocument().addDocumentListener(listener);

    return panel;
  }

  /**
   * With getters checked, only simple getters qualify, and if setters are checked too, a getter
   * stays only when its class has a public setter for the same property. With only setters
   * checked, simple setters qualify, and with neither checked the list is empty. Methods that
   * EjbUtil cannot map to a field name are always dropped. The rebuilt list is then fully
   * selected.
   */
  private void checkBoxChanged() {
    final List<PsiMethodMember> elements = new ArrayList<>();

    final boolean includeGetters = isGenGetter();
    final boolean includeSetters = isGenSetter();

    for (Object myAllElement : myAllElements) {
      PsiMethod method = (PsiMethod)myAllElement;
      String propertyName = EjbUtil.getEjbFieldNameByAccessor(method);
      if (propertyName == null) continue;

      if (includeGetters) {
        if (!PropertyUtilBase.isSimplePropertyGetter(method)) continue;

        if (includeSetters) {
          final PsiMethod setter = PropertyUtilBase.findPropertySetter(method.getContainingClass(), propertyName, false, true);
          if (setter == null || !setter.hasModifierProperty(PsiModifier.PUBLIC)) continue;
        }
      }
      else if (includeSetters && PropertyUtilBase.isSimplePropertySetter(method)) {

      }
      else {
        continue;
      }
      // Reached for methods passing the getter filter above or, when getters are unchecked, for
      // simple setters.
      elements.add(new PsiMethodMember(method));
    }

    PsiMethodMember[] arr = elements.toArray(new PsiMethodMember[elements.size()]);
    resetElements(arr);
    updateOKButton();
    selectElements(arr);
  }

  private void updateOKButton() {
    final PsiNameHelper nameHelper = PsiNameHelper.getInstance(myProject);
    // OK needs at least one checkbox on and a valid identifier as the full class name. Each
    // checked accessor's name must also be an identifier, so an empty getter field with getters
    // checked disables OK.
    boolean b = (isGenGetter() || isGenSetter()) && nameHelper.isIdentifier(getClassName());
    if (isGenGetter() && !nameHelper.isIdentifier(getGetterName())) b = false;
    if (isGenSetter() && !nameHelper.isIdentifier(getSetterName())) b = false;
    setOKActionEnabled(b);
  }

  protected void doOKAction() {
    if (!areElementsSelected()) {
      Messages.showMessageDialog(J2EEBundle.message("message.text.select.field.to.include.in.transfer.object"),
                                 J2EEBundle.message("message.title.no.fields.selected"), Messages.getErrorIcon());
      return;
    }
    // Single-element array so the lambda can hand the check result back out.
    final String[] errorString = new String[1];
    CommandProcessor.getInstance().executeCommand(myProject, () -> {
      Runnable action = () -> {
        // The target is the directory holding the bean class file; the check runs in a write
        // action inside a command.
        myTargetDirectory = myEjb.getEjbClass().getValue().getContainingFile().getContainingDirectory();
        errorString[0] = RefactoringMessageUtil.checkCanCreateClass(myTargetDirectory, getClassName());
      };
      ApplicationManager.getApplication().runWriteAction(action);
    }, J2EEBundle.message("command.name.create.directory"), null);
    // null means the class can be created; an empty message cancels silently, and a non-empty one
    // is shown while the dialog stays open.
    if (errorString[0] != null) {
      if (errorString[0].length() > 0) {
        Messages.showMessageDialog(myProject, errorString[0], J2EEBundle.message("message.title.error"), Messages.getErrorIcon());
      }
      return;
    }

    super.doOKAction();
  }

  private void classNameChanged() {
    // Only accessor names still equal to the suggestion for the previous class name are replaced,
    // so hand-edited names survive. For example, with an empty prefix and suffix, renaming
    // "Customer" to "Client" turns "setCustomer" into "setClient".
    if (getSetterName().equals(suggestAccessorName("set", oldName))) {
      mySetterName.setText(suggestAccessorName("set", getClassName()));
    }
    if (getGetterName().equals(suggestAccessorName("get", oldName))) {
      myGetterName.setText(suggestAccessorName("get", getClassName()));
    }
    oldName = getClassName();
    updateOKButton();
  }

  /**
   * Capitalises the first character after the prefix, e.g. "get" + "customerVO" gives
   * "getCustomerVO"; a null or empty name gives "".
   */
  private static String suggestAccessorName(@NonNls String prefix, @NonNls String name) {
    if (name != null && name.length() > 0) {
      return prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
    return "";
  }

  public boolean isGenGetter() {
    return myIsGenGetter.isSelected();
  }

  public boolean isGenSetter() {
    return myIsGenSetter.isSelected();
  }

  public String getGetterName() {
    return myGetterName.getText();
  }

  public String getSetterName() {
    return mySetterName.getText();
  }

  /**
   * Full name with the code-style prefix and suffix around the typed text, e.g. "" + "Customer" +
   * "VO" gives "CustomerVO".
   */
  public String getClassName() {
    return myCodeStyleSettings.ENTITY_VO_PREFIX + myFldClassName.getText() + myCodeStyleSettings.ENTITY_VO_SUFFIX;
  }

  protected String getDimensionServiceKey(){
    return "#com.intellij.javaee.module.view.ejb.CreateTransferObjectDialog";
  }
}
