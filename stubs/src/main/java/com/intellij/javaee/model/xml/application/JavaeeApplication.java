// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of an application.xml file. */
public interface JavaeeApplication extends JavaeeDomModelElement {
}
