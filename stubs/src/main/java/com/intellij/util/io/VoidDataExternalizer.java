// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public class VoidDataExternalizer implements DataExternalizer<Void> {
  public static final VoidDataExternalizer INSTANCE = new VoidDataExternalizer();
}
