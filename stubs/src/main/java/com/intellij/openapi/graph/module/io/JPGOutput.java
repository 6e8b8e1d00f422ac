// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.module.io;

public interface JPGOutput extends ImageOutputModule {
}
