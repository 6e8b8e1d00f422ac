// Stand-in for the host platform: only what the parts call.
package com.intellij.externalProcessAuthHelper;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IDE's callback service for external ssh processes: a registered handler answers what the helper script asks.
 * The stand-in runs no XML-RPC server (its port is 0) and keeps the handlers it is given.
 */
public class XmlRpcNativeSshService {
  private final Map<UUID, NativeSshGuiAuthenticator> myHandlers = new ConcurrentHashMap<>();

  /** Where the named helper script is (the stand-in writes none). */
  public File getScriptPath(String scriptName, ScriptGeneratorImpl generator, boolean useBatchFile) {
    return new File(System.getProperty("java.io.tmpdir"), scriptName);
  }

  public UUID registerHandler(NativeSshGuiAuthenticator handler) {
    UUID id = UUID.randomUUID();
    myHandlers.put(id, handler);
    return id;
  }

  public void unregisterHandler(UUID id) {
    myHandlers.remove(id);
  }

  public int getXmlRcpPort() {
    return 0;
  }
}
