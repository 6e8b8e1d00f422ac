package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The objects of the schema editor's model that this model edits. */
  public @NotNull JBIterable<? extends DeObject> getEditedObjects() {
    return JBIterable.empty();
  }

  /** The schema editor's model of the edited objects. */
  public @Nullable DeModel getModel() {
    DeObject object = getEditedObjects().first();
    return object == null ? null : object.model;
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
