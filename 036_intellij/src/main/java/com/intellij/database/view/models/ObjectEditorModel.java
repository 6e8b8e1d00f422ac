/*
 * Wraps one schema editor object so the editor can read and change its name and comment. Each
 * setter writes the object's field directly and calls modify only when the value really differs.
 * getEditedObjects yields just this object. Subclasses reach the object through myObject and other
 * models through modelsCache.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** The editor's model of one object of the schema editor's model: its name and comment, and what its kind adds. */
public class ObjectEditorModel<T extends DeObject> extends EditorModelBase {
  protected final T myObject;
  public final EditorModelsCache modelsCache;

  public ObjectEditorModel(@NotNull T object, @NotNull EditorModelsCache models) {
    myObject = object;
    modelsCache = models;
  }

  public @NotNull T getObject() {
    return myObject;
  }

  @Override
  public @NotNull JBIterable<? extends DeObject> getEditedObjects() {
    return JBIterable.of(myObject);
  }

  public @NotNull String getName() {
    return myObject.name;
  }

  public void setName(@NotNull String name) {
    if (name.equals(myObject.name)) return;
    myObject.name = name;
    modify();
  }

  public @Nullable String getComment() {
    return myObject.comment;
  }

  public void setComment(@Nullable String comment) {
    // Objects.equals copes with a null comment on either side, so clearing an already empty
    // comment reports no change.
    if (Objects.equals(comment, myObject.comment)) return;
    myObject.comment = comment;
    modify();
  }
}
