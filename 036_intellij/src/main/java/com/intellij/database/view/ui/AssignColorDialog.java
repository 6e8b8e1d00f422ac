/*
 * Lets the user pick a file colour name for a set of database elements and writes it to each of
 * them on OK. The editable combo box lists an empty entry followed by the project's colour names,
 * with the first element's current colour preselected. One check box applies the colour to what
 * each element holds as well; the other shares the setting with the project rather than keeping it
 * for this user.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.FileColorManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.Set;

/**
 * Picks the colour of database elements (a named file colour, or none): for the elements alone or with what they
 * hold, kept for this user or shared with the project.
 */
public class AssignColorDialog extends DialogWrapper {
  private final Set<DbElement> myElements;
  private final JComboBox<String> myColor = new JComboBox<>();
  private final JCheckBox myRecursive = new JCheckBox(DatabaseBundle.message("AssignColorDialog.recursive"));
  private final JCheckBox myShared = new JCheckBox(DatabaseBundle.message("AssignColorDialog.shared"));

  public AssignColorDialog(@NotNull Project project, @NotNull Set<DbElement> elements, boolean shared) {
    super(project);
    myElements = elements;
    myColor.setEditable(true);
    // The empty entry stands for no colour: on OK a blank selection, typed or picked, becomes
    // null.
    myColor.addItem("");
    FileColorManager.getInstance(project).getColorNames().forEach(myColor::addItem);
    // Only the first element's colour is shown, even when the set holds several; an empty set, or
    // an element without a colour, leaves the empty entry selected.
    DbElement first = elements.isEmpty() ? null : elements.iterator().next();
    String current = first == null ? null : DatabaseColorManager.getColorId(first, null);
    myColor.setSelectedItem(StringUtil.notNullize(current));
    myShared.setSelected(shared);
    setTitle(DatabaseBundle.message("AssignColorDialog.title"));
    init();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(myColor);
    panel.add(myRecursive);
    panel.add(myShared);
    return panel;
  }

  @Override
  protected void doOKAction() {
    String colorId = StringUtil.nullize((String)myColor.getSelectedItem(), true);
    // All elements are changed inside one write action, with the same colour and the same two
    // check box values.
    WriteAction.run(() -> {
      for (DbElement element : myElements) {
        DatabaseColorManager.setColorId(element, colorId, myRecursive.isSelected(), myShared.isSelected());
      }
    });
    // Called after the writes, so the dialog closes only once every element has been updated.
    super.doOKAction();
  }
}
