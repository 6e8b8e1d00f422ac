// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

public class ContributedConfigurationBase {
  private final String myTypeId;
  private String myDisplayName = "";

  public ContributedConfigurationBase(String typeId) {
    myTypeId = typeId;
  }

  public String getTypeId() {
    return myTypeId;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }
}
