// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

import com.intellij.execution.configurations.RunProfile;

/** Starts the JavaScript debugger on a page a run opens (the JavaScript debugger's, not here). */
public interface JavaScriptDebuggerStarter<RP extends RunProfile, U> {
  void start(String url, RP runProfile, U userData, WebBrowser browser);

  final class Util {
    private Util() {
    }

    public static <RP extends RunProfile, U> JavaScriptDebuggerStarter<RP, U> get(RP runProfile) {
      return null;
    }
  }
}
