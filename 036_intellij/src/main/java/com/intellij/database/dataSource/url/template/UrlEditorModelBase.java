package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;

/**
 * What the URL editor edits: a URL and its parameters, one side edited at a time ({@link State}) until a commit makes
 * the other side follow; the listeners are told when a commit changed something.
 */
public abstract class UrlEditorModelBase implements MutableParametersHolder {
  public enum State {VALID, URL_CHANGED, PARAMS_CHANGED}

  public interface StateChangeListener extends EventListener {
    void stateChanged(@Nullable Object arg);
  }

  private final EventDispatcher<StateChangeListener> myDispatcher = EventDispatcher.create(StateChangeListener.class);
  private State myState = State.VALID;

  public @NotNull State getState() {
    return myState;
  }

  public void addListener(@NotNull StateChangeListener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  protected void invalidate(@NotNull State state) {
    myState = state;
  }

  /** Both sides agree again; where the commit changed something, the listeners are told, with its source. */
  protected boolean validate(boolean changed, @Nullable Object source) {
    myState = State.VALID;
    if (changed) myDispatcher.getMulticaster().stateChanged(source);
    return changed;
  }

  /** Where the parameters' types, defaults and names come from. */
  protected abstract @Nullable StatelessParametersHolder getParametersHolderDelegate();

  @Override
  public boolean isParameterValueValid(@NotNull String key, @NotNull String value) {
    StatelessParametersHolder delegate = getParametersHolderDelegate();
    return delegate != null && delegate.isParameterValueValid(key, value);
  }

  @Override
  public @Nullable String getParameterType(@NotNull String key) {
    StatelessParametersHolder delegate = getParametersHolderDelegate();
    return delegate == null ? null : delegate.getParameterType(key);
  }

  @Override
  public @Nullable String getParameterDefValue(@NotNull String key) {
    StatelessParametersHolder delegate = getParametersHolderDelegate();
    return delegate == null ? null : delegate.getParameterDefValue(key);
  }

  @Override
  public @NotNull Collection<String> getParameters() {
    StatelessParametersHolder delegate = getParametersHolderDelegate();
    return delegate == null ? Collections.emptyList() : delegate.getParameters();
  }

  @Override
  public @Nullable String getParameterConfig(@NotNull String key) {
    StatelessParametersHolder delegate = getParametersHolderDelegate();
    return delegate == null ? null : delegate.getParameterConfig(key);
  }
}
