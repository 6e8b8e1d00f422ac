// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

public abstract class ApplicationServerPersistentDataEditor<T extends ApplicationServerPersistentData> extends com.intellij.openapi.options.SettingsEditor<T> {
}
