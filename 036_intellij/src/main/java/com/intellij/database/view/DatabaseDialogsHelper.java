package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.Language;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.components.JBScrollPane;
import org.jetbrains.annotations.NotNull;

/** What the database dialogs share: the builder of the statements that they show or run for an object. */
public final class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder set up for the element's dialect, code style and casing; a coloured one where the text is shown. */
  public static @NotNull DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean colored) {
    return (colored ? new DdlBuilder.Colored() : new DdlBuilder()).configureFor(element);
  }

  /** Makes the field's text one of the language (its highlighting and completion follow it). */
  public static void setTextFieldLanguage(@NotNull EditorTextField field, @NotNull Language language) {
    field.setFileType(language.getAssociatedFileType());
  }

  /** A settings page's scroll pane: no border of its own, and a wheel step of a line. */
  public static void setupEnclosingScrollPane(@NotNull JBScrollPane scrollPane) {
    scrollPane.setBorder(null);
    scrollPane.getVerticalScrollBar().setUnitIncrement(16);
  }
}
