// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A part of a form that writes its values to the model on commit and reads them again on reset. */
public interface Committable extends com.intellij.openapi.Disposable {
  default void commit() {
  }

  default void reset() {
  }

  @Override
  default void dispose() {
  }
}
