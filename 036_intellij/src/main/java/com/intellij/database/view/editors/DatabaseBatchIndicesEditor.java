/*
 * Shows the names of a batch index model's indexes in a list, with one unique check box and a hint
 * label under it. A click on the box writes to the model and commits at once. The model's listener
 * calls fromModelToUi, which refills the list and the box while myUpdating is set, so the box's
 * listener writes nothing back. The uniqueness read when the editor is made is kept, to tell
 * whether the indexes started out mixed.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.view.models.BatchIndicesEditorModel;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ThreeState;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Editor of several indexes at once: their names, and one check box that makes them all unique or not; where the
 * indexes differ, the box may first show that state and go back to it.
 */
public class DatabaseBatchIndicesEditor extends DatabaseEditorBaseEx {
  private final BatchIndicesEditorModel myModel;
  private final DatabaseEditorCapabilities.IndexEditorCaps myCaps;
  private final DefaultListModel<String> myNames = new DefaultListModel<>();
  private final JBCheckBox myUniqueCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.unique"));
  private final JBLabel myHint = new JBLabel();
  private final JPanel myPanel = new JPanel(new BorderLayout());
  /**
   * The model's uniqueness when the editor was made; UNSURE marks indexes that differed then.
   */
  private final ThreeState myInitialUnique;
  private boolean myUniqueRevertStateEnabled;

  public DatabaseBatchIndicesEditor(@NotNull DatabaseEditorState state,
                                    @NotNull BatchIndicesEditorModel model,
                                    @NotNull DatabaseEditorCapabilities.IndexEditorCaps caps) {
    super(state);
    myModel = model;
    myCaps = caps;
    myInitialUnique = model.isUnique();
    myPanel.add(new JList<>(myNames), BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    south.add(myUniqueCheckBox, BorderLayout.NORTH);
    south.add(myHint, BorderLayout.SOUTH);
    myPanel.add(south, BorderLayout.SOUTH);
    // The box is shown only if the caps support uniqueness, and can be clicked only if it is
    // available.
    myUniqueCheckBox.setVisible(caps.getUnique().isSupported());
    myUniqueCheckBox.setEnabled(caps.getUnique().isAvailable());
    myUniqueCheckBox.addItemListener(e -> {
      // Filling the box from the model fires this listener too; myUpdating stops that write-back
      // and its commit.
      if (myUpdating) return;
      myModel.setUnique(myUniqueCheckBox.isSelected());
      myModel.commit();
    });
    // updateFromModel fills the list and the box now, under myUpdating, so this first fill writes
    // nothing back.
    model.addListener(this::fromModelToUi, this);
    updateFromModel();
  }

  /** Whether the indexes' differing uniqueness may be kept (the box then leaves each as it was until it is changed). */
  public void setUniqueRevertStateEnabled(boolean enabled) {
    myUniqueRevertStateEnabled = enabled;
    // The tooltip is set only when enabling with a mixed start; a later call with false leaves it
    // in place.
    if (enabled && myInitialUnique == ThreeState.UNSURE) {
      myUniqueCheckBox.setToolTipText(DatabaseBundle.message("DatabaseBatchIndicesEditor.mixed.unique"));
    }
  }

  public boolean isUniqueRevertStateEnabled() {
    return myUniqueRevertStateEnabled;
  }

  public void setHintText(@NotNull String text) {
    myHint.setText(text);
  }

  @Override
  public @NotNull BatchIndicesEditorModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.IndexEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  protected void updateFromModelImpl() {
    myNames.clear();
    // The list is rebuilt from scratch on each refill, in the order the model gives the indexes.
    for (DeIndex index : myModel.getIndices()) myNames.addElement(index.name);
    // The box is ticked only for YES; NO and UNSURE both show it clear, so mixed indexes look not
    // unique.
    setValue(myUniqueCheckBox, myModel.isUnique() == ThreeState.YES);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myUniqueCheckBox;
  }
}
