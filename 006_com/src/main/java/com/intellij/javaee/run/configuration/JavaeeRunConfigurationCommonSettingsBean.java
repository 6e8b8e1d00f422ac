package com.intellij.javaee.run.configuration;

/** The common settings of an application server run configuration, saved as options by their names. */
public class JavaeeRunConfigurationCommonSettingsBean {
  public boolean LOCAL = true;
  public String HOST = "localhost";
  public int PORT;
  public String WORKING_DIRECTORY;
  public String COMMON_VM_ARGUMENTS = "";
  public boolean OPEN_IN_BROWSER = true;
  public String OPEN_IN_BROWSER_URL;
  public String BROWSER_ID;
  public boolean START_JAVASCRIPT_DEBUGGER;
  public String UPDATING_POLICY;
  public boolean SHOW_DIALOG_ON_UPDATE;
  public boolean UPDATE_ON_FRAME_DEACTIVATION;
  public boolean UPDATE_CLASSES_ON_FRAME_DEACTIVATION;
  public boolean HOT_SWAP_CLASSES_ON_FRAME_DEACTIVATION;
}
