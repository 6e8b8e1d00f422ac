/*
 * Dialog that collects the name, Java type, mapped-by target and access, inverse and generated
 * flags for a new attribute of a persistent object. The constructor builds the widgets, with the
 * type editor backed by a Java type code fragment, then lets the dialog framework assemble them
 * and fills in defaults. Each edit of the type text refills the mapped-by choices with the target
 * entity's relationship attributes that point back to this object's class. Validation checks the
 * name, then the type, then the mapped-by text, and callers read the results through the public
 * getters once the dialog closes.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.impl.DocumentMarkupModel;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.IntentionFilterOwner;
import com.intellij.psi.JavaCodeFragment;
import com.intellij.psi.JavaCodeFragmentFactory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.PsiTypeCodeFragmentImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.ui.EditorTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Set;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AttributeNameDialog extends DialogWrapper {
  private JTextField myNameField;
  private JCheckBox myFieldAccessCheckBox;
  private JLabel myNameLabel;
  private JLabel myTypeLabel;
  private JLabel myMappedByLabel;
  private JComboBox myMappedByComboBox;
  private JPanel myMainPanel;
  private JCheckBox myInverseCheckBox;
  private JCheckBox myGeneratedCheckBox;
  private EditorTextField myTypeEditor;
  private final PersistentObject myObject;
  /**
   * Returns an error message for a rejected type, or null when the type is acceptable; the field
   * itself may be null, which accepts every type.
   */
  private final Function<? super PsiType,String> myTypeValidator;
  /**
   * PSI fragment whose document is the one edited by myTypeEditor, so parsing it yields the typed
   * attribute type.
   */
  private PsiTypeCodeFragmentImpl myTypeFragment;
  private final PersistentAttributeType myAttributeType;
  private final RelationshipType myRelationshipType;
  /**
   * Non-null only while the type editor shows its error highlight, so the highlight is added once
   * and disposed once.
   */
  private RangeHighlighter myRangeHighlighter;
  /**
   * Stays null until the very end of the constructor, so any lookup made during setup finds no
   * existing names.
   */
  private final Set<String> myExistingNames;

  public AttributeNameDialog(PersistentObject object,
                             PersistentAttributeType attributeType,
                             RelationshipType relationshipType,
                             Function<? super PsiType, String> typeValidator,
                             String dialogTitle,
                             String defaultName) {
    super(object.getPsiManager().getProject(), true);
    myAttributeType = attributeType;
    myRelationshipType = relationshipType;
    myObject = object;
    myTypeValidator = typeValidator;
    setTitle(dialogTitle);
    // setupUI must run before init, because init asks createCenterPanel for myMainPanel, which
    // setupUI creates.
    setupUI();
    init();

    setupControls();
    // Replaces the generated placeholder name whenever the caller gives a default.
    myNameField.setText(defaultName);

    // Names of the attributes the object already has, used to reject duplicates; unnamed
    // attributes are dropped by the nullable mapping.
    myExistingNames = ContainerUtil.map2Set(myObject.getObjectModelHelper().getAttributes(), (NullableFunction<PersistentAttribute, String>)attribute -> attribute.getName().getStringValue());
  }

  /**
   * Reports the first problem found, bound to the widget that caused it, so the dialog marks the
   * right field.
   */
  @Override
  protected ValidationInfo doValidate() {

    // Committing makes the type fragment's PSI match the current editor text before getType reads
    // it; without it the check would see stale text.
    PsiDocumentManager.getInstance(myTypeFragment.getProject()).commitAllDocuments();

    final String nameErrorMessage = getNameProblems();
    if (nameErrorMessage != null) return new ValidationInfo(nameErrorMessage, myNameField);

    final String typeErrorMessage = getTypeProblems();
    if (typeErrorMessage != null) return new ValidationInfo(typeErrorMessage, myTypeEditor);

    final String targetAttributeProblems = getTargetAttributeProblems();
    if (targetAttributeProblems != null) return new ValidationInfo(targetAttributeProblems, myMappedByComboBox);

    return super.doValidate();
  }

  private void setupControls() {
    myMappedByComboBox.setModel(new DefaultComboBoxModel());

    myNameLabel.setLabelFor(myNameField);
    myTypeLabel.setLabelFor(myTypeEditor);
    myMappedByLabel.setLabelFor(myMappedByComboBox);

    myMappedByComboBox.setVisible(myRelationshipType != null);
    myMappedByLabel.setVisible(myRelationshipType != null);
    myInverseCheckBox.setVisible(myRelationshipType != null);
    myGeneratedCheckBox.setVisible(myAttributeType.isIdAttribute() &&
                                   myAttributeType.accepts(PersistentAttributeType.AttributeComponent.SINGLE,
                                                           PersistentAttributeType.ComponentType.BASIC));

    // Tries "attribute", then "attribute1", "attribute2" and so on until a free name is found.
    // With myExistingNames still null here, hasAttribute is false on the first try and the loop
    // stops at i == 0.
    final String ATTR_BASE = "attribute";
    String name;
    for (int i = 0; hasAttribute(name=i==0?ATTR_BASE:ATTR_BASE+i); i++) {
      ;
    }

    myNameField.setText(name);

    // The checkbox starts from the model's default access mode and is locked when that mode is
    // fixed.
    myFieldAccessCheckBox.setSelected(myObject.getObjectModelHelper().getDefaultAccessMode() == PropertyMemberType.FIELD);
    myFieldAccessCheckBox.setEnabled(!myObject.getObjectModelHelper().isAccessModeFixed());

    // Every change to the type text refreshes the mapped-by suggestions.
    myTypeEditor.addDocumentListener(new DocumentListener() {
      public void documentChanged(@NotNull DocumentEvent event) {
        updateMappedByVariants();
      }
    });
  }

  /**
   * Rebuilds the mapped-by choices for relationship dialogs only, since the combo is visible only
   * when a relationship type was given.
   */
  private void updateMappedByVariants() {
    if (!myMappedByComboBox.isVisible()) {
      return;
    }

    final DefaultComboBoxModel model = ((DefaultComboBoxModel)myMappedByComboBox.getModel());
    // Old choices are cleared first, so an unresolvable type leaves the list empty rather than
    // stale.
    model.removeAllElements();

    final PsiType type = getAttributeType();
    final PsiType targetEntityType = PersistenceCommonUtil.getTargetEntityType(type);
    final PsiClass targetEntityClass = targetEntityType instanceof PsiClassType ? ((PsiClassType)targetEntityType).resolve() : null;
    // Stops when the text does not parse to a type or its target entity does not resolve to a
    // class.
    if (type == null || targetEntityClass == null) {
      return;
    }

    final String objectClassName = myObject.getClazz().getStringValue();

    // A set, so a name found through several roles appears once in the combo.
    final THashSet<String> attributeNames = new THashSet<String>();
    // Only entity roles of the target class are scanned, and only their relationship attributes. A
    // name qualifies when its attribute targets this object's class and its relationship type
    // corresponds to ours. For example, typing target B, where B has a relationship attribute
    // "owner" aimed at this class with a matching type, offers "owner".
    for (PersistenceClassRole persistenceClassRole : PersistenceCommonUtil.getPersistenceRoles(targetEntityClass)) {
      if (persistenceClassRole.getType() == PersistenceClassRoleEnum.ENTITY) {
        final PersistentEntity entity = (PersistentEntity)persistenceClassRole.getPersistentObject();
        for (PersistentAttribute attr : entity.getObjectModelHelper().getAttributes()) {
          if (!(attr instanceof PersistentRelationshipAttribute)) continue;

          final PersistentRelationshipAttribute relationshipAttr = (PersistentRelationshipAttribute)attr;
          final GenericValue<PsiClass> targetJpaEntityClass = relationshipAttr.getTargetEntityClass();
          
          final String attrEntityClassName = targetJpaEntityClass.getStringValue();
          if (StringUtil.isNotEmpty(attrEntityClassName) &&
              Comparing.equal(attrEntityClassName, objectClassName)) {

            final RelationshipType attrRelationshipType = relationshipAttr.getAttributeModelHelper().getRelationshipType();
            if (myRelationshipType.corresponds(attrRelationshipType)) {
              ContainerUtil.addIfNotNull(attributeNames, attr.getName().getValue());
            }

          }
        }
      }
    }

    for (String attributeName : attributeNames) {
      model.addElement(attributeName);
    }
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Nullable
  private String getTypeProblems() {
    final PsiType type = getAttributeType();

    // A null validator means every type, even an unparsed null one, passes.
    final String errorMessage = myTypeValidator == null ? null : myTypeValidator.fun(type);

    // The error highlight on the editor's first line is added only when none exists and the
    // document has a line. It is disposed as soon as the type becomes valid again.
    if (errorMessage != null && myRangeHighlighter == null) {
      if (myTypeEditor.getDocument().getLineCount() > 0) {
        final MarkupModel markupModel = DocumentMarkupModel.forDocument(myTypeEditor.getDocument(), myTypeFragment.getProject(), true);

        final TextAttributes textAttributes =
            EditorColorsManager.getInstance().getGlobalScheme().getAttributes(HighlightInfoType.ERROR.getAttributesKey());

        myRangeHighlighter = markupModel.addLineHighlighter(0, 5000, textAttributes);
      }
    } else if (errorMessage == null && myRangeHighlighter != null) {
      myRangeHighlighter.dispose();
      myRangeHighlighter = null;
    }

    return errorMessage;
  }

  @Nullable
  private String getTargetAttributeProblems() {
    String message = null;

    // The combo is editable, so the editor's item holds typed text as well as a chosen entry.
    final String mappedBy = (String)myMappedByComboBox.getEditor().getItem();
    // An empty mapped-by is allowed; only non-empty text must be a Java identifier.
    if (StringUtil.isNotEmpty(mappedBy) &&
        !PsiNameHelper.getInstance(myObject.getPsiManager().getProject()).isIdentifier(mappedBy)) {
      message = JpaMessages.message("attribute.0.not.identifier", mappedBy);
    }

    return message;
  }

  @Nullable
  private String getNameProblems() {
    String message = null;

    // The identifier check runs first, so an invalid name is never reported as a duplicate.
    if (!PsiNameHelper.getInstance(myObject.getPsiManager().getProject()).isIdentifier(myNameField.getText())) {
      message = JpaMessages.message("attribute.0.not.identifier", myNameField.getText());
    }
    else if (hasAttribute(myNameField.getText())) {
      message = JpaMessages.message("attribute.0.already.exists", myNameField.getText());
    }

    return message;
  }

  /**
   * Builds the type editor before the layout uses it. Relationship attributes start with empty
   * type text. Others start with java.lang.String, or with java.lang.Object when the validator
   * rejects String.
   */
  private void createUIComponents() {
    String typeText;

    if (myRelationshipType != null) {
      typeText = "";
    }
    else {
      final PsiManager psiManager = myObject.getPsiManager();
      final PsiClassType string = PsiType.getJavaLangString(psiManager, GlobalSearchScope.allScope(psiManager.getProject()));
      typeText = myTypeValidator != null && myTypeValidator.fun(string) != null ? "java.lang.Object" : CommonClassNames.JAVA_LANG_STRING;
    }

    final PsiManager psiManager = myObject.getPsiManager();
    // The fragment resolves type names in the context of the object's class, or of a package when
    // the class does not resolve.
    final PsiClass clazz = myObject.getClazz().getValue();
    final Project project = psiManager.getProject();
    myTypeFragment =
      (PsiTypeCodeFragmentImpl)JavaCodeFragmentFactory
        .getInstance(project)
        .createTypeCodeFragment(typeText,
                                clazz != null ? clazz : JavaPsiFacade.getInstance(project).findPackage(""),
                                true);

    // All classes count as visible and all intention actions are offered, and the fragment is tied
    // to the object's module so types resolve against it.
    myTypeFragment.setVisibilityChecker(JavaCodeFragment.VisibilityChecker.EVERYTHING_VISIBLE);
    myTypeFragment.putUserData(ModuleUtil.KEY_MODULE, myObject.getModule());
    myTypeFragment.setIntentionActionsFilter(IntentionFilterOwner.IntentionActionsFilter.EVERYTHING_AVAILABLE);

    final Document document = PsiDocumentManager.getInstance(project).getDocument(myTypeFragment);
    // The editor edits the fragment's own document, which is what ties typing to getType.
    myTypeEditor = new EditorTextField(document, project, StdFileTypes.JAVA,  false);
  }

  private boolean hasAttribute(String name) {
    // the existing names are not collected yet while the controls are being set up
    if (StringUtil.isNotEmpty(name) && myExistingNames != null && myExistingNames.contains(name)) {
      return true;
    }

    return false;
  }

  public String getAttributeName() {
    return myNameField.getText();
  }

  /**
   * Parses the fragment text; any exception from unparseable text yields null instead of
   * propagating.
   */
  @Nullable
  public PsiType getAttributeType() {
    PsiType psiType;
    try {
      psiType = myTypeFragment.getType();
    }
    catch (Exception e) {
      psiType = null;
    }
    return psiType;
  }

  public boolean isFieldAccess() {
    return myFieldAccessCheckBox.isSelected();
  }

  public boolean isInverse() {
    return myInverseCheckBox.isSelected();
  }

  public boolean isGenerated() {
    return myGeneratedCheckBox.isSelected();
  }

  /**
   * Null when no relationship type was given, otherwise whatever text the mapped-by combo holds,
   * possibly empty.
   */
  @Nullable
  public String getTargetAttributeName() {
    return !myMappedByComboBox.isVisible() ? null : (String)myMappedByComboBox.getEditor().getItem();
  }

  @Nullable
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  /**
   * Only OK and Cancel are offered.
   */
  @NotNull
  protected Action[] createActions() {
    return new Action[]{
      getOKAction(),
      getCancelAction()
    };
  }

  /**
   * Lays out a 5×5 grid: name in row 0, type editor in row 1, mapped-by combo and inverse checkbox
   * in row 2, field-access and generated checkboxes in row 3, and a spacer in row 4.
   * createUIComponents runs first because myTypeEditor is added at the end.
   */
  private void setupUI() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(5, 5, new Insets(4, 8, 4, 8), -1, -1, false, false));

    myNameLabel = new JLabel();
    myNameLabel.setText("Name");
    myNameLabel.setDisplayedMnemonic('N');
    myNameLabel.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myNameField = new JTextField();
    myNameField.setColumns(40);
    myNameField.setText("");
    myMainPanel.add(myNameField, new GridConstraints(0, 1, 1, 4, 8, 1, 6, 0, null, new Dimension(150, -1), null));

    myTypeLabel = new JLabel();
    myTypeLabel.setText("Type");
    myTypeLabel.setDisplayedMnemonic('T');
    myTypeLabel.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myTypeLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myMappedByLabel = new JLabel();
    myMappedByLabel.setText("Mapped By");
    myMainPanel.add(myMappedByLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    myFieldAccessCheckBox = new JCheckBox();
    myFieldAccessCheckBox.setText("Field Access");
    myFieldAccessCheckBox.setMnemonic('F');
    myFieldAccessCheckBox.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myFieldAccessCheckBox, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 0, null, null, null));

    myMainPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    myMappedByComboBox = new JComboBox();
    myMappedByComboBox.setEditable(true);
    myMainPanel.add(myMappedByComboBox, new GridConstraints(2, 1, 1, 1, 8, 1, 2, 0, null, null, null));

    myGeneratedCheckBox = new JCheckBox();
    myGeneratedCheckBox.setText("Generated");
    myGeneratedCheckBox.setMnemonic('G');
    myGeneratedCheckBox.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myGeneratedCheckBox, new GridConstraints(3, 2, 1, 1, 8, 0, 3, 0, null, null, null));

    myInverseCheckBox = new JCheckBox();
    myInverseCheckBox.setText("Inverse");
    myInverseCheckBox.setMnemonic('I');
    myInverseCheckBox.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myInverseCheckBox, new GridConstraints(2, 2, 1, 1, 8, 0, 3, 0, null, null, null));

    myMainPanel.add(new Spacer(), new GridConstraints(3, 3, 1, 2, 0, 1, 6, 1, null, null, null));
    myMainPanel.add(new Spacer(), new GridConstraints(2, 3, 1, 2, 0, 1, 6, 1, null, null, null));
    myMainPanel.add(myTypeEditor, new GridConstraints(1, 1, 1, 4, 0, 1, 3, 0, null, null, null));
  }

  /**
   * Exposes the panel built by setupUI as the dialog's root component.
   */
  public JComponent $$$getRootComponent$$$() { return myMainPanel; }
}
