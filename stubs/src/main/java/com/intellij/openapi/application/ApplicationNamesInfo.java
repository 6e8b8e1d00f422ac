// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class ApplicationNamesInfo {
  public static ApplicationNamesInfo getInstance() {
    return new ApplicationNamesInfo();
  }

  public String getFullProductName() {
    return "";
  }

  public String getProductName() {
    return "";
  }

  public String getFullProductNameWithEdition() {
    return getFullProductName();
  }
}
