// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

public class JavaSdk implements SdkTypeId {
  private static final JavaSdk INSTANCE = new JavaSdk();

  public static JavaSdk getInstance() {
    return INSTANCE;
  }

  public boolean isOfVersionOrHigher(Sdk sdk, JavaSdkVersion version) {
    JavaSdkVersion sdkVersion = getVersion(sdk);
    return sdkVersion != null && sdkVersion.isAtLeast(version);
  }

  public JavaSdkVersion getVersion(Sdk sdk) {
    return null;
  }

  /** A JDK of the name at the home folder. */
  public Sdk createJdk(String jdkName, String home, boolean isJre) {
    return new Sdk() {
      @Override
      public String getName() {
        return jdkName;
      }

      @Override
      public String getHomePath() {
        return home;
      }
    };
  }
}
