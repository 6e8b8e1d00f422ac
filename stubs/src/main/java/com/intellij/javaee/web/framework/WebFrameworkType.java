// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web.framework;

import com.intellij.framework.FrameworkType;

import javax.swing.Icon;

/** The web application framework, as framework detection knows it. */
public class WebFrameworkType extends FrameworkType {
  private static final WebFrameworkType ourInstance = new WebFrameworkType();

  public WebFrameworkType() {
    super("web");
  }

  public static WebFrameworkType getInstance() {
    return ourInstance;
  }

  @Override
  public String getPresentableName() {
    return "Web Application";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
