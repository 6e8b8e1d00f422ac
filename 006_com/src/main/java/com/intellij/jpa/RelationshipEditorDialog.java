/*
 * Drives a dialog that creates a relationship between two persistent objects, or edits an existing
 * one, with one editable side per object. Each side's widgets, entity, existing attribute,
 * manipulator and taken attribute names are bundled into a RoleHolder, built in initHolders once
 * both entities are known. Listeners on each name field and multiplicity combo keep that side's
 * fetch/cascade panel, optional checkbox and both owner radio buttons consistent. On OK the names
 * are checked by getDialogErrorMessage, then commit adds the attributes inside one composite write
 * command. A static helper adds an embedded attribute to an entity through the same write-command
 * mechanism.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.GuiUtils;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The widgets come in matching first/second sets, one per side of the relationship, and are handed
 * to the two RoleHolder instances rather than used directly.
 */
public class RelationshipEditorDialog extends DialogWrapper {
  private JPanel myRoot;
  private JPanel myFirstGroup;
  private JRadioButton myFirstOwnerRadioButton;
  private JTextField myFirstAttributeTextField;
  private JComboBox myFirstMultiplicityComboBox;
  private JCheckBox myFirstOptionalCheckBox;
  private FetchAndCascadeTypeComponent myFirstParams;
  private JPanel mySecondGroup;
  private JRadioButton mySecondOwnerRadioButton;
  private JTextField mySecondAttributeTextField;
  private JComboBox mySecondMultiplicityComboBox;
  private JCheckBox mySecondOptionalCheckBox;
  private FetchAndCascadeTypeComponent mySecondParams;
  private final Project myProject;

  private final PsiNameHelper myNameHelper;
  /**
   * Null until initHolders runs; every later method reads the sides through these holders.
   */
  private RoleHolder myFirst;
  private RoleHolder mySecond;
  private PersistentObject myFirstEntity;
  private PersistentObject mySecondEntity;
  /**
   * Null in create mode; in edit mode the second attribute is the first other-side attribute the
   * model browser finds.
   */
  private PersistentRelationshipAttribute myFirstAttribute;
  private PersistentRelationshipAttribute mySecondAttribute;

  /**
   * Edit mode: DialogWrapper.init() builds the dialog from createCenterPanel before
   * init(attribute) fills in the sides.
   */
  public RelationshipEditorDialog(final Project project, final PersistentRelationshipAttribute attribute) {
    super(project, false);
    myProject = project;
    myNameHelper = PsiNameHelper.getInstance(myProject);
    init();
    setResizable(false);
    setTitle(JpaMessages.message("dialog.relation.title.edit"));
    init(attribute);
  }

  @Override
  @Nullable
  protected String getHelpId() {
    return "reference.dialogs.datasource.edit.relationship";
  }

  /**
   * When either side has no manipulator, initHolders skips reset and listener wiring, so callers
   * should check this before showing the dialog.
   */
  public boolean isOkToShow() {
    return myFirst.myManipulator != null && mySecond.myManipulator != null;
  }

  /**
   * Create mode: neither side has an attribute yet, so both sides start empty and editable.
   */
  public RelationshipEditorDialog(final Project project, final PersistentObject sourceEntity, final PersistentObject targetEntity) {
    super(project, false);
    myProject = project;
    myNameHelper = PsiNameHelper.getInstance(myProject);
    init();
    setResizable(false);
    setTitle(JpaMessages.message("dialog.relation.title.create"));
    init(sourceEntity, targetEntity);
  }

  @Nullable
  protected JComponent createCenterPanel() {
    return myRoot;
  }

  /**
   * A name error from getDialogErrorMessage takes precedence over the base validation.
   */
  protected ValidationInfo doValidate() {
    final String text = getDialogErrorMessage();
    if (text != null) return new ValidationInfo(text);
    return super.doValidate();
  }

  /**
   * The dialog is closed first; commit reads only the widget values, which are still available
   * afterwards.
   */
  protected void doOKAction() {
    super.doOKAction();
    commit();
  }

