/*
 * Edits an EJB relation as a dialog tab: its name, description and two relationship roles, each
 * shown in a RelationshipRolePanel that also knows the opposite role. One constructor edits an
 * existing relation; the other edits a new one through a NewElementWrapper whose mock element
 * starts with both roles pointing at the given entity beans with multiplicity ONE, and whose real
 * element is added to the jar's relationships. The relation name gets a unique default built from
 * the two bean names and is rebuilt when a role's bean changes, unless the user typed another
 * name. Validation covers the role panels, CMR field clashes, equal role names and relation name
 * clashes, and closeNotify passes the roles' getter and setter choices to EjbRelationUtil.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.VerificationException;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbRelationUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.BigTextPanel;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class RelationshipEditor extends DialogCommittableTab<EjbRelation> {
  /**
   * The Swing fields below are created by $$$setupUI$$$; init fills the two role panels and binds
   * the text controls to them.
   */
  protected JPanel myPanel;
  protected TextPanel myName;
  protected BigTextPanel myDescription;
  protected JPanel myFirstRolePanel;
  protected JPanel mySecondRolePanel;
  private RelationshipRolePanel myFirstRole;
  private RelationshipRolePanel mySecondRole;

  /**
   * The ejb-jar whose relations are searched when checking whether a relation name is taken.
   */
  private final EjbJar myRoot;
  /**
   * The relation being edited, or null for a new one; isRelationNameBusy ignores this element so
   * an edited relation does not clash with its own name.
   */
  private final EjbRelation myExisting;
  /**
   * The element the controls are bound to, taken from getDomElement() in init.
   */
  private EjbRelation myRelation;

  /**
   * Bean names ending in these suffixes lose them before a CMR field name is suggested from them.
   */
  @NonNls
  protected static final String SUFFIX_EB = "EB";
  @NonNls
  protected static final String SUFFIX_EJB = "EJB";

  public RelationshipEditor(@NotNull EjbRelation relation) {
    super(J2EEBundle.message("ejb.relationship.editor.general.tab"), relation, EjbFacet.ID);
    // The form must exist before init, because init adds role panels into myFirstRolePanel and
    // mySecondRolePanel and binds myName and myDescription.
    $$$setupUI$$$();
    myRoot = (EjbJar)DomUtil.getRoot(relation).getRootElement();
    myExisting = relation;
    init();
  }

  public RelationshipEditor(@NotNull final EjbJar root, final String ejbName1, final String ejbName2) {
    super(J2EEBundle.message("ejb.relationship.editor.general.tab"),
          new NewElementWrapper<EjbRelation>(root.getPsiManager().getProject(), EjbRelation.class, EjbModuleUtil.getEjbFacet(root)) {
      // The new relation starts as a one-to-one link between the two named beans.
      protected void initMockElement(EjbRelation mock) {
        final EjbRelationshipRole role1 = mock.getEjbRelationshipRole1();
        final EjbRelationshipRole role2 = mock.getEjbRelationshipRole2();

        role1.getRelationshipRoleSource().getEntityBean().setStringValue(ejbName1);
        role1.getMultiplicity().setValue(Multiplicity.ONE);
        role2.getRelationshipRoleSource().getEntityBean().setStringValue(ejbName2);
        role2.getMultiplicity().setValue(Multiplicity.ONE);
      }

      protected EjbRelation createRealElement() {
        return root.getRelationships().addEjbRelation();
      }
    });
    myRoot = root;
    // With no existing relation, every relation in the jar counts when checking a name.
    myExisting = null;

    $$$setupUI$$$();
    init();
  }

  private void init() {
    myRelation = getDomElement();
    // Binding through addComponent makes these controls part of this tab's commit and reset.
    addComponent(DomUIFactory.createTextControl(myRelation.getEjbRelationName(), true)).bind(myName);
    addComponent(DomUIFactory.createSmallDescriptionControl(myRelation, false)).bind(myDescription);

    final EjbRelationshipRole role1 = myRelation.getEjbRelationshipRole1();
    final EjbRelationshipRole role2 = myRelation.getEjbRelationshipRole2();

    // A bean change on role 1 passes role 1's old and new names with role 2's unchanged name, then
    // reset reloads the controls so the name field shows any rebuilt relation name.
    myFirstRole = addComponent(new RelationshipRolePanel(role1, role2, this, myRoot) {
      protected void ejbNameChanged(String oldEjbName, String newEjbName) {
        final String ejbName2 = RelationshipEditor.getEjbName(role2);
        RelationshipEditor.this.ejbChanged(oldEjbName, ejbName2, newEjbName, ejbName2);
        reset();
      }
    });
    myFirstRolePanel.setLayout(new BorderLayout());
    myFirstRolePanel.add(myFirstRole.getComponent());
    // Mirror of role 1: here role 1's name is the fixed one and role 2's names change.
    mySecondRole = addComponent(new RelationshipRolePanel(role2, role1, this, myRoot){
      protected void ejbNameChanged(String oldEjbName, String newEjbName) {
        final String ejbName1 = RelationshipEditor.getEjbName(role1);
        RelationshipEditor.this.ejbChanged(ejbName1, oldEjbName, ejbName1, newEjbName);
        reset();
      }
    });
    mySecondRolePanel.setLayout(new BorderLayout());
    mySecondRolePanel.add(mySecondRole.getComponent());

    final GenericDomValue<String> ejbRelationName = myRelation.getEjbRelationName();
    // Only an empty name is replaced, so an existing relation keeps the name it has.
    if(StringUtil.isEmpty(ejbRelationName.getValue())){
      ejbRelationName.setValue(getDefaultRelationshipName(getEjbName(role1), getEjbName(role2)));
    }

    reset();
  }

  public void closeNotify() {
    super.closeNotify();
    // Getter and setter flags come from the role panels, in the order role 1 getter, role 1
    // setter, role 2 getter, role 2 setter.
    EjbRelationUtil.updateRelation(getCreatedElement(), myRelation, myFirstRole.isGetter(), myFirstRole.isSetter(),
                                   mySecondRole.isGetter(), mySecondRole.isSetter());
  }

  private static String getEjbName(EjbRelationshipRole role) {
    return role.getRelationshipRoleSource().getEntityBean().getStringValue();
  }

  /**
   * Returns an empty name when either bean name is missing. Otherwise the base is "A - B", e.g.
   * "Order - Item". The base name is made unique against the other relations in the jar; the edited
   * relation itself never counts.
   */
  private String getDefaultRelationshipName(final String ejbName1, final String ejbName2) {
    if(StringUtil.isEmpty(ejbName1) || StringUtil.isEmpty(ejbName2))
      return "";
    // The predicate accepts a candidate only when no other relation in the jar already has that
    // name.
    return UniqueNameGenerator.generateUniqueName(ejbName1 + " - " + ejbName2, s -> !isRelationNameBusy(s));
  }

  private boolean isRelationNameBusy(final String name) {
    // A name counts as taken only when it belongs to a relation other than myExisting.
    final EjbRelation relation = ElementPresentationManager.findByName(myRoot.getRelationships().getEjbRelations(), name);
    return relation != null && !relation.equals(myExisting);
  }

  /**
   * The name is rebuilt only if it is empty or still equals the default for the old bean pair, so
   * a custom name survives. With name "Order - Item" and role 1 changing from Order to Invoice,
   * the name becomes the default for Invoice and Item; a name like "Buys" stays as typed.
   */
  private void ejbChanged(String oldEjbName1, String oldEjbName2, String newEjbName1, String newEjbName2) {
    final String relationshipName = myRelation.getEjbRelationName().getValue();
    if(StringUtil.isEmpty(relationshipName) || relationshipName.equals(getDefaultRelationshipName(oldEjbName1, oldEjbName2)))
      myRelation.getEjbRelationName().setValue(getDefaultRelationshipName(newEjbName1, newEjbName2));
  }

  /**
   * Suggests a CMR field name from the other bean's name: an empty name gives "ejb", an EB or EJB
   * suffix is removed, the result is made identifier-compatible, the first two letters are
   * lowercased, and numbers are appended until the name is free.
   */
  @NotNull
  static String suggestCmrName(final EjbRelationshipRole role,
                                      final String ejbName, final String ejbName2,
                                      final String cmrField2Name) {
    String suggestedName = ejbName2;
    if (StringUtil.isEmpty(suggestedName)) {
      suggestedName = "ejb";
    }
    else {
      // The EB test runs first and only one suffix is removed.
      if (suggestedName.endsWith(SUFFIX_EB)) {
        suggestedName = suggestedName.substring(0, suggestedName.length() - SUFFIX_EB.length());
      }
      else if (suggestedName.endsWith(SUFFIX_EJB)) {
        suggestedName = suggestedName.substring(0, suggestedName.length() - SUFFIX_EJB.length());
      }
    }
    suggestedName = PrefixNameSuffixPanel.suggestIdentifierCompatibleName(suggestedName);

    if (suggestedName.length() > 0) {
      // The first letter is lowercased, so "Order" becomes "order".
      suggestedName = Character.toLowerCase(suggestedName.charAt(0)) + suggestedName.substring(1);
    }
    // The second letter is lowercased too, so a leading acronym changes: "URLHolder" becomes
    // "uRLHolder" above and "urLHolder" here.
    if (suggestedName.length() > 1) {
      suggestedName =
      String.valueOf(suggestedName.charAt(0)) + Character.toLowerCase(suggestedName.charAt(1)) + suggestedName.substring(2);
    }

    String s1 = suggestedName;
    int i = 1;
    // The bare name is tried first, then base+1, base+2 and so on, e.g. "order", "order1",
    // "order2".
    while (true) {
      if (!isFieldAlreadyExists(role, ejbName, s1, ejbName2, cmrField2Name)) {
        break;
      }
      s1 = suggestedName + i;
      i++;
    }
    suggestedName = s1;

    return suggestedName;
  }

  /**
   * Reports a clash only for a non-empty name on a bean found as an entity bean; null bean names,
   * empty field names and other bean kinds never clash.
   */
  private static boolean isFieldAlreadyExists(final EjbRelationshipRole role,
                                              final String ejbName, final String fieldName,
                                              final String ejbName2, final String cmrField2Name){
    if (ejbName == null || StringUtil.isEmpty(fieldName)){
      return false;
    }
    EnterpriseBean bean = EjbUtil.findEjbByName(role.getModule(), ejbName);
    if (!(bean instanceof EntityBean)) {
      return false;
    }
    // When the bean is the role's own bean and the role's own CMR field already has this name, the
    // name is that field itself, not a clash.
    if (Comparing.equal(ejbName, getEjbName(role))) {
      CmrField cmrField = role.getCmrField();
      if (Comparing.equal(cmrField.getCmrFieldName().getValue(), fieldName)) return false;
    }

    // Any CMR field on the bean with the same name is a clash.
    for (final CmrField cmrField : ((EntityBean)bean).getCmrFields()) {
      if (Comparing.strEqual(cmrField.getCmrFieldName().getValue(), fieldName)) {
        return true;
      }
    }

    // In a relation whose two roles use the same bean, the other role's field name also counts, so
    // both roles naming their field "manager" on one bean clash.
    return ejbName.equals(ejbName2) && Comparing.strEqual(fieldName, cmrField2Name);
  }

  /**
   * Returns null when every check passes, otherwise the message of the first failed check;
   * JavaeeEditDialog's doOKAction treats a non-null result as blocking OK.
   */
  public String getErrorMessage() {
    try {
      checkIsValid();
    }
    catch (VerificationException e) {
      return e.getMessage();
    }
    return null;
  }

  public void checkIsValid() throws VerificationException {
    final EjbRelationshipRole role1 = myRelation.getEjbRelationshipRole1();
    final EjbRelationshipRole role2 = myRelation.getEjbRelationshipRole2();

    // Checks run in a fixed order: role panels, then each role's CMR field against the other, then
    // role names, then the relation name; the first failure is the one reported.
    myFirstRole.checkIsValid();
    mySecondRole.checkIsValid();
    checkRole(role1, role2);
    checkRole(role2, role1);

    final String roleName1 = role1.getEjbRelationshipRoleName().getValue();
    final String roleName2 = role2.getEjbRelationshipRoleName().getValue();
    // Only a non-null role 1 name is compared, so two roles with no name pass.
    if (roleName1 != null && roleName1.equals(roleName2)) {
      throw new VerificationException(J2EEBundle.message("message.text.duplicate.role.names"));
    }

    final String relationshipName = myRelation.getEjbRelationName().getStringValue();
    // The busy check excludes myExisting, so an edited relation keeping its own name passes.
    if(StringUtil.isNotEmpty(relationshipName) && isRelationNameBusy(relationshipName)){
      throw new VerificationException(
        IdeBundle.message("model.highlighting.identity",
                          TypePresentationService.getService().getTypePresentableName(EjbRelation.class)));
    }
  }

  private static void checkRole(final EjbRelationshipRole role, final EjbRelationshipRole otherRole) throws VerificationException {
    final com.intellij.javaee.model.xml.ejb.CmrField cmrField = role.getCmrField();
    // Only a CMR field without an XML tag is checked, so fields already present in the file are
    // not tested again here.
    if(cmrField.getXmlTag() == null){
      final String cmrFieldName = cmrField.getCmrFieldName().getValue();
      final String ejbName = getEjbName(role);
      final String ejbName2 = getEjbName(otherRole);
      final String cmrFieldName2 = otherRole.getCmrField().getCmrFieldName().getValue();
      if (isFieldAlreadyExists(role, ejbName, cmrFieldName, ejbName2, cmrFieldName2)){
        throw new VerificationException(J2EEBundle.message("message.text.cmr.field.0.already.defined", cmrFieldName, ejbName));
      }
    }
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myName;
  }

  /**
   * Builds the form layout.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Two equal-width columns: the left holds the name row above the role 1 box, the right the
    // description row above the role 2 box.
    myPanel = new JPanel();
    // The true flag makes the two columns the same width; -1 gaps use the layout's default
    // spacing.
    myPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(panel1,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    final JLabel label1 =
    new JLabel();
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.relationship.relationship.name"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                           null, 0, false));
    myName = new TextPanel();
    // The name field has a minimum width of 150 pixels and grows horizontally only.
    panel1
      .add(myName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                       GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                       GridConstraints.SIZEPOLICY_FIXED,
                                       null, new Dimension(150, -1), null, 0, false));
    myFirstRolePanel = new JPanel();
    myFirstRolePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myFirstRolePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel1.add(myFirstRolePanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
    myFirstRolePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent
                                 .createTitledBorder(BorderFactory.createEtchedBorder(),
                                                     ResourceBundle.getBundle("messages/J2EEBundle")
                                                       .getString("border.relationship.editor.role.1"), 0, 0, null,
                                                     null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(panel2,
                new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    final JLabel label2 =
    new JLabel();
    $$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.relationship.description"));
    panel2.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                           null, 0, false));
    myDescription = new BigTextPanel();
    panel2
      .add(myDescription, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                              GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                              GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    mySecondRolePanel = new JPanel();
    mySecondRolePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mySecondRolePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel2
      .add(mySecondRolePanel, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
    mySecondRolePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                                         ResourceBundle.getBundle("messages/J2EEBundle")
                                                                                           .getString(
                                                                                             "border.relationship.editor.role.2"),
                                                                                         0, 0, null, null));
    // Only the name label is tied to its field, so its mnemonic moves focus to myName.
    label1.setLabelFor(myName);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getComponent.
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // The first single '&' marks the next character as mnemonic and is dropped from the text; "&&"
    // yields a literal '&'. "Relationship &name:" shows as "Relationship name:" with mnemonic 'n'
    // at index 13.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A trailing '&' has no character after it and is dropped.
        if (i == text.length()) break;
        // Only the first marker counts; later ones are removed without changing the mnemonic.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
