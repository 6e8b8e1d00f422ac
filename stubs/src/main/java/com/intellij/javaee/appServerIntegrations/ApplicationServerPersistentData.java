// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.util.JDOMExternalizable;

/** An integration's own settings of a server, saved with the server. */
public interface ApplicationServerPersistentData extends JDOMExternalizable {
}
