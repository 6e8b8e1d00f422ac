/*
 * A minimal node subclass is enough to check that makeShadow turns the children into shadows and
 * leaves them linked to their parent.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.meta.BasicMetaObject;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DbCheckBoxTreeTest {
  private static final class Node extends DbCheckBoxTree.MyNode<Node> {
    Node(String name) {
      super(name, null, null);
    }

    @Override
    protected @NotNull Node createAll(@NotNull BasicMetaObject<?> meta) {
      return new Node("*");
    }
  }

  /** A node made a shadow keeps its children, now shadows, under it. */
  @Test
  void shadowChildrenKeepTheirParent() {
    Node schema = new Node("public");
    Node table = new Node("orders");
    // The parent link from table to schema is expected to survive makeShadow.
    schema.setChildren(List.of(table));
    schema.makeShadow();
    assertSame(schema, table.getParent());
    assertTrue(table.isShadow());
  }
}
