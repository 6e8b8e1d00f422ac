// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** A handler whose action shows its own title (such as a delete provider's "Drop"). */
public interface TitledHandler {
  String getActionTitle();
}
