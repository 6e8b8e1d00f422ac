package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.javaee.oss.server.JavaeePersistentData;

/** A WebSphere server's saved settings: its home and version. */
public class WebSpherePersistentData extends JavaeePersistentData {
}
