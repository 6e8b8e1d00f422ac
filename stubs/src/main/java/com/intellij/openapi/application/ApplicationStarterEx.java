// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public abstract class ApplicationStarterEx implements ApplicationStarter {

  public String getCommandName() { return null; }

  public void premain(String[] args) { }

  public boolean isHeadless() { return false; }

  public void main(String[] args) { }
}
