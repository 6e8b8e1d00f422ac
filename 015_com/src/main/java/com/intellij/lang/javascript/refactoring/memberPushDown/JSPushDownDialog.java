/*
 * Shows the dialog for pushing members of a class down into its subclasses: a header naming the
 * source class, a member table and a doc-comment policy panel. The constructor sorts the member
 * infos before init() builds the panels from them. On OK, doAction builds a JSPushDownProcessor
 * from the checked members, the source class and the chosen doc-comment policy.
 */
package com.intellij.lang.javascript.refactoring.memberPushDown;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.ui.JSMemberSelectionPanel;
import com.intellij.lang.javascript.refactoring.ui.JSMemberSelectionTable;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.lang.javascript.refactoring.util.JSUsedByDependencyMemberInfoModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.ui.DocCommentPanel;
import com.intellij.refactoring.ui.RefactoringDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JSPushDownDialog extends RefactoringDialog {
  private final JSClass mySourceClass;
  private final Collection<? extends JSClass> myTargetClasses;
  /**
   * Assigned in createCenterPanel during init(), so getDocCommentPolicy only works once the dialog
   * has been built.
   */
  private DocCommentPanel myDocCommentPanel;
  private final List<JSMemberInfo> myMemberInfos;

  public JSPushDownDialog(Project project,
                          List<JSMemberInfo> memberInfos,
                          JSClass aSourceClass,
                          Collection<? extends JSClass> targetClasses) {
    super(project, true);
    myMemberInfos = memberInfos;
    mySourceClass = aSourceClass;
    myTargetClasses = targetClasses;
    // Runs before init(), which builds the table from this list, so rows appear ordered by source
    // offset.
    JSMemberInfo.sortByOffset(myMemberInfos);
    setTitle(JSPushDownHandler.getRefactoringName());
    init();
  }

  public int getDocCommentPolicy() {
    return myDocCommentPanel.getPolicy();
  }

  public JSMemberInfo[] getSelectedMemberInfos() {
    // The always-true condition adds no filtering beyond what getSelected itself applies with the
    // source class.
    return JSMemberInfo.getSelected(myMemberInfos, mySourceClass, Conditions.alwaysTrue());
  }

  @Override
  protected String getDimensionServiceKey() {
    // Keying the saved dialog size by class name gives every push-down dialog one remembered size.
    return getClass().getName();
  }

  @Override
  protected JComponent createNorthPanel() {
    GridBagConstraints gbConstraints = new GridBagConstraints();

    final JPanel panel = new JPanel(new GridBagLayout());
    // One cell spans the whole row and fills both ways so the label can stretch; insets leave 4 px
    // above and below and 8 px on the right.
    gbConstraints.insets = new Insets(4, 0, 4, 8);
    gbConstraints.weighty = 1;
    gbConstraints.weightx = 1;
    gbConstraints.gridy = 0;
    gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gbConstraints.fill = GridBagConstraints.BOTH;
    gbConstraints.anchor = GridBagConstraints.WEST;
    panel.add(new JLabel(RefactoringBundle.message("push.members.from.0.down.label", mySourceClass.getQualifiedName())), gbConstraints);

    return panel;
  }

  @Override
  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    final JSMemberSelectionPanel memberSelectionPanel = new JSMemberSelectionPanel(
      RefactoringBundle.message("members.to.be.pushed.down.panel.title"),
      myMemberInfos,
      RefactoringBundle.message("keep.abstract.column.header")) {
      @Override
      protected JSMemberSelectionTable createTable(List<JSMemberInfo> memberInfos,
                                               @NlsContexts.ColumnName String abstractColumnHeader) {
        // The second argument is null here; the override decides per row whether the keep-abstract
        // cell can be edited.
        return new JSMemberSelectionTable(memberInfos, null, abstractColumnHeader) {
          @Override
          protected boolean isAbstractColumnEditable(int rowIndex) {
            return JSPushDownDialog.this.isAbstractColumnEditable(myMemberInfos.get(rowIndex));            
          }
        };
      }
    };
    panel.add(memberSelectionPanel, BorderLayout.CENTER);

    JSPushDownDialog.MyMemberInfoModel memberInfoModel = new JSPushDownDialog.MyMemberInfoModel();
    // Reports a change covering every member info before the model is attached, so its state
    // reflects the initial check marks rather than waiting for the first edit.
    memberInfoModel.memberInfoChanged(new MemberInfoChange<JSMemberInfo>(myMemberInfos));
    memberSelectionPanel.getTable().setMemberInfoModel(memberInfoModel);
    memberSelectionPanel.getTable().addMemberInfoChangeListener(memberInfoModel);

    myDocCommentPanel = new DocCommentPanel(JavaScriptBundle.message("javascript.refactoring.asdoc.for.abstracts"));
    panel.add(myDocCommentPanel, BorderLayout.EAST);
    
    return panel;
  }

  /**
   * A keep-abstract cell is editable only for a checked function pushed from an interface when at
   * least one target is not an interface; for example, an interface source with targets
   * {interface, class} gives true, while all-interface targets give false.
   */
  private boolean isAbstractColumnEditable(JSMemberInfo memberInfo) {
    if (!(memberInfo.getMember() instanceof JSFunction)) {
      return false;
    }
    if (!mySourceClass.isInterface()) {
      return false;
    }

    if (!memberInfo.isChecked()) {
      return false;
    }

    for (final JSClass aClass : myTargetClasses) {
      if (!aClass.isInterface()) {
        return true;
      }
    }

    return false;
  }

  @Override
  protected void doAction() {
    // Nothing is pushed while OK is disabled.
    if (!isOKActionEnabled()) {
      return;
    }
    invokeRefactoring(new JSPushDownProcessor(getProject(), getSelectedMemberInfos(), mySourceClass, getDocCommentPolicy()));
  }

  /**
   * Enables the abstract option without looking at the member itself: it needs an interface source
   * and returns false as soon as any target is an interface, so targets {interface, class} give
   * false here even though the cell check above gives true.
   */
  private class MyMemberInfoModel extends JSUsedByDependencyMemberInfoModel {
    MyMemberInfoModel() {
      super(mySourceClass);
    }

    @Override
    public boolean isAbstractEnabled(JSMemberInfo member) {
      if (!mySourceClass.isInterface()) {
        return false;
      }

      for (final JSClass aClass : myTargetClasses) {
        if (aClass.isInterface()) {
          return false;
        }
      }

      return true;
    }
  }
}
