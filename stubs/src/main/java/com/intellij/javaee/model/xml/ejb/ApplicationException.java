// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An application-exception. */
public interface ApplicationException extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
}
