/*
 * Models a namespace whose kind is given when it is made, not fixed by its class, and which is
 * made with no parent object.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;

/** A database or schema in the schema editor's model. */
public class DeNamespace extends DeObject {
  private final @NotNull ObjectKind myKind;

  public DeNamespace(@NotNull String name, @NotNull ObjectKind kind, @NotNull DeModel model) {
    super(name, null, model);
    myKind = kind;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    // Returns the kind the constructor received, where the other editor classes each return one
    // fixed kind.
    return myKind;
  }
}
