// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

/** An indicator that shows nothing; subclasses take the calls they need. */
public class DumbProgressIndicator extends EmptyProgressIndicator {
  public static final DumbProgressIndicator INSTANCE = new DumbProgressIndicator();
}