  /**
   * At least one name must be given, and each non-empty name must be a valid attribute name. For a
   * side with no existing attribute, it must also not clash with that entity's other attributes.
   * Example: first empty and second "orders" with "orders" already on the second entity gives the
   * "attribute exists" message.
   */
  @Nullable
  public String getDialogErrorMessage() {
    final String firstName = myFirst.myAttributeTextField.getText();
    final String secondName = mySecond.myAttributeTextField.getText();
    final boolean firstEmpty = StringUtil.isEmpty(firstName);
    final boolean secondEmpty = StringUtil.isEmpty(secondName);
    if (firstEmpty && secondEmpty) {
      return JpaMessages.message("dialog.relation.message.no.attributes");
    }
    if (!firstEmpty) {
      if (!JpaUtil.isAttributeName(myNameHelper, firstName)) {
          return JpaMessages.message("dialog.relation.message.invalid.name", firstName);
      }
      if (myFirst.myAttribute == null && myFirst.myExistingNames.contains(firstName)) {
        return JpaMessages.message("dialog.relation.message.attribute.exists", firstName);
      }
    }
    if (!secondEmpty) {
      if (!JpaUtil.isAttributeName(myNameHelper, secondName)) {
        return JpaMessages.message("dialog.relation.message.invalid.name", secondName);
      }
      if (mySecond.myAttribute == null && mySecond.myExistingNames.contains(secondName)) {
        return JpaMessages.message("dialog.relation.message.attribute.exists", secondName);
      }
    }
    return null;
  }

  /**
   * The second side is the relationship's target object, and its attribute is the opposite
   * attribute, if one is found.
   */
  private void init(final PersistentRelationshipAttribute attribute) {
    myFirstEntity = attribute.getPersistentObject();
    myFirstAttribute = attribute;
    mySecondAttribute = (PersistentRelationshipAttribute)
      PersistenceHelper.getHelper().getSharedModelBrowser().queryTheOtherSideAttributes(attribute, false).findFirst();
    mySecondEntity = PersistenceHelper.getHelper().getSharedModelBrowser().queryTargetPersistentObjects(attribute).findFirst();
    initHolders();
  }

  private void init(final PersistentObject firstEntity, final PersistentObject secondEntity) {
    myFirstEntity = firstEntity;
    myFirstAttribute = null;
    mySecondEntity = secondEntity;
    mySecondAttribute = null;
    initHolders();
  }

  private void initHolders() {
    myFirst = new RoleHolder(myFirstEntity, myFirstAttribute, myFirstGroup, myFirstAttributeTextField, myFirstMultiplicityComboBox, myFirstOwnerRadioButton, myFirstOptionalCheckBox, myFirstParams);
    mySecond = new RoleHolder(mySecondEntity, mySecondAttribute, mySecondGroup, mySecondAttributeTextField, mySecondMultiplicityComboBox, mySecondOwnerRadioButton, mySecondOptionalCheckBox, mySecondParams);
    // Each side can be edited only when the opposite object is a PersistentEntityBase, because
    // createAttribute casts the target entity to that type.
    myFirst.myEnabled = mySecondEntity instanceof PersistentEntityBase;
    mySecond.myEnabled = myFirstEntity instanceof PersistentEntityBase;

    if (!isOkToShow()) return;

    // Reset runs before the listeners are attached, so its initial setText and setSelectedIndex
    // calls do not fire them.
    reset();
    initAttributeUI(myFirst);
    initAttributeUI(mySecond);
  }


