// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

public interface ModulesProvider {
}
