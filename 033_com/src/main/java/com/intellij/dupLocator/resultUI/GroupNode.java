package com.intellij.dupLocator.resultUI;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A result tree node holding the occurrences (CodeNodes) of one duplicate.
 */
public class GroupNode extends DefaultMutableTreeNode {
}
