// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

/** The usage view's texts. */
public class UsageViewBundle {
  public static String getReferencesString(int usagesCount, int filesCount) {
    return usagesCount + (usagesCount == 1 ? " reference" : " references") + " in " + filesCount + (filesCount == 1 ? " file" : " files");
  }
}
