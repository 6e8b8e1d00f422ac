package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.ObjectPath;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An object as the schema editor edits it: its name, comment and parent in the editor's model; it may stand for an
 * element of the database model (the one it was made from, {@link #unwrap()}) or for an object edited before it.
 */
public abstract class DeObject implements DasObject {
  public @NotNull String name;
  public @Nullable String comment;
  public final @NotNull DeModel model;
  public @Nullable DeObject parent;
  private final List<DeObject> myLightChildren = new ArrayList<>();
  /** Whether only the object itself was exported, not the children its element has. */
  public boolean lightExported;
  private @Nullable BasicElement myEdited;
  private @Nullable DeObject myEditedDeObject;

  protected DeObject(@NotNull String name, @Nullable DeObject parent, @NotNull DeModel model) {
    this.name = name;
    this.parent = parent;
    this.model = model;
  }

  @Override
  public @NotNull String getName() {
    return name;
  }

  @Override
  public @Nullable String getComment() {
    return comment;
  }

  public @Nullable DeObject getParent() {
    return parent;
  }

  @Override
  public @Nullable DasObject getDasParent() {
    return getParent();
  }

  @Override
  public @NotNull JBIterable<? extends DeObject> getDasChildren(@Nullable ObjectKind kind) {
    return getChildren().filter(o -> kind == null || o.getKind() == kind);
  }

  /** The objects under this one: its own parts, then the children added to it alone ({@link #addLightChild}). */
  public @NotNull JBIterable<DeObject> getChildren() {
    return JBIterable.from(myLightChildren);
  }

  /** Adds a child that is edited on its own, without the rest of this object. */
  public void addLightChild(@NotNull DeObject child) {
    if (!myLightChildren.contains(child)) myLightChildren.add(child);
  }

  /** The object's path up through its parents. */
  public @NotNull ObjectPath getPath() {
    DeObject parent = getParent();
    return ObjectPath.create(name, getKind(), false, null, parent == null ? null : parent.getPath());
  }

  /** The name of the object it edits (the one it has where it is new). */
  public @NotNull String getPrevName() {
    if (myEditedDeObject != null) return myEditedDeObject.name;
    return myEdited != null ? myEdited.getName() : name;
  }

  /** The element of the database model that the object was made from, or that the object it edits was. */
  public @Nullable BasicElement unwrap() {
    if (myEdited != null) return myEdited;
    return myEditedDeObject == null ? null : myEditedDeObject.unwrap();
  }

  /** The element of the database model that the object edits; null for a new object. */
  public @Nullable BasicElement getEditedBasic() {
    return myEdited;
  }

  public void setEditedBasic(@Nullable BasicElement edited) {
    myEdited = edited;
  }

  /** The object of an earlier edit that this one edits further. */
  public @Nullable DeObject getEditedDeObject() {
    return myEditedDeObject;
  }

  public void setEditedDeObject(@Nullable DeObject edited) {
    myEditedDeObject = edited;
  }

  /** Whether the object edits one that exists (an element of the model, or an object of an earlier edit). */
  public boolean hasEdited() {
    return myEdited != null || myEditedDeObject != null;
  }

  /** Whether the object differs from the one it edits in what the editor sets. */
  public boolean isAltered(@NotNull DeObject edited) {
    return !name.equals(edited.name) || !java.util.Objects.equals(comment, edited.comment);
  }

  @Override
  public String toString() {
    return getKind().code() + " " + name;
  }
}
