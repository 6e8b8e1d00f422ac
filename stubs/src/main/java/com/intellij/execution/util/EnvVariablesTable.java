// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.util.List;

/** The table of variables: a name and a value column. */
public class EnvVariablesTable extends ListTableWithButtons<EnvironmentVariable> {
  @Override
  protected ListTableModel<EnvironmentVariable> createListModel() {
    // Neither column takes edits, unlike the platform's table, whose name and value cells can be
    // edited.
    return new ListTableModel<>(new ColumnInfo<EnvironmentVariable, String>("Name") {
      @Override
      public String valueOf(EnvironmentVariable variable) {
        return variable.getName();
      }
    }, new ColumnInfo<EnvironmentVariable, String>("Value") {
      @Override
      public String valueOf(EnvironmentVariable variable) {
        return variable.getValue();
      }
    });
  }

  @Override
  protected EnvironmentVariable createElement() {
    return new EnvironmentVariable("", "", false);
  }

  @Override
  protected boolean isEmpty(EnvironmentVariable element) {
    return element.getName() == null || element.getName().isEmpty();
  }

  public List<EnvironmentVariable> getEnvironmentVariables() {
    return getElements();
  }
}
