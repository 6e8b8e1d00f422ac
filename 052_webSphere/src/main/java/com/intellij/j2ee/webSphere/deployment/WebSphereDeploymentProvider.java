package com.intellij.j2ee.webSphere.deployment;

import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;

/** Deploys to WebSphere through the server's admin, as the common Java EE provider does. */
public class WebSphereDeploymentProvider extends JavaeeDeploymentProvider {
}
