// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.JdkBundle;
import com.intellij.util.JdkBundleList;
import com.intellij.util.lang.JavaVersion;

import java.io.File;

public final class JdkUtils {
  private JdkUtils() {
  }

  /** The Java runtimes found: the stand-in host knows the one it runs on. */
  public static JdkBundleList findJdkBundles(ProgressIndicator indicator) {
    JdkBundleList list = new JdkBundleList();
    list.addBundle(new JdkBundle(new File(System.getProperty("java.home")), JavaVersion.current()));
    return list;
  }
}
