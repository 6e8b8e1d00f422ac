// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

/** A request to create a constructor. */
public interface CreateConstructorRequest extends CreateExecutableRequest {
}
