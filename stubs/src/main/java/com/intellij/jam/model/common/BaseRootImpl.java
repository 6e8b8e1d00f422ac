// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

/** The base of a model root's implementation class. */
public abstract class BaseRootImpl {
}
