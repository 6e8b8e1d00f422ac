/*
 * Dialog that collects a CMP field's name, description, type, primary-key flag and which local and
 * remote interfaces get a getter and setter, either for a new field on an entity bean or for an
 * existing one. Both constructors build the widgets with $$$setupUI$$$, record the other fields'
 * names, install defaults and listeners in setupControls and then call init(). The editing
 * constructor then overwrites those defaults with the field's current values. doOKAction checks
 * the name against the recorded names and Java identifier rules, and checks that the type text
 * parses and resolves, before the dialog closes. The caller then reads the result through
 * createCmpField or apply, which pass the widget values to CmpFieldUtil.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.CmpFieldUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.DocumentAdapter;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.ui.DescriptionBigStringComponent;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.javaee.J2EEBundle.message;

public class CreateCmpFieldDialog extends DialogWrapper {
  /**
   * Base for generated names; createUniqueFieldName appends 1, 2 and so on when it is taken.
   */
  private static final String DEFAULT_NAME = "myField";

  private final EntityBean myEjb;
  private final Module myModule;
  /**
   * Names of the bean's other CMP fields, used for duplicate checks; filled once in the
   * constructor.
   */
  private final Collection<String> myExistingNames = new HashSet<>();

  private JTextField myName;
  private DescriptionBigStringComponent myDescription;
  private ComboboxWithBrowseButton myType;
  private JCheckBox myGetterLocal;
  private JCheckBox myGetterRemote;
  private JCheckBox mySetterLocal;
  private JCheckBox mySetterRemote;
  private JPanel myPanel;
  private JCheckBox myPrimaryKey;
  private JLabel myTypeLabel;
  private JLabel myDescriptionLabel;

  /**
   * Creation mode: no field is excluded from the name set, and the name starts as a generated
   * unique default.
   */
  public CreateCmpFieldDialog(Module module, EntityBean ejb, String title) {
    super(module.getProject(), true);
    // Must run first, because it creates every widget field that setupControls and the rest of the
    // constructor use.
    $$$setupUI$$$();

    myModule = module;
    myEjb = ejb;

    // Has to come before setupControls, whose call to createUniqueFieldName reads myExistingNames.
    fillExistingNames(ejb, null);
    setupControls();
    init();
    setTitle(title);
  }

  /**
   * Editing mode: the bean is taken from the field's parent, and the field's own name is left out
   * of the set, so keeping it unchanged is not reported as a duplicate.
   */
  public CreateCmpFieldDialog(CmpField cmpField, String title) {
    super(cmpField.getPsiManager().getProject(), true);
    $$$setupUI$$$();

    myModule = cmpField.getModule();
    myEjb = (EntityBean)cmpField.getParent();

    fillExistingNames(myEjb, cmpField);
    setupControls();
    init();
    setTitle(title);

    // Runs after setupControls so these values replace its defaults. The name passes through the
    // lower-casing document, and the name listener re-evaluates the OK button. The accessor
    // checkboxes keep the enabled state that setupControls chose from the bean's interfaces.
    myName.setText(cmpField.getFieldName().getValue());
    PsiType type = EjbUtil.findType(cmpField);
    // Written to the editor rather than selected, because getTypeName reads the editor; a type
    // that cannot be found leaves the field empty.
    myType.getComboBox().getEditor().setItem(type == null ? "" : type.getCanonicalText());
    myDescription.setText(JavaeeUtil.getDescription(cmpField));
    myPrimaryKey.setSelected(EjbUtil.isPK(cmpField));

    mySetterLocal.setSelected(CmpFieldUtil.hasLocalSetter(cmpField));
    myGetterLocal.setSelected(CmpFieldUtil.hasLocalGetter(cmpField));
    mySetterRemote.setSelected(CmpFieldUtil.hasRemoteSetter(cmpField));
    myGetterRemote.setSelected(CmpFieldUtil.hasRemoteGetter(cmpField));
  }

  /**
   * Tries myField, then myField1, myField2 and so on; with myField and myField1 taken it returns
   * myField2. The loop ends because the name set is finite.
   */
  private String createUniqueFieldName() {
    if (!isCmpFieldExists(DEFAULT_NAME)) {
      return DEFAULT_NAME;
    }

    int i = 1;
    while (true) {
      String nextName = DEFAULT_NAME + i;
      if (!isCmpFieldExists(nextName)) {
        return nextName;
      }
      i++;
    }
  }

  /**
   * field is null when creating; equals(null) is false, so every named field is recorded. Fields
   * whose name value is null are skipped.
   */
  private void fillExistingNames(EntityBean ejb, CmpField field) {
    for (CmpField cmpField : ejb.getCmpFields()) {
      if (cmpField.equals(field)) {
        continue;
      }

      String name = cmpField.getFieldName().getValue();
      if (name != null) {
        myExistingNames.add(name);
      }
    }
  }

  @Override
  protected String getHelpId() {
    return "j2ee.cmp.field";
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myName;
  }

  @Override
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  /**
   * Installs the name document and listeners, fills the type combo with defaults and sets the
   * accessor checkboxes from the interfaces the bean declares.
   */
  private void setupControls() {
    // CMP field names must begin with a lower-case letter
    myName.setDocument(new PlainDocument() {
      @Override
      public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
        // Only an insertion at offset 0 is changed: typing or pasting "Price" into an empty field
        // stores "price". Text inserted further in is kept as it is, and deleting the first
        // character can leave an upper-case letter at the front, which doOKAction still rejects.
        if (offs == 0) {
          if (str != null && str.length() != 0) {
            char first = Character.toLowerCase(str.charAt(0));
            str = first + str.substring(1);
          }
        }
        super.insertString(offs, str, attributes);
      }
    });

    // Set before the listener is attached, so updateCmpName does not run for the generated
    // default, which is a valid identifier.
    myName.setText(createUniqueFieldName());
    myName.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        updateCmpName();
      }
    });

    // The set drops repeated array entries and keeps the order in which they first appear.
    Set<String> predefinedTypes = new LinkedHashSet<>(Arrays.asList(CmpFieldUtil.PREDEFINED_TYPES));
    final String objectType = CmpFieldUtil.PREDEFINED_TYPES[8];
    predefinedTypes.add(objectType);

    final JComboBox comboBox = myType.getChildComponent();
    for (String predefinedType : predefinedTypes) {
      comboBox.addItem(predefinedType);
    }
    comboBox.setEditable(true);

    // The browse button opens a project-scope class chooser. It starts in the directory of the
    // class named in the type field when that name resolves. Choosing a class writes its qualified
    // name into the combo, and cancelling leaves the combo unchanged.
    myType.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        TreeClassChooser chooser = TreeClassChooserFactory.getInstance(getProject()).createProjectScopeChooser(message("dialog.title"
          + ".choose.cmp.field.class"));
        PsiClass cmpClass = CreateCmpFieldDialog.this.getCmpClass();
        if (cmpClass != null) {
          chooser.selectDirectory(cmpClass.getContainingFile().getContainingDirectory());
        }
        chooser.showDialog();
        PsiClass aClass = chooser.getSelected();

        if (aClass != null) {
          comboBox.setSelectedItem(aClass.getQualifiedName());
        }
      }
    });

    // The default type is the objectType entry; both the editor and the selection are set, since
    // getTypeName reads the editor text.
    comboBox.getEditor().setItem(objectType);
    comboBox.setSelectedItem(objectType);

    myDescriptionLabel.setLabelFor(myDescription.getTextField());
    myTypeLabel.setLabelFor(comboBox);

    // A getter or setter checkbox is preselected and enabled only when the bean declares the
    // matching local or remote interface.
    boolean hasLocal = myEjb.getLocal().getValue() != null;
    boolean hasRemote = myEjb.getRemote().getValue() != null;

    myGetterLocal.setSelected(hasLocal);
    myGetterLocal.setEnabled(hasLocal);
    myGetterRemote.setSelected(hasRemote);
    myGetterRemote.setEnabled(hasRemote);
    mySetterLocal.setSelected(hasLocal);
    mySetterLocal.setEnabled(hasLocal);
    mySetterRemote.setSelected(hasRemote);
    mySetterRemote.setEnabled(hasRemote);
  }

  public Project getProject() {
    return myModule.getProject();
  }

  /**
   * Keeps OK enabled only while the name is a Java identifier, so an empty name disables it.
   */
  private void updateCmpName() {
    String text = myName.getText();
    setOKActionEnabled(PsiNameHelper.getInstance(getProject()).isIdentifier(text));
  }

  /**
   * Checks in order and reports only the first failure: duplicate name, not an identifier, first
   * letter not lower case, type that does not resolve. Only non-empty text passes the identifier
   * check, so charAt(0) always has a character to read; "_x" passes it but fails the lower-case
   * check. On any error the dialog stays open.
   */
  @Override
  protected void doOKAction() {
    String error;

    if (isCmpFieldExists(getName())) {
      error = message("message.text.cmp.field.exists", getName());
    } else if (!PsiNameHelper.getInstance(getProject()).isIdentifier(getName())) {
      error = message("message.text.cmp.field.name.not.valid", getName());
    } else if (!Character.isLowerCase(getName().charAt(0))) {
      error = message("message.text.cmp.field.name.should.begin.with.a.lower.case.letter");
    } else if (getType(getTypeName()) == null) {
      error = message("message.text.type.not.found", getTypeName());
    } else {
      error = null;
    }

    if (error != null) {
      Messages.showMessageDialog(getProject(), error, message("message.title.error"), Messages.getErrorIcon());
      return;
    }
    super.doOKAction();
  }

  private String getName() {
    return myName.getText();
  }

  private  String getDescription() {
    return myDescription.getText();
  }

  /**
   * Parses the text as a Java type and returns it only if it exists. Primitives are accepted as
   * they are, arrays when their component type is found (checked recursively), and class types
   * when they resolve. "int[][]" recurses to "int[]" and then to "int"; "Foo[]" gives null if Foo
   * cannot be found, and so does text that does not parse.
   */
  @Nullable
  private PsiType getType(String text) {
    try {
      PsiType type = JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(text, null);

      if (type instanceof PsiPrimitiveType) return type;

      if (type instanceof PsiArrayType) {
        final PsiType componentType = ((PsiArrayType)type).getComponentType();

        if (getType(componentType.getCanonicalText()) != null) return type;

        return null;
      }

      // Unresolved class types and other type kinds fall through to null.
      if (type instanceof PsiClassType) {
        if (((PsiClassType)type).resolve() != null) return type;
      }

      return null;
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  /**
   * Looks up the type text as a class in the module, its dependencies and its libraries; it
   * returns null for primitives, arrays and unknown names.
   */
  @Nullable
  private PsiClass getCmpClass() {
    return JavaPsiFacade.getInstance(getProject())
      .findClass(getTypeName(), GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
  }

  /**
   * Reads the editable combo's editor, so typed text counts even if it was never committed as the
   * selection.
   */
  private String getTypeName() {
    return (String)((JComboBox)myType.getChildComponent()).getEditor().getItem();
  }

  private boolean isCmpFieldExists(String name) {
    return myExistingNames.contains(name);
  }

  /**
   * Key under which DialogWrapper remembers this dialog's size and position.
   */
  @Override
  protected String getDimensionServiceKey() {
    return "#com.intellij.j2ee.ejb.actions.CreateCmpFieldDialog";
  }

  /**
   * Creation path, used after OK. The flags go in as primary key, local getter, local setter,
   * remote getter, remote setter.
   */
  public CmpField createCmpField(EjbUserResponse response) {
    return CmpFieldUtil.createCmpField(myEjb, getName(), getDescription(), getTypeName(), myPrimaryKey.isSelected(), myGetterLocal.isSelected
      (), mySetterLocal.isSelected(), myGetterRemote.isSelected(), mySetterRemote.isSelected(), response);
  }

  /**
   * Editing path. Here the flags go in as local getter, remote getter, local setter, remote
   * setter, then primary key, which is a different order from createCmpField, so check each call
   * against its own CmpFieldUtil method.
   */
  public void apply(EjbUserResponse response, CmpField cmpField) {
    CmpFieldUtil.updateCmpField(myEjb, cmpField, getName(), getDescription(), getTypeName(), myGetterLocal.isSelected(), myGetterRemote
      .isSelected(), mySetterLocal.isSelected(), mySetterRemote.isSelected(), myPrimaryKey.isSelected(), response);

  }

  // Builds the dialog layout as described by the GUI form
  private void $$$setupUI$$$() {
    // The root grid has two rows: the field panel on top and the accessor panel below.
    JPanel rootPanel = new JPanel();
    myPanel = rootPanel;
    rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JPanel fieldPanel = new JPanel();
    // The field panel has three rows: name, description, and type, with the primary-key checkbox
    // in the third column.
    fieldPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(fieldPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    JLabel nameLabel = new JLabel();
    $$$loadLabelText$$$(nameLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.cmp.field.name"));
    fieldPanel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel descriptionLabel = new JLabel();
    myDescriptionLabel = descriptionLabel;
    $$$loadLabelText$$$(descriptionLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.cmp.field.description"));
    fieldPanel.add(descriptionLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField nameField = new JTextField();
    myName = nameField;
    // Name and description span columns 1 and 2, while the type combo takes only column 1.
    fieldPanel.add(nameField, new GridConstraints(0, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    DescriptionBigStringComponent description = new DescriptionBigStringComponent();
    myDescription = description;
    fieldPanel.add(description, new GridConstraints(1, 1, 1, 2, 0, 1, 3, 0, null, null, null));
    JLabel typeLabel = new JLabel();
    myTypeLabel = typeLabel;
    $$$loadLabelText$$$(typeLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.cmp.field.type"));
    fieldPanel.add(typeLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    ComboboxWithBrowseButton typeCombo = new ComboboxWithBrowseButton();
    myType = typeCombo;
    fieldPanel.add(typeCombo, new GridConstraints(2, 1, 1, 1, 0, 1, 7, 3, null, null, null));
    JCheckBox primaryKey = new JCheckBox();
    myPrimaryKey = primaryKey;
    $$$loadButtonText$$$(primaryKey, ResourceBundle.getBundle("messages/J2EEBundle").getString("checkbox.edit.cmp.field.primary.key"));
    fieldPanel.add(primaryKey, new GridConstraints(2, 2, 1, 1, 8, 0, 3, 0, null, null, null));
    JPanel accessorPanel = new JPanel();
    // The accessor panel's rows are getters and setters; its columns hold the row label, the local
    // checkbox and the remote checkbox.
    accessorPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(accessorPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    JLabel getterLabel = new JLabel();
    $$$loadLabelText$$$(getterLabel, ResourceBundle.getBundle("messages/J2EEBundle")
      .getString("label.cmp.field.properties.generate.getter.in"));
    accessorPanel.add(getterLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel setterLabel = new JLabel();
    $$$loadLabelText$$$(setterLabel, ResourceBundle.getBundle("messages/J2EEBundle")
      .getString("label.cmp.field.properties.generate.setter.in"));
    accessorPanel.add(setterLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JCheckBox getterLocal = new JCheckBox();
    myGetterLocal = getterLocal;
    $$$loadButtonText$$$(getterLocal, ResourceBundle.getBundle("messages/J2EEBundle")
      .getString("checkbox.cmp.field.properties.generate.getter.in.local.interface"));
    accessorPanel.add(getterLocal, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
    JCheckBox setterLocal = new JCheckBox();
    mySetterLocal = setterLocal;
    $$$loadButtonText$$$(setterLocal, ResourceBundle.getBundle("messages/J2EEBundle")
      .getString("checkbox.cmp.field.properties.generate.setter.in.local.interface"));
    accessorPanel.add(setterLocal, new GridConstraints(1, 1, 1, 1, 8, 0, 3, 0, null, null, null));
    JCheckBox getterRemote = new JCheckBox();
    myGetterRemote = getterRemote;
    $$$loadButtonText$$$(getterRemote, ResourceBundle.getBundle("messages/J2EEBundle")
      .getString("checkbox.cmp.field.properties.generate.getter.in.remote.interface"));
    accessorPanel.add(getterRemote, new GridConstraints(0, 2, 1, 1, 8, 0, 3, 0, null, null, null));
    JCheckBox setterRemote = new JCheckBox();
    mySetterRemote = setterRemote;
    $$$loadButtonText$$$(setterRemote, ResourceBundle.getBundle("messages/J2EEBundle")
      .getString("checkbox.cmp.field.properties.generate.setter.in.remote.interface"));
    accessorPanel.add(setterRemote, new GridConstraints(1, 2, 1, 1, 8, 0, 3, 0, null, null, null));
    // Links the name label to the field so that the label's mnemonic focuses it; the description
    // and type labels are linked in setupControls.
    nameLabel.setLabelFor(nameField);
  }

  /**
   * Returns the same panel as createCenterPanel.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // '&' marks the mnemonic character, "&&" is a literal ampersand
  private void $$$loadLabelText$$$(JLabel label, String text) {
    // "&Name" shows "Name" with mnemonic N at index 0, "A&&B" shows "A&B", and a lone trailing '&'
    // is dropped. Only the first marked character becomes the mnemonic, and its index is counted
    // in the output text, not the input.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Same parsing as $$$loadLabelText$$$, but it sets the button's own mnemonic, which activates
   * the checkbox instead of focusing another component.
   */
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
