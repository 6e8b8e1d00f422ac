/*
 * Adds three children to a placeholder root out of order, one of them a bounded node, and sorts
 * them. It expects the order (1, 1), (2, 1), (1, 3), which fits ordering by the second constructor
 * value first and the first value after.
 */
package app.layout.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import org.junit.jupiter.api.Test;

class TreeNodeTest {

    @Test
    void childrenAreSortedByTheirOrder() {
        TreeNode root = new PlaceholderNode();
        // A new placeholder starts with no children.
        assertFalse(root.hasChildren());
        TreeNode second = new TreeNode(2, 1);
        TreeNode first = new TreeNode(1, 1);
        TreeNode third = new BoundedNode(1, 3, null);
        root.addChild(second);
        root.addChild(third);
        root.addChild(first);

        root.sortChildren();
        assertEquals(List.of(first, second, third), root.children);
    }
}
