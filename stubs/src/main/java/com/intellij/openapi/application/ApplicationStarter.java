// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public interface ApplicationStarter {
  com.intellij.openapi.extensions.ExtensionPointName<ApplicationStarter> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create(host.Launcher.APP_STARTER, ApplicationStarter.class);
}
