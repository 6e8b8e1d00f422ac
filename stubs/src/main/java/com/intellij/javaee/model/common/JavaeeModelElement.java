// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common;

import com.intellij.jam.model.common.CommonModelElement;

/** An element of the Java EE model. */
public interface JavaeeModelElement extends CommonModelElement {
}
