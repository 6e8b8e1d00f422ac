// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

/** The base of the model's implementation classes over descriptor elements. */
public abstract class BaseImpl implements CommonModelElement {
}
