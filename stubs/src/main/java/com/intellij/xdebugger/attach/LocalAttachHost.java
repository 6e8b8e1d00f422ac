// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

/** This machine. */
public class LocalAttachHost implements XAttachHost {
  public static final LocalAttachHost INSTANCE = new LocalAttachHost();
}
