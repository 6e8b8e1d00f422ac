package com.intellij.database.debugger;

import com.intellij.execution.configurations.RunProfile;

import javax.swing.Icon;

/** What a debug run of a console's script is shown as: the console's title and its data source's icon. */
public class SqlDebugProfile implements RunProfile {
  private final String myName;
  private final Icon myIcon;

  public SqlDebugProfile(String name, Icon icon) {
    myName = name;
    myIcon = icon;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public Icon getIcon() {
    return myIcon;
  }
}