  /**
   * When the two multiplicities differ, the side whose multiplicity is One becomes the owner, and
   * only its radio button stays enabled. Example: first One and second Many gives firstOwning
   * true, so first is selected and second is disabled. When they match, both stay enabled.
   * Finally, a disabled side or one with an empty name always has its radio disabled.
   */
  private void updateOwnerButton() {
    final boolean noFirst = !myFirst.myEnabled
                            || StringUtil.isEmpty(myFirst.myAttributeTextField.getText());
    final boolean noSecond = !mySecond.myEnabled
                             || StringUtil.isEmpty(mySecond.myAttributeTextField.getText());

    if (myFirst.isTargetMany() != mySecond.isTargetMany()) {
      final boolean firstOwning = !myFirst.isTargetMany();
      if (firstOwning) {
        myFirst.myOwnerRadioButton.setSelected(true);
        myFirst.myOwnerRadioButton.setEnabled(true);
        mySecond.myOwnerRadioButton.setEnabled(false);
      } else {
        myFirst.myOwnerRadioButton.setEnabled(false);
        mySecond.myOwnerRadioButton.setEnabled(true);
        mySecond.myOwnerRadioButton.setSelected(true);
      }
    }
     else { // both sides have the same multiplicity
      myFirst.myOwnerRadioButton.setEnabled(true);
      mySecond.myOwnerRadioButton.setEnabled(true);

    }
    if (noFirst) myFirst.myOwnerRadioButton.setEnabled(false);
    if (noSecond) mySecond.myOwnerRadioButton.setEnabled(false);


  }

