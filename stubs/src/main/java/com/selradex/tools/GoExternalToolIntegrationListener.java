// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

public interface GoExternalToolIntegrationListener {
  void integrationEnabled();
}
