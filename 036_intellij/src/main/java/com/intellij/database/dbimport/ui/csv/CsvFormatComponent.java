/*
 * Offers the CSV format choice and passes each chosen format downstream. The form's first
 * selection comes from the resolver, which tries the getters in the order given. Every later
 * choice in the form goes to the registered listeners with the format itself as the value.
 * notifyChanged and build each read the form's selection at the time they are called, and it may
 * be null when nothing is selected.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatResolver;
import com.intellij.database.csv.ui.CsvFormatsSelectionUI;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's choice of the CSV file's format (first the one chosen before, the extension's, or the one that
 * fits the content); a new choice reads the preview again.
 */
public class CsvFormatComponent implements ImportComponent<Object, CsvFormat> {
  private final CsvFormatsSelectionUI myForm;
  private final List<GraphObservable.ObserverListener<?>> myListeners = new ArrayList<>();

  public CsvFormatComponent(@NotNull ImportAction.ImportEditorContext context, @NotNull VirtualFile file) {
    // The form is created with the context's disposable, which ties its lifetime to the dialog's
    // context.
    myForm = CsvFormatsSelectionUI.createDatabaseSettingsBackedForm(context.getDisposable());
    myForm.select(CsvFormatResolver.getFormat(context.getProject(), file, CsvFormatResolver.FormatGetter.STATE,
                                              CsvFormatResolver.FormatGetter.FILE, CsvFormatResolver.FormatGetter.CONTENT));
    myForm.addFormatListener(format -> {
      // The format is the value passed on; CsvPreviewComponent keeps it as the format to read
      // with.
      for (GraphObservable.ObserverListener<?> listener : myListeners) listener.changed(this, format);
    });
  }

  public @Nullable CsvFormat getFormat() {
    return myForm.getSelectedFormat();
  }

  @Override
  public @NotNull CompletionStage<CsvFormat> notifyChanged(@Nullable Object in) {
    return CompletableFuture.completedFuture(getFormat());
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myForm.getComponent();
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    // Passes null when the form has no selection.
    builder.csvFormat(getFormat());
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
    myListeners.add(listener);
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    // The format choice reacts to no other component, so it is a root of the component graph.
    return false;
  }
}
