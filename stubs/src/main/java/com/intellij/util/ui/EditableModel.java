// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** A list or table model whose rows can be added, removed and moved. */
public interface EditableModel {
  void addRow();

  void removeRow(int index);

  void exchangeRows(int oldIndex, int newIndex);

  boolean canExchangeRows(int oldIndex, int newIndex);
}
