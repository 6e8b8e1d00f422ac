// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

/** A kind of SDK: how its home is found, checked and named. */
public abstract class SdkType implements SdkTypeId {
  private final String myName;

  public SdkType(String name) {
    myName = name;
  }

  @Override
  public String getName() {
    return myName;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  public javax.swing.Icon getIconForAddAction() {
    return getIcon();
  }

  public String suggestHomePath() {
    return null;
  }

  /**
   * This stub rejects every home, whereas the platform leaves the check abstract for each SDK kind
   * to decide.
   */
  public boolean isValidSdkHome(String path) {
    return false;
  }

  public String adjustSelectedSdkHome(String homePath) {
    return homePath;
  }

  public String suggestSdkName(String currentSdkName, String sdkHome) {
    return currentSdkName;
  }

  public String getVersionString(String sdkHome) {
    return null;
  }

  public String getDefaultDocumentationUrl(Sdk sdk) {
    return null;
  }

  public AdditionalDataConfigurable createAdditionalDataConfigurable(SdkModel sdkModel, SdkModificator sdkModificator) {
    return null;
  }

  public void saveAdditionalData(SdkAdditionalData additionalData, org.jdom.Element additional) {
  }

  public String getPresentableName() {
    return myName;
  }
}
