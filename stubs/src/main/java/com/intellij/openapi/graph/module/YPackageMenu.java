// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.module;

import java.awt.event.ActionListener;

public interface YPackageMenu extends ActionListener {
}
