// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

import java.util.ArrayList;
import java.util.List;

/** A text field with extensions (small buttons inside it). */
public class ExtendableTextField extends JBTextField implements ExtendableTextComponent {
  private final List<Extension> myExtensions = new ArrayList<>();

  public ExtendableTextField() {
  }

  @Override
  public List<Extension> getExtensions() {
    return myExtensions;
  }

  public ExtendableTextField addExtension(Extension extension) {
    myExtensions.add(extension);
    return this;
  }

  /** A browse button that runs the action. */
  public ExtendableTextField addBrowseExtension(Runnable action, com.intellij.openapi.Disposable parentDisposable) {
    return addExtension(new Extension() {});
  }
}
