// Stand-in for the host platform: only what the parts call.
package com.intellij.util.net;

import com.intellij.openapi.options.Configurable;

/** The host's settings page for its proxy. */
public class HttpProxyConfigurable implements Configurable {
}
