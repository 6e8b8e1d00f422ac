/*
 * Puts a member selection table in a scroll pane under a titled border and keeps that table for
 * callers to reach through getTable.
 */
package com.intellij.lang.javascript.refactoring.ui;

import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.util.List;

/** A titled panel holding the table of members to choose. */
public class JSMemberSelectionPanel extends JPanel {
  private final JSMemberSelectionTable myTable;

  /** A null abstract column header leaves that column out. */
  public JSMemberSelectionPanel(String title, List<JSMemberInfo> memberInfos, String abstractColumnHeader) {
    super(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(title));
    // createTable runs from the constructor, so an override runs before the subclass's own fields
    // are initialized.
    myTable = createTable(memberInfos, abstractColumnHeader);
    add(new JScrollPane(myTable), BorderLayout.CENTER);
  }

  protected JSMemberSelectionTable createTable(List<JSMemberInfo> memberInfos, String abstractColumnHeader) {
    return new JSMemberSelectionTable(memberInfos, null, abstractColumnHeader);
  }

  public JSMemberSelectionTable getTable() {
    return myTable;
  }
}
