package com.intellij.docker;

import com.intellij.docker.agent.settings.DockerPathMappingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.remoteServer.util.Column;
import com.intellij.remoteServer.util.JTableWrapper;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The table of a Docker server's path mappings: a folder of the engine's virtual machine and the local folder it shows. */
class DockerPathMappingEditor {
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final JTableWrapper<DockerPathMappingImpl, Column<DockerPathMappingImpl>> myTable;
  private final List<DockerPathMappingImpl> myItems = new ArrayList<>();

  @SuppressWarnings("unchecked")
  DockerPathMappingEditor() {
    Column<DockerPathMappingImpl> virtualMachinePath = new Column<>(DockerBundle.message("DockerPathMappingEditor.virtual.machine.path")) {
      @Override
      public Object getColumnValue(DockerPathMappingImpl row) {
        return row.getVirtualMachinePath();
      }
    };
    Column<DockerPathMappingImpl> localPath = new Column<>(DockerBundle.message("DockerPathMappingEditor.local.path")) {
      @Override
      public Object getColumnValue(DockerPathMappingImpl row) {
        return row.getLocalPath();
      }
    };
    myTable = new JTableWrapper<>(new JTable(), new Column[]{virtualMachinePath, localPath});
    myPanel.add(new JScrollPane(myTable.getTable()), BorderLayout.CENTER);
  }

  JPanel getPanel() {
    return myPanel;
  }

  /** The rows, in a list of their own: the page tells a change by the rows' identity. */
  List<DockerPathMappingImpl> getItems() {
    return new ArrayList<>(myItems);
  }

  void setItems(List<DockerPathMappingImpl> items) {
    myItems.clear();
    if (items != null) {
      myItems.addAll(items);
    }
    myTable.setInputRows(myItems);
  }
}
