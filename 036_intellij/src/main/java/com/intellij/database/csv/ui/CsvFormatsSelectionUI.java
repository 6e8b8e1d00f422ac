/*
 * Shows the formats in a single-selection list inside a scroll pane and tells every added listener
 * of each selected format. select() finds an entry by equality or by id.
 */
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.Disposable;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list of CSV formats to choose one from; the listeners hear of each choice.
 */
public class CsvFormatsSelectionUI {
  private final JBList<CsvFormat> myList;
  private final JBScrollPane myComponent;
  private final List<Consumer<CsvFormat>> myListeners = new ArrayList<>();

  public CsvFormatsSelectionUI(@NotNull List<CsvFormat> formats, @NotNull Disposable parent) {
    myList = new JBList<>(formats);
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A cleared selection yields null, which no listener is told of.
    myList.addListSelectionListener(e -> {
      CsvFormat format = getSelectedFormat();
      if (format != null) myListeners.forEach(l -> l.accept(format));
    });
    // Runs before any listener can be added, so this first selection reaches none of them; callers
    // read it with getSelectedFormat().
    if (!formats.isEmpty()) myList.setSelectedIndex(0);
    myComponent = new JBScrollPane(myList);
  }

  /** The formats of the database settings. */
  public static @NotNull CsvFormatsSelectionUI createDatabaseSettingsBackedForm(@NotNull Disposable parent) {
    return new CsvFormatsSelectionUI(DatabaseSettings.getSettings().getCsvFormats(), parent);
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  /** Selects the format, or the known one with its id. */
  public void select(@NotNull CsvFormat format) {
    for (int i = 0; i < myList.getModel().getSize(); i++) {
      CsvFormat item = myList.getModel().getElementAt(i);
      // Matching by id also finds a format whose other fields differ; the first match in list
      // order wins, and no match leaves the selection as it was.
      if (item.equals(format) || item.id.equals(format.id)) {
        myList.setSelectedIndex(i);
        return;
      }
    }
  }

  public @Nullable CsvFormat getSelectedFormat() {
    return myList.getSelectedValue();
  }

  public void addFormatListener(@NotNull Consumer<CsvFormat> listener) {
    myListeners.add(listener);
  }
}
