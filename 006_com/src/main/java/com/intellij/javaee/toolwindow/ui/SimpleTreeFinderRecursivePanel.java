/*
 * Shows a tree of SimpleNode objects as a chain of finder-style list panels. Each panel lists a
 * node array, and a selected node with children opens a nested panel of those children to its
 * right, while a leaf falls back to the superclass's right component. The top panel lists a lone
 * root's children in place of the root, and nested panels list their nodes as given.
 */
package com.intellij.javaee.toolwindow.ui;

import com.intellij.openapi.module.Module;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleTreeFinderRecursivePanel extends FinderRecursivePanel<SimpleNode> {
   private final Module myModule;
   private final SimpleNode[] myNodes;

   public SimpleTreeFinderRecursivePanel(FinderRecursivePanel parent, Module module, SimpleNode[] nodes, String groupId) {
      super(parent);
      this.myModule = module;
      this.myNodes = nodes;
   }

   @NotNull
   protected List<SimpleNode> getListItems() {
      List<SimpleNode> items = new ArrayList<>();
      // With one root holding three children, the panel lists those three children; two or more
      // roots are listed themselves.
      if (this.myNodes.length == 1 && this.skipRootNode()) {
         SimpleNode[] children = this.myNodes[0].getChildren();
         Collections.addAll(items, children);
      } else {
         Collections.addAll(items, this.myNodes);
      }

      return items;
   }

   // When a single root node is given, list its children instead of the root itself.
   protected boolean skipRootNode() {
      return true;
   }

   @Override
   @NotNull
   protected String getItemText(@NotNull SimpleNode o) {
      // Refreshes the node's presentation first, then uses its name, falling back to the
      // presentable text and finally to "unknown".
      o.update();
      String n = o.getName();
      if (n != null) {
         return n;
      } else {
         String presentableText = o.getPresentation().getPresentableText();
         return presentableText != null ? presentableText : "unknown";
      }
   }

   @Override
   @Nullable
   protected Icon getItemIcon(@NotNull SimpleNode o) {
      return o.getPresentation().getIcon(false);
   }

   @Override
   @Nullable
   protected JComponent createRightComponent(@NotNull SimpleNode node) {
      SimpleNode[] children = node.getChildren();
      String canonicalName = node.getClass().getName();
      if (children.length == 0) {
         return super.createRightComponent(node);
      } else {
         // The nested panel shares the module, and it keeps a single child as its one item instead
         // of replacing it with grandchildren.
         return new SimpleTreeFinderRecursivePanel(this, this.myModule, children, canonicalName) {
            @Override
            protected boolean skipRootNode() {
               return false;
            }
         };
      }
   }

   @Override
   protected boolean hasChildren(@NotNull SimpleNode node) {
      // Uses the same empty-children test as createRightComponent, so only nodes marked as having
      // children open a nested panel.
      return node.getChildren().length > 0;
   }
}