  private void initAttributeUI(final RoleHolder roleHolder) {
    // Typing a name toggles this side's fetch/cascade options and optional box, and may change
    // which side can own the relationship.
    roleHolder.myAttributeTextField.getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(@NotNull DocumentEvent e) {
        roleHolder.attributeNameChanged();
        roleHolder.updateOptionalButton();
        updateOwnerButton();
      }
    });
    // Switching between One and Many changes whether optional applies and may force ownership onto
    // one side.
    roleHolder.myMultiplicityComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        roleHolder.updateOptionalButton();
        updateOwnerButton();
      }
    });
  }

  /**
   * Only sides with a non-empty name contribute affected elements, matching createAttribute, which
   * skips an empty name.
   */
  public void commit() {
    final ArrayList<PsiElement> psiElements = new ArrayList<>();
    if (StringUtil.isNotEmpty(myFirst.myAttributeTextField.getText())) {
      myFirst.myManipulator.addAffectedElements(psiElements);
    }
    if (StringUtil.isNotEmpty(mySecond.myAttributeTextField.getText())) {
      mySecond.myManipulator.addAffectedElements(psiElements);
    }

    final Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction(myProject, JpaMessages.message("command.name.create.relationship"), psiElements, indicatorRef, new Runnable[] { () -> {
      try {
        // For a self-reference, the same entity and the same name on both sides, only one
        // attribute is created.
        final boolean createOnlyOne = myFirst.isSameAttribute(mySecond);
        createAttribute(myFirst.myManipulator, myFirst, mySecond);
        if (!createOnlyOne) {
          createAttribute(mySecond.myManipulator, mySecond, myFirst);
        }
      }
      catch (IncorrectOperationException e) {
        // The Runnable cannot throw the checked exception, so it is wrapped.
        throw new RuntimeException(e);
      }
    }});
  }

  /**
   * The relationship type is built from the source's multiplicity and then the target's. The other
   * side's current name is passed along even when empty, and the negated owner selection is passed
   * as well. The container type is always COLLECTION, and the access mode comes from the source
   * entity's default.
   */
  private void createAttribute(final PersistentObjectManipulator<PersistentObject> manipulator,
                               final RoleHolder source,
                               final RoleHolder target) throws IncorrectOperationException {
    final RelationshipType relationshipType = RelationshipType.getRelationshipType(source.isTargetMany(), target.isTargetMany());
    final boolean sameAttr = source.isSameAttribute(target);
    final String attributeName = source.myAttributeTextField.getText();
    final String targetAttribute = target.myAttributeTextField.getText();
    if (StringUtil.isEmpty(attributeName)) return;
    // For a self-reference, either side's optional box marks the attribute optional.
    final boolean targetOptional = source.myOptionalCheckBox.isSelected() || (sameAttr && target.myOptionalCheckBox.isSelected());
    final boolean sourceOwner = source.myOwnerRadioButton.isSelected();
    manipulator.addRelationshipAttribute((PersistentEntityBase)target.myEntity, relationshipType, JavaContainerType.COLLECTION, attributeName, targetAttribute, !sourceOwner, targetOptional, source.myParams.getFetchType(), source.myParams.getCascadeTypes(), source.myEntity.getObjectModelHelper().getDefaultAccessMode());
  }

  /**
   * Does nothing when the entity has no manipulator; otherwise adds the embedded attribute in its
   * own write command.
   */
  public static void createEmbeddableAttribute(final PersistentObject entity, final String attributeName, final PersistentEmbeddable embeddable) {
    final PersistentObjectManipulator<PersistentObject> manipulator =
    PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
    if (manipulator == null) return;
    final ArrayList<PsiElement> affectedElements = new ArrayList<>();
    manipulator.addAffectedElements(affectedElements);
    final Project project = entity.getPsiManager().getProject();
    final Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction(project, JpaMessages.message("command.name.create.embedded"), affectedElements, indicatorRef, new Runnable[] { () -> {
      try {
        manipulator.addEmbeddedAttribute(embeddable, attributeName, entity.getObjectModelHelper().getDefaultAccessMode());
      }
      catch (IncorrectOperationException e) {
        throw new RuntimeException(e);
      }
    }});
  }

  public void reset() {
    myFirst.resetUI(false);
    // In create mode, both sides default to One. In edit mode, the second side defaults to Many
    // when the first attribute's type reports isMany(true).
    mySecond.resetUI(myFirst.myAttribute != null && myFirst.myAttribute.getAttributeModelHelper().getRelationshipType().isMany(true));
    // manually propagate checkbox enabled state

    myFirst.updateOptionalButton();
    mySecond.updateOptionalButton();
  }

  /**
   * Holds one side's state. The entity, attribute and manipulator are fixed at construction, while
   * the widgets are read live whenever the holder is queried.
   */
  private static class RoleHolder {
    private final PersistentObject myEntity;
    private final PersistentObjectManipulator<PersistentObject> myManipulator;
    private final PersistentRelationshipAttribute myAttribute;
    private final JPanel myGroup;
    private final JTextField myAttributeTextField;
    private final JComboBox myMultiplicityComboBox;
    private final JRadioButton myOwnerRadioButton;
    private final JCheckBox myOptionalCheckBox;
    private final FetchAndCascadeTypeComponent myParams;
    /**
     * Names of the entity's attributes, used for clash checks. The holder's own attribute maps to
     * null, so it never blocks keeping its name.
     */
    private final Set<String> myExistingNames;
    /**
     * Set by initHolders after construction and before resetUI reads it.
     */
    private boolean myEnabled;

    RoleHolder(final PersistentObject entity,
               final PersistentRelationshipAttribute attribute,
               final JPanel group,
               final JTextField attributeTextField,
               final JComboBox multiplicityComboBox,
               final JRadioButton ownerRadioButton,
               final JCheckBox optionalCheckBox,
               final FetchAndCascadeTypeComponent params) {
      myEntity = entity;
      myAttribute = attribute;
      myGroup = group;
      myAttributeTextField = attributeTextField;
      myMultiplicityComboBox = multiplicityComboBox;
      myOwnerRadioButton = ownerRadioButton;
      myOptionalCheckBox = optionalCheckBox;
      myParams = params;

      // May be null, which isOkToShow reports; resetUI dereferences it without a check.
      myManipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(myEntity, PersistentObjectManipulator.class);
      // A null entity gives no taken names, so clash checks always pass.
      myExistingNames = myEntity == null ? Collections.<String>emptySet() : ContainerUtil.map2Set(PersistenceHelper.getHelper().getSharedModelBrowser().queryAttributes(myEntity).findAll(), persistentAttribute -> {
        if (persistentAttribute == myAttribute) return null;
        return persistentAttribute.getName().getValue();
      });
    }

    String getOriginalEntityName() {
      return myEntity == null? "Unknown" : StringUtil.notNullize(myEntity.getClazz().getStringValue(), "Unknown");
    }

    String getOriginalAttributeName() {
      return myAttribute == null? "" : StringUtil.notNullize(myAttribute.getName().getValue());
    }

    boolean isOwner() {
      return myOwnerRadioButton.isSelected();
    }

    /**
     * Index 0 is One and index 1 is Many, in the order of the model built in resetUI.
     */
    boolean isTargetMany() {
      return myMultiplicityComboBox.getSelectedIndex() != 0;
    }

    /**
     * In edit mode, multiplicity, fetch, cascade, owner and optional are loaded from the attribute
     * and defaultMany is ignored. In create mode, defaultMany picks the multiplicity and no
     * cascades are preselected. The name field and combo are editable only in create mode, and a
     * disabled side has its whole group disabled recursively.
     */
    public void resetUI(final boolean defaultMany) {
      ((TitledBorder) myGroup.getBorder()).setTitle(JpaMessages.message("dialog.relation.entity.label", PsiNameHelper.getShortClassName(getOriginalEntityName())));

      myAttributeTextField.setText(getOriginalAttributeName());

      final DefaultComboBoxModel mult = new DefaultComboBoxModel(new String[] {
        JpaMessages.message("dialog.relation.multiplicity.one"),
        JpaMessages.message("dialog.relation.multiplicity.many")
      });
      myMultiplicityComboBox.setModel(mult);

      final boolean isCreate = myAttribute == null;

      final boolean many = isCreate? defaultMany : myAttribute.getAttributeModelHelper().getRelationshipType().isMany(false);
      myMultiplicityComboBox.setSelectedIndex(many? 1 : 0);

      // TreeSets keep the offered fetch and cascade variants sorted and free of duplicates.
      final Set<String> cascades = new TreeSet<>();
      final Set<String> fetches = new TreeSet<>();

      myManipulator.addCascadeVariants(cascades);
      myManipulator.addFetchVariants(fetches);

      myParams.initFetchTypes(fetches, isCreate?  null : myAttribute.getAttributeModelHelper().getFetchType());
      myParams.initCascadeTypes(cascades, isCreate? Collections.<String>emptyList() : myAttribute.getAttributeModelHelper().getCascadeTypes());

      if (!isCreate) {
        // An attribute that is not the inverse side is shown as the owner.
        if (!myAttribute.getAttributeModelHelper().isInverseSide()) myOwnerRadioButton.setSelected(true);

        // Optional is read only for to-one attributes; an unset value leaves the box unchecked.
        if (myAttribute instanceof RelationAttributeBase.AnyToOneBase) myOptionalCheckBox.setSelected(Boolean.TRUE.equals(((RelationAttributeBase.AnyToOneBase)myAttribute).getOptional().getValue()));
      }

      if (myEnabled) {
        myAttributeTextField.setEnabled(isCreate);
        myMultiplicityComboBox.setEnabled(isCreate);

        myMultiplicityComboBox.setEnabled(isCreate);
        if (isCreate) {
          // In edit mode the owner radio's enabled state is left to updateOwnerButton.
          myOwnerRadioButton.setEnabled(isCreate);
        }

      } else {
        UIUtil.setEnabled(myGroup, false, true);
      }

      // Brings the options panel in line with the freshly set name; the listeners are not yet
      // attached during initHolders.
      this.attributeNameChanged();
    }

    private void enableAttributeOptions(final boolean flag) {
      GuiUtils.enableChildren(myParams.getComponent(), flag);
    }

    /**
     * Optional applies only to an enabled side with multiplicity One. The box is cleared when
     * disabled, so createAttribute never reads a stale selection.
     */
    void updateOptionalButton() {
      final boolean enabled = myEnabled && !isTargetMany();
      myOptionalCheckBox.setEnabled(enabled);
      if (!enabled) {
        myOptionalCheckBox.setSelected(false);
      }
    }

    /**
     * Fetch and cascade options are enabled only when this side has a name.
     */
    public void attributeNameChanged() {
      enableAttributeOptions(StringUtil.isNotEmpty(myAttributeTextField.getText()));
    }

    /**
     * Compares entities with Comparing.equal, which tolerates nulls, and compares the current
     * field texts exactly. Example: two sides on Employee, both named "manager", match.
     */
    public boolean isSameAttribute(final RoleHolder roleHolder) {
      return Comparing.equal(myEntity, roleHolder.myEntity) && Comparing.equal(myAttributeTextField.getText(), roleHolder.myAttributeTextField.getText());
    }
  }





}
