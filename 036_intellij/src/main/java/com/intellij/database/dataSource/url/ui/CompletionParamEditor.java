package com.intellij.database.dataSource.url.ui;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A parameter edited as text, with the variants to complete it loaded in the background on the first completion (and
 * again after {@link #resetVariants}); each variant shown as its {@link #getText} gives it.
 */
public abstract class CompletionParamEditor<T> extends ParamEditorBase<JTextField> {
  private @NlsContexts.ProgressTitle String myUpdateTitle;
  private @Nullable String myForceRefreshText;
  private boolean mySupersedeTasks;
  private boolean myValidateOnDirtyCompletion;
  private @Nullable AsyncTask<List<T>> myTask;
  private volatile @Nullable List<T> myVariants;

  protected CompletionParamEditor(@NlsContexts.Label @NotNull String label, @NotNull DataInterchange interchange) {
    super(new JTextField(), interchange, FieldSize.MEDIUM, label);
    getEditorComponent().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        fireChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        fireChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        fireChanged();
      }
    });
  }

  protected abstract @NotNull String getText(@NotNull T item);

  /** Loads the variants; errors go to the handler. */
  protected abstract @NotNull AsyncTask<List<T>> getVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler);

  /** The title of the progress shown while the variants load. */
  public void setUpdateTitle(@NlsContexts.ProgressTitle @NotNull String title) {
    myUpdateTitle = title;
  }

  /** The text of the action that loads the variants again. */
  public void setForceRefresh(@Nullable String text) {
    myForceRefreshText = text;
  }

  /** Whether a new load cancels the one running. */
  public void setSupersedeTasks(boolean supersede) {
    mySupersedeTasks = supersede;
  }

  /** Whether a completion checks the text typed since the variants loaded. */
  public void setValidateOnDirtyCompletion(boolean validate) {
    myValidateOnDirtyCompletion = validate;
  }

  /** Drops the loaded variants: the next completion loads them again. */
  public void resetVariants() {
    AsyncTask<List<T>> task = myTask;
    myTask = null;
    myVariants = null;
    if (task != null && mySupersedeTasks) task.cancel();
  }

  /** Starts loading the variants where they are neither loaded nor loading. */
  protected void onCompletion(@NotNull CompletionParameters parameters) {
    if (myVariants != null || myTask != null) return;
    AsyncTask<List<T>> task = getVariants(Collections.emptyMap(), new ErrorHandler());
    myTask = task;
    task.whenComplete(null, (variants, error) -> {
      if (myTask != task) return;
      myVariants = error == null ? variants : null;
      if (myVariants == null) myTask = null;
    });
  }

  @Override
  public @NotNull String getText() {
    return getEditorComponent().getText();
  }

  @Override
  public void setText(@NotNull String text) {
    if (!text.equals(getText())) getEditorComponent().setText(text);
  }
}
