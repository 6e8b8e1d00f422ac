// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.ui.components.JBList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field over the list of the model's elements whose names hold the typed text; choosing one tells the
 * callback.
 */
public class ChooseByNamePanel implements ChooseByNamePopupComponent, Disposable {
  protected final Project myProject;
  protected final ChooseByNameModel myModel;
  protected final DefaultListModel<Object> myListModel = new DefaultListModel<>();
  protected final JBList<Object> myList = new JBList<>(myListModel);
  protected final JCheckBox myCheckBox = new JCheckBox();
  protected ChooseByNamePopupComponent.Callback myActionListener;
  private final JTextField myTextField;
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public ChooseByNamePanel(Project project, ChooseByNameModel model, String initialText, boolean isCheckboxVisible, PsiElement context) {
    myProject = project;
    myModel = model;
    myTextField = new JTextField(initialText == null ? "" : initialText);
    myCheckBox.setText(model.getCheckBoxName());
    myCheckBox.setVisible(isCheckboxVisible);
    myCheckBox.setSelected(model.loadInitialCheckBoxState());
  }

  /** Builds the panel and starts listing; the callback hears of the element chosen. */
  public void invoke(ChooseByNamePopupComponent.Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    initUI(callback, modalityState, allowMultipleSelection);
  }

  protected void initUI(ChooseByNamePopupComponent.Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    myActionListener = callback;
    JPanel north = new JPanel(new BorderLayout());
    north.add(myTextField, BorderLayout.CENTER);
    north.add(myCheckBox, BorderLayout.EAST);
    myPanel.add(north, BorderLayout.NORTH);
    myPanel.add(myList, BorderLayout.CENTER);
    myTextField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) { rebuildList(); }

      @Override
      public void removeUpdate(DocumentEvent e) { rebuildList(); }

      @Override
      public void changedUpdate(DocumentEvent e) { rebuildList(); }
    });
    myCheckBox.addActionListener(e -> rebuildList());
    rebuildList();
    showTextFieldPanel();
  }

  /** Lists the elements whose names hold the typed text. */
  protected void rebuildList() {
    String pattern = myTextField.getText();
    List<Object> elements = new ArrayList<>();
    for (String name : myModel.getNames(myCheckBox.isSelected())) {
      // A plain case-insensitive substring test; the host's go-to lists match names by camel-hump
      // patterns and build the list in the background.
      if (name == null || !name.toLowerCase().contains(pattern.toLowerCase())) continue;
      for (Object element : myModel.getElementsByName(name, myCheckBox.isSelected(), pattern)) elements.add(element);
    }
    myListModel.clear();
    for (Object element : elements) myListModel.addElement(element);
  }

  protected void showTextFieldPanel() {
  }

  /** The list is done with: an OK choice tells the callback. */
  protected void close(boolean isOk) {
    if (isOk && myActionListener != null) myActionListener.elementChosen(getChosenElement());
  }

  public Object getChosenElement() {
    return myList.getSelectedValue();
  }

  public JPanel getPanel() {
    return myPanel;
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public JComponent getPreferredFocusedComponent() {
    return myTextField;
  }

  @Override
  public void dispose() {
  }
}
