/*
 * Shared answers for the ASE model's elements: name forms, identity strings with an overload
 * position, display-order keys and kind-filtered children. The element classes in AseImplModel
 * route these queries here.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** The Sybase ASE model's shared element logic: names, identities, display order, children. */
final class AseGeneratedModelUtil {
  private AseGeneratedModelUtil() {
  }

  static @Nullable String getRealName(@NotNull BasicElement e) {
    return e.getName();
  }

  /**
   * Null for a surrogate name, otherwise the name.
   */
  static @Nullable String getNaturalName(@NotNull BasicElement e) {
    return isElementSurrogate(e) ? null : e.getName();
  }

  /** The element's name, or, for a surrogate name without {@code surrogate}, none; an overloaded routine adds its position. */
  static @NotNull String identity(@NotNull BasicElement e, boolean surrogate) {
    // A root's identity is the empty string.
    if (e instanceof BasicRoot) return "";
    // With surrogate false, a surrogate-named element contributes an empty name, though a position
    // suffix may still follow.
    String name = !surrogate && isElementSurrogate(e) ? "" : e.getName();
    if (e instanceof BasicOverloadable && e.getParentFamily() != null) {
      // Counts earlier siblings with the same name. In a family holding p, q, p, p, the last p has
      // two before it and gives "p;2", while the first gives "p".
      int position = JBIterable.from(e.getParentFamily()).takeWhile(o -> o != e)
        .filter(o -> Objects.equals(o.getName(), e.getName())).size();
      return position > 0 ? name + ";" + position : name;
    }
    return name;
  }

  static @NotNull JBIterable<? extends BasicElement> getPredecessors(@NotNull BasicElement e) {
    // No element has predecessors here.
    return JBIterable.empty();
  }

  static boolean isElementSurrogate(@NotNull BasicElement e) {
    return e instanceof BasicNamedElement named && named.isNameSurrogate();
  }

  /** Columns and arguments sort by position, the rest by name. */
  static @NotNull String calculateDisplayOrder(@NotNull BasicElement e) {
    // Position 7 becomes "00007", so string order follows numeric order for non-negative shorts.
    // Other elements sort by identity with surrogate names kept.
    return e instanceof BasicArrangedElement arranged ? String.format("%05d", arranged.getPosition()) : identity(e, true);
  }

  static @NotNull String getDisplayName(@NotNull BasicElement e) {
    return e.getName();
  }

  static @NotNull JBIterable<? extends BasicModElement> getDasChildren(@NotNull BasicModElement e, @Nullable ObjectKind kind) {
    JBIterable<? extends BasicModElement> children = e.getChildren();
    // A null kind returns all children unfiltered.
    return kind == null ? children : children.filter(c -> c.getKind() == kind);
  }
}
