// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The Java runtimes found. */
public class JdkBundleList {
  private final List<JdkBundle> myBundles = new ArrayList<>();

  public void addBundle(JdkBundle bundle) {
    myBundles.add(bundle);
  }

  public Collection<JdkBundle> getBundles() {
    return myBundles;
  }
}
