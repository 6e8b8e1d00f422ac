/*
 * Shows a dialog for pulling members of a JavaScript, TypeScript or ActionScript class up into one
 * of the given superclasses. The constructor copies and sorts the source class's member infos, and
 * init() then builds a target combo above a member table whose enabled state comes from
 * MyJSMemberInfoModel. Choosing another target refreshes the table; for ActionScript it first
 * reloads the infos from storage. On OK, getParameters bundles the choices, and the Validator's
 * conflict map decides whether the dialog closes. The model's constructor reads the combo, so the
 * north panel must be built before the center panel.
 */
package com.intellij.lang.javascript.refactoring.memberPullUp;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.refactoring.ui.JSClassCellRenderer;
import com.intellij.lang.javascript.refactoring.ui.JSMemberSelectionPanel;
import com.intellij.lang.javascript.refactoring.util.JSInterfaceContainmentVerifier;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfoStorage;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.refactoring.util.JSUsesAndInterfacesDependencyMemberInfoModel;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.ui.ConflictsDialog;
import com.intellij.refactoring.ui.DocCommentPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPullUpDialog extends DialogWrapper {
  /**
   * Called from doOKAction; its result decides whether and how the dialog closes.
   */
  private final Validator myValidator;

  private JSMemberSelectionPanel myMemberSelectionPanel;
  private MyJSMemberInfoModel myMemberInfoModel;
  private final JSClass myClass;
  @NotNull
  private final List<JSClass> mySuperClasses;
  private final JSMemberInfoStorage myMemberInfoStorage;
  /**
   * Replaced by a new list when an ActionScript target is chosen; the table is then handed the new
   * list.
   */
  private List<JSMemberInfo> myMemberInfos;
  /**
   * Only created for ActionScript classes; otherwise it stays null and getParameters uses the
   * fixed policy value 2.
   */
  private @Nullable DocCommentPanel myDocCommentPanel;
  /**
   * Holds the candidate targets; getSuperClass reads its current selection.
   */
  private ComboBox<JSClass> myClassCombo;

  public JSPullUpDialog(@NotNull JSClass aClass,
                        @NotNull List<JSClass> superClasses,
                        @NotNull JSMemberInfoStorage memberInfoStorage,
                        Validator validator) {
    super(aClass.getProject(), true);

    myClass = aClass;
    mySuperClasses = superClasses;
    myMemberInfoStorage = memberInfoStorage;
    // A new ArrayList is built so that sorting it by offset leaves the storage's own list in its
    // original order.
    myMemberInfos = new ArrayList<>(memberInfoStorage.getClassMemberInfos(aClass));
    JSMemberInfo.sortByOffset(myMemberInfos);
    myValidator = validator;

    setTitle(JSPullUpHandler.getRefactoringName());
    // Runs only after every field above is set, because building the panels reads them.
    init();
  }

  @NotNull
  public JSPullUpParameters getParameters() {
    // Only members that are selected and also enabled by the model for the current target are
    // passed on, so a checked member greyed out for this target is dropped.
    return new JSPullUpParameters(
      getSubClass(),
      getSuperClass(),
      JSMemberInfo.getSelected(myMemberInfos, myClass, myMemberInfoModel::isMemberEnabled),
      myDocCommentPanel != null ? myDocCommentPanel.getPolicy() : 2
    );
  }

  @NotNull
  public JSClass getSubClass() {
    return myClass;
  }

  @NotNull
  public JSClass getSuperClass() {
    // Throws if the combo has no selection; the north panel preselects an entry when it is built.
    return Objects.requireNonNull((JSClass)myClassCombo.getSelectedItem());
  }

  @Override
  protected String getDimensionServiceKey() {
    // Keying on the class name makes the saved dialog size shared by every instance of this
    // dialog.
    return getClass().getName();
  }

  @Override
  protected JComponent createNorthPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbConstraints = new GridBagConstraints();

    gbConstraints.insets = JBInsets.create(4, 8);
    gbConstraints.weighty = 1;
    gbConstraints.weightx = 1;
    gbConstraints.gridy = 0;
    gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.anchor = GridBagConstraints.WEST;

    JLabel classComboLabel = new JLabel();
    panel.add(classComboLabel, gbConstraints);

    myClassCombo = new ComboBox<>(ContainerUtil.toArray(mySuperClasses, JSClass.ARRAY_FACTORY));
    myClassCombo.setRenderer(new JSClassCellRenderer());
    classComboLabel.setText(RefactoringBundle.message("pull.up.members.to", JSRefactoringUtil.getKindAndLongName(myClass)));
    classComboLabel.setLabelFor(myClassCombo);

    // The combo starts on the nearest base class; if there is none, the first candidate is
    // selected.
    JSClass nearestBase = JSInheritanceUtil.findNearestBaseClass(myClass, false);
    int indexToSelect = 0;
    if (nearestBase != null) {
      indexToSelect = mySuperClasses.indexOf(nearestBase);
    }
    myClassCombo.setSelectedIndex(indexToSelect);

    // Added after the initial selection, so building the panel does not trigger a table refresh.
    myClassCombo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // A change also fires a DESELECTED event for the old item; only the SELECTED one triggers
        // the refresh.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          // Only ActionScript swaps in a different member list; other dialects re-set the same
          // list so that enabled states are recomputed for the new target.
          if (DialectDetector.isActionScript(myClass)) {
            updateJSMemberInfo();
          }

          // The combo can fire before the center panel exists, when the table is still null.
          if (myMemberSelectionPanel != null) {
            myMemberSelectionPanel.getTable().setMemberInfos(myMemberInfos);
            myMemberSelectionPanel.getTable().fireExternalDataChange();
          }
        }
      }
    });

    gbConstraints.gridy++;
    panel.add(myClassCombo, gbConstraints);

    return panel;
  }

  private void updateJSMemberInfo() {
    JSClass targetClass = getSuperClass();

    if (targetClass == null) return;

    // Uses the storage's intermediate member infos for the chosen target rather than the source
    // class's own members.
    myMemberInfos = new ArrayList<>(myMemberInfoStorage.getIntermediateMemberInfosList(targetClass));
    JSMemberInfo.sortByOffset(myMemberInfos);
  }

  @Override
  @Nullable
  protected String getHelpId() {
    // TypeScript is checked before ECMAScript 6; any other dialect uses the default help id.
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(myClass);
    if (dialect != null && dialect.isTypeScript) return "refactoring.typescript.pull.members.up";
    if (dialect != null && dialect.isECMA6) return "refactoring.javascript.pull.members.up";
    return super.getHelpId();
  }

  @Override
  protected void doOKAction() {
    final JSPullUpParameters parameters = getParameters();
    // The verifier is built only from the members being pulled.
    final MultiMap<PsiElement, String> conflicts = myValidator.checkConflicts(parameters,
                                                                              JSInterfaceContainmentVerifier.create(Arrays.asList(parameters.members)));

    // No result: a check failed (a read-only target or member), so the dialog stays open.
    if (conflicts == null) return;
    // After the conflicts dialog: OK closes this dialog with OK. Cancel closes it as cancelled
    // only when isShowConflicts is set; otherwise this dialog stays open for another attempt.
    if (!conflicts.isEmpty()) {
      final ConflictsDialog conflictsDialog = new ConflictsDialog(parameters.subClass.getProject(), conflicts);
      conflictsDialog.show();
      final boolean ok = conflictsDialog.isOK();
      if (!ok && conflictsDialog.isShowConflicts()) close(DialogWrapper.CANCEL_EXIT_CODE);
      if (ok) close(DialogWrapper.OK_EXIT_CODE);
    }
    else {
      close(DialogWrapper.OK_EXIT_CODE);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());

    boolean isJavaScript = DialectDetector.isJavaScript(myClass);
    // A null title hides the make-abstract column, which happens for plain JavaScript classes and
    // for interfaces.
    String abstractColumnTitle = isJavaScript || myClass.isInterface() ? null : RefactoringBundle.message("make.abstract");
    myMemberSelectionPanel = new JSMemberSelectionPanel(RefactoringBundle.message("members.to.be.pulled.up"),
                                                        myMemberInfos, abstractColumnTitle);

    myMemberInfoModel = new MyJSMemberInfoModel();
    // An initial change covering all infos lets the model compute its dependency state before the
    // table first shows.
    myMemberInfoModel.memberInfoChanged(new MemberInfoChange<>(myMemberInfos));
    myMemberSelectionPanel.getTable().setMemberInfoModel(myMemberInfoModel);
    myMemberSelectionPanel.getTable().addMemberInfoChangeListener(myMemberInfoModel);

    panel.add(myMemberSelectionPanel, BorderLayout.CENTER);

    if (DialectDetector.isActionScript(myClass)) {
      myDocCommentPanel = new DocCommentPanel(JavaScriptBundle.message("javascript.refactoring.asdoc.for.abstracts"));
      // For an interface source the doc-comment panel is shown but disabled, along with its
      // children.
      UIUtil.setEnabled(myDocCommentPanel, !myClass.isInterface(), true);
      panel.add(myDocCommentPanel, BorderLayout.EAST);
    }

    return panel;
  }

  /**
   * Returns conflict messages keyed by element; an empty map lets the dialog close with OK at
   * once, and null keeps it open.
   */
  public interface Validator {
    MultiMap<PsiElement, String> checkConflicts(JSPullUpParameters parameters, JSInterfaceContainmentVerifier verifier);
  }

  /**
   * Applies the per-target rules that decide which rows can be checked or made abstract. Every
   * rule reads the combo's current selection, so changing the target changes the answers.
   */
  private class MyJSMemberInfoModel extends JSUsesAndInterfacesDependencyMemberInfoModel {

    MyJSMemberInfoModel() {
      super(myClass, getSuperClass(), false, JSInterfaceContainmentVerifier.create(myMemberInfos));
    }

    @Override
    public boolean isMemberEnabled(JSMemberInfo member) {
      final JSClass currentSuperClass = getSuperClass();
      final JSAttributeListOwner element = (JSAttributeListOwner)member.getMember();
      if (currentSuperClass == null || element == null) return true;
      // Members the storage reports as duplicated in the target, or that the target already
      // extends, can never be selected.
      if (myMemberInfoStorage.getDuplicatedMemberInfos(currentSuperClass).contains(member)) return false;

      if (myMemberInfoStorage.getExtending(currentSuperClass).contains(element)) return false;

      // Parameters accepted by TypeScriptPsiUtil.isFieldParameter are enabled only when the target
      // is an interface.
      if (element instanceof JSParameter && TypeScriptPsiUtil.isFieldParameter((JSParameter)element)) {
        return currentSuperClass.isInterface();
      }

      if (currentSuperClass.isInterface()) {
        if (element instanceof JSClass && ((JSClass)element).isInterface()) return true;
        // ActionScript variables cannot go into an interface.
        if (DialectDetector.isActionScript(element) &&
            element instanceof JSVariable) {
          return false;
        }
        if (element instanceof JSFunction) {
          return !JSPsiImplUtils.hasModifier(element, JSAttributeList.ModifierType.STATIC);
        }

        return true;
      }
      return true;
    }

    @Override
    public boolean isAbstractEnabled(JSMemberInfo member) {
      final JSClass currentSuper = getSuperClass();

      if (currentSuper == null) return false;
      if (!(member.getMember() instanceof JSFunction)) return false;
      if (member.isStatic()) return false;
      if (DialectDetector.isActionScript(currentSuper) || currentSuper.isInterface()) return false;

      return true;
    }

    @Override
    public boolean isAbstractWhenDisabled(JSMemberInfo member) {
      // A disabled member is never reported as abstract.
      return false;
    }

    @Override
    public int checkForProblems(@NotNull JSMemberInfo member) {
      // A checked member has no problem to report here.
      if (member.isChecked()) return 0;
      final JSClass currentSuperClass = getSuperClass();

      // An unchecked member that goes to an interface and is not static reports no problem. Static
      // members, and any member whose target is a class, are judged by the base model.
      if (currentSuperClass != null && currentSuperClass.isInterface()) {
        JSAttributeListOwner element = (JSAttributeListOwner)member.getMember();

        if (element == null || !JSPsiImplUtils.hasModifier(element, JSAttributeList.ModifierType.STATIC)) {
          return 0;
        }
      }

      return super.checkForProblems(member);
    }

    @Override
    public Boolean isFixedAbstract(JSMemberInfo member) {
      // Returns null for every member instead of fixing the abstract flag to true or false.
      return null;
    }
  }
}
