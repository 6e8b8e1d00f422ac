package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The paths of model elements: each level the element's kind and name, quoted as the element says, and an overloaded
 * routine told apart from its namesakes by its object id (its identity).
 */
public final class BasicPaths {
  private BasicPaths() {
  }

  @Contract("null->null;!null->!null")
  public static @Nullable ObjectPath of(@Nullable BasicElement element) {
    if (element == null) return null;
    DasObject parent = element.getDasParent();
    ObjectPath parentPath = parent instanceof BasicElement && parent.getKind() != ObjectKind.ROOT ? of((BasicElement)parent) : null;
    return ObjectPath.create(element.getName(), element.getKind(), isQuoted(element), ObjectPaths.getIdentity(element), parentPath);
  }

  /** The path of an element of the model (one being changed, whose own link to the model may not be set yet). */
  @Contract("null,_->null;!null,_->!null")
  public static @Nullable ObjectPath of(@Nullable BasicElement element, @Nullable BasicModel model) {
    return of(element);
  }

  public static boolean isQuoted(@NotNull BasicElement element) {
    return !(element instanceof BasicNamedElement named && named.isNameScripted() && !named.isNameQuoted());
  }
}
