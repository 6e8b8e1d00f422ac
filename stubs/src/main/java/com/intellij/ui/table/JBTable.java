// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.table;

import javax.swing.JTable;

public class JBTable extends JTable {
  public JBTable() {
  }
}
