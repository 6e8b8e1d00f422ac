// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.addSupport;

import com.intellij.framework.FrameworkVersion;

/** Told when the version chosen for a framework on the add-framework page changes. */
public interface FrameworkVersionListener extends java.util.EventListener {
  void versionChanged(FrameworkVersion version);
}
