// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup.list;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.ui.popup.WizardPopup;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/** A popup of a list step's values; a value chosen goes to the step, which may give the next step. */
public class ListPopupImpl extends WizardPopup implements ListPopup {
  private final ListPopupModel myModel;
  private final JList myList;
  private int myMaxRowCount = 20;

  @SuppressWarnings("unchecked")
  public ListPopupImpl(Project project, WizardPopup parent, ListPopupStep step, Object parentValue) {
    super(project, parent, step);
    myModel = new ListPopupModel(step);
    myList = new JList(myModel);
    int index = step.getDefaultOptionIndex();
    if (index >= 0 && index < myModel.getSize()) myList.setSelectedIndex(index);
    myList.setCellRenderer(getListElementRenderer());
    getContent().add(new JScrollPane(myList), BorderLayout.CENTER);
  }

  public ListPopupImpl(Project project, ListPopupStep step) {
    this(project, null, step, null);
  }

  @Override
  public ListPopupStep getStep() {
    return (ListPopupStep)super.getStep();
  }

  @Override
  public ListPopupStep<?> getListStep() {
    return getStep();
  }

  public JList getList() {
    return myList;
  }

  public ListPopupModel getListModel() {
    return myModel;
  }

  public void setMaxRowCount(int maxRowCount) {
    myMaxRowCount = maxRowCount;
    myList.setVisibleRowCount(maxRowCount);
  }

  protected ListCellRenderer getListElementRenderer() {
    return new PopupListElementRenderer<>(this);
  }

  @Override
  protected WizardPopup createPopup(WizardPopup parent, PopupStep step, Object parentValue) {
    return step instanceof ListPopupStep ? new ListPopupImpl(getProject(), parent, (ListPopupStep)step, parentValue) : null;
  }

  /** Whether a click on a value is a final choice (not the opening of its next step). */
  protected boolean handleFinalChoices(MouseEvent e, Object selectedValue, ListPopupStep<Object> listStep) {
    return selectedValue == null || !listStep.hasSubstep(selectedValue);
  }

  protected boolean isActionClick(MouseEvent e) {
    return e.getClickCount() == 1;
  }

  @Override
  public void handleSelect(boolean handleFinalChoices) {
    handleSelect(handleFinalChoices, null);
  }

  /** The selected value goes to the step; a next step opens as this popup's child, a final choice closes it. */
  @Override
  @SuppressWarnings("unchecked")
  public void handleSelect(boolean handleFinalChoices, InputEvent e) {
    Object value = myList.getSelectedValue();
    ListPopupStep step = getStep();
    if (value == null || !step.isSelectable(value)) return;
    boolean substep = step.hasSubstep(value);
    if (substep == handleFinalChoices && substep) return;
    PopupStep<?> next = step.onChosen(value, handleFinalChoices);
    if (next == PopupStep.FINAL_CHOICE) {
      closeOk(e);
    }
    else {
      disposeChildren();
      myChild = createPopup(this, next, value);
    }
  }
}
