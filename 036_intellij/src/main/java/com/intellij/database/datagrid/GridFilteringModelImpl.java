/*
 * Keeps a grid's filter as an editor document, the text last applied, and a history of applied
 * texts with the most recent first. setFilterText and applyCurrentText change the state and then
 * call fireModelChanged, which passes the model itself to each listener. Each listener is removed
 * when the Disposable it was registered with is disposed. The ignore flag is only stored, and
 * setting it notifies no listener.
 */
package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GridFilteringModelImpl implements GridFilteringModel {
  private final Document myDocument = EditorFactory.getInstance().createDocument("");
  private final List<String> myHistory = new ArrayList<>();
  private final List<Consumer<? super GridFilteringModel>> myListeners = new CopyOnWriteArrayList<>();
  private String myAppliedText;
  private boolean myIgnoreCurrentText;

  @Override
  public @NotNull Document getFilterDocument() {
    return myDocument;
  }

  @Override
  public @NotNull String getFilterText() {
    return myDocument.getText();
  }

  @Override
  public void setFilterText(@NotNull String text) {
    // Only this setter and applyCurrentText fire listeners. An edit made straight to the document
    // notifies nobody unless fireModelChanged is called.
    myDocument.setText(text);
    fireModelChanged();
  }

  @Override
  public @Nullable String getAppliedText() {
    return myAppliedText;
  }

  @Override
  public void applyCurrentText() {
    myAppliedText = getFilterText();
    // Removing the text before inserting it at the front keeps each text once in the history.
    // Applying "a", then "b", then "a" gives [a], then [b, a], then [a, b].
    myHistory.remove(myAppliedText);
    myHistory.add(0, myAppliedText);
    fireModelChanged();
  }

  @Override
  public boolean isIgnoreCurrentText() {
    return myIgnoreCurrentText;
  }

  @Override
  public void setIgnoreCurrentText(boolean ignore) {
    myIgnoreCurrentText = ignore;
  }

  @Override
  public @NotNull List<String> getHistory() {
    // This is the live list, not a copy: callers see later applies, and any change they make
    // alters the history.
    return myHistory;
  }

  @Override
  public void addListener(@NotNull Consumer<? super GridFilteringModel> listener, @NotNull Disposable disposable) {
    myListeners.add(listener);
    Disposer.register(disposable, () -> myListeners.remove(listener));
  }

  public void fireModelChanged() {
    // Iterating the copy-on-write list walks a snapshot, so a listener added or removed during
    // notification does not change this round.
    for (Consumer<? super GridFilteringModel> listener : myListeners) {
      listener.consume(this);
    }
  }
}
