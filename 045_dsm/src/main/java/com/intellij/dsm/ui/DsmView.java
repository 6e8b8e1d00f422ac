package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.settings.DsmViewSettings;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The matrix with its row tree, scrolling together; Ctrl+wheel zooms. The view answers the
 * table's data (its model, selection and table) for the actions.
 */
public class DsmView<N> extends JPanel {
  private final DsmTableImpl<N> myTable;

  public DsmView(@NotNull DsmModel<N> model, @NotNull DsmViewSettings settings) {
    super(new BorderLayout());
    myTable = new DsmTableImpl<>(model, settings);
    JScrollPane scrollPane = new JScrollPane(myTable);
    scrollPane.setRowHeaderView(myTable.getRowHeaderView());
    scrollPane.addMouseWheelListener(myTable::processMouseWheelEventFromScrollPane);
    add(scrollPane, BorderLayout.CENTER);
  }

  @NotNull
  public DsmTable<N> getTable() {
    return myTable;
  }

  @Nullable
  public Object getData(@NotNull String dataId) {
    return myTable.getData(dataId);
  }
}
