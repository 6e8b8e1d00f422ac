// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

/** One registered extension as the host holds it. */
public class ExtensionComponentAdapter {
  /** The id that orders it among the point's extensions; the stand-in's descriptors give none. */
  public String getOrderId() {
    return null;
  }
}
