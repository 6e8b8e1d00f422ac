package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

/** A WebSphere server run on this machine. */
public class WebSphereLocalModel extends WebSphereModel {
  @Override
  protected WebSphereLibertyHandler createLibertyHandler() {
    return new WebSphereLibertyLocalHandler(this);
  }

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return null;
  }
}
