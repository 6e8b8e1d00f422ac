// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

/** The plain JDK kind: a JDK of a name at a home folder. */
public class SimpleJavaSdkType implements SdkTypeId, JavaSdkType {
  public Sdk createJdk(String name, String home) {
    return new Sdk() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getHomePath() {
        return home;
      }

      @Override
      public SdkTypeId getSdkType() {
        return SimpleJavaSdkType.this;
      }
    };
  }
}
