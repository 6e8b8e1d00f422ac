// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** A list of items whose selected item opens the next panel to its right. */
public class FinderRecursivePanel<T> extends javax.swing.JPanel {
}
