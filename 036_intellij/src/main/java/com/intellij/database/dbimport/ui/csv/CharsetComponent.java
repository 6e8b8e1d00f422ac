/*
 * Keeps the preview model's charset in step with a combo of every charset the running JVM offers.
 * A new pick updates the model and then tells each registered listener, with no value, so
 * dependants such as the CSV preview read the file again. It depends on no other component and
 * adds nothing when the import is built.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.csv.CsvPreviewModel;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.components.JBLabel;

import java.awt.BorderLayout;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import dialog's choice of the charset the CSV file is read in; a new choice reads the preview again.
 */
public class CharsetComponent implements ImportComponent<Object, Object> {
  private final CsvPreviewModel myModel;
  /**
   * Charset.availableCharsets() is a map sorted by canonical name, so the combo lists the charsets
   * in name order.
   */
  private final ComboBox<Charset> myCombo = new ComboBox<>(Charset.availableCharsets().values().toArray(new Charset[0]));
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final List<GraphObservable.ObserverListener<?>> myListeners = new ArrayList<>();

  public CharsetComponent(@NotNull CsvPreviewModel model) {
    myModel = model;
    // The selection is made before the action listener is attached, so the starting value fires no
    // change.
    myCombo.setSelectedItem(model.getCharset());
    myCombo.addActionListener(e -> {
      Charset charset = (Charset)myCombo.getSelectedItem();
      // A cleared selection and a re-pick of the current charset are skipped, so listeners hear
      // only of real changes.
      if (charset == null || charset.equals(myModel.getCharset())) return;
      // The model is updated before the listeners run, so any reread they start already sees the
      // new charset.
      myModel.setCharset(charset);
      for (GraphObservable.ObserverListener<?> listener : myListeners) listener.changed(this, null);
    });
    myPanel.add(new JBLabel(DatabaseBundle.message("label.encoding")), BorderLayout.WEST);
    myPanel.add(myCombo, BorderLayout.CENTER);
  }

  @Override
  public @NotNull CompletionStage<Object> notifyChanged(@Nullable Object in) {
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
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
    return false;
  }
}
