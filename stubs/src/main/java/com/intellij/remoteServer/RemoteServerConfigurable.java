// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer;

import com.intellij.openapi.options.UnnamedConfigurable;

public class RemoteServerConfigurable implements UnnamedConfigurable {
}
