package com.intellij.database.view.models;

import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;
import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

/** A model that an editor edits: its listeners hear each change once it is committed. */
public class EditorModelBase {
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);
  private boolean myModified;

  public interface Listener extends EventListener {
    void changed();
  }

  public void addListener(@NotNull Listener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /** Marks the model changed; the listeners hear of it at the next commit. */
  protected void modify() {
    myModified = true;
  }

  public boolean isModified() {
    return myModified;
  }

  /** Tells the listeners of the changes made since the last commit, if any. */
  public void commit() {
    if (!myModified) return;
    myModified = false;
    myDispatcher.getMulticaster().changed();
  }
}
