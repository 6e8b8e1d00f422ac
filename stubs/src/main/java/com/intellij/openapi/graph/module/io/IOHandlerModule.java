// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.module.io;

import com.intellij.openapi.graph.module.YModule;

public interface IOHandlerModule extends YModule {
}
