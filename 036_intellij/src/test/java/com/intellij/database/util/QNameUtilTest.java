/*
 * Builds a two-level chain of minimal model objects, table t under s, and checks when
 * QNameUtil.fqnStartsWith accepts a dotted name.
 */
package com.intellij.database.util;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class QNameUtilTest {
  /**
   * Only the name and parent carry information. The kind is always TABLE and there are never any
   * children.
   */
  private static DasObject obj(String name, DasObject parent) {
    return new DasObject() {
      @Override public @NotNull String getName() { return name; }
      @Override public @NotNull ObjectKind getKind() { return ObjectKind.TABLE; }
      @Override public String getComment() { return null; }
      @Override public DasObject getDasParent() { return parent; }
      @Override public @NotNull JBIterable<? extends DasObject> getDasChildren(ObjectKind kind) { return JBIterable.empty(); }
    };
  }

  /** A qualified name starts with an object's full name when it goes on with a dot after it or ends right there. */
  @Test
  void fqnStartsWithTheFullNameOrEqualsIt() {
    DasObject table = obj("t", obj("s", null));
    assertTrue(QNameUtil.fqnStartsWith("s.t.c", table, DasUtil.TO_NAME, DasUtil.NO_CASING_PROVIDER));
    // The name equal to the full name "s.t" counts as a match.
    assertTrue(QNameUtil.fqnStartsWith("s.t", table, DasUtil.TO_NAME, DasUtil.NO_CASING_PROVIDER));
    // "s.tc" begins with the text "s.t", but the next character is c, not a dot, so it is
    // rejected.
    assertFalse(QNameUtil.fqnStartsWith("s.tc", table, DasUtil.TO_NAME, DasUtil.NO_CASING_PROVIDER));
  }
}
