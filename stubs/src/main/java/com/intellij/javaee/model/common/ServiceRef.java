// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

/** An environment reference to a web service. */
public interface ServiceRef extends JavaeeReference {
}
