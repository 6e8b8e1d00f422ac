// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.java;

import com.intellij.util.lang.JavaVersion;

/** The Java SDK kind of the build model. */
public class JpsJavaSdkType {
  /** The compiler's -source/-target value of the version: "1.5" to "1.8", then "9", "10" and on. */
  public static String complianceOption(JavaVersion version) {
    int feature = Integer.parseInt(version.toFeatureString());
    return feature < 9 ? "1." + feature : String.valueOf(feature);
  }
}
