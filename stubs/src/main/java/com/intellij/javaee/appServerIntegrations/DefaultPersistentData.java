// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

/** Server settings that hold nothing of an integration's own. */
public class DefaultPersistentData implements ApplicationServerPersistentData {
}
