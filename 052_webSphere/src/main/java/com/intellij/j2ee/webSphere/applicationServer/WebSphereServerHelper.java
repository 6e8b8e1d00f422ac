package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.javaee.oss.server.JavaeeServerHelper;

/** The WebSphere server's settings helper: the version and libraries the integration reads under its home. */
public class WebSphereServerHelper extends JavaeeServerHelper {
}
