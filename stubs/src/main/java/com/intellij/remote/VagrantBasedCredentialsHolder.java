// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** Credentials of a Vagrant box: its folder and machine. */
public class VagrantBasedCredentialsHolder {
  private String myVagrantFolder;
  private String myMachineName;

  public String getVagrantFolder() {
    return myVagrantFolder;
  }

  public void setVagrantFolder(String folder) {
    myVagrantFolder = folder;
  }

  public String getMachineName() {
    return myMachineName;
  }

  public void setMachineName(String name) {
    myMachineName = name;
  }
}
