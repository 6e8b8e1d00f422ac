// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.addSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;

/** The options of one framework on the add-framework page; addSupport sets the framework up in the module. */
public abstract class FrameworkSupportInModuleConfigurable implements com.intellij.openapi.Disposable {
  public javax.swing.JComponent createComponent() {
    return null;
  }

  /** The library the framework needs, or null. */
  public com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription createLibraryDescription() {
    return null;
  }

  @Override
  public void dispose() {
  }

  public abstract void addSupport(Module module, ModifiableRootModel rootModel, ModifiableModelsProvider modifiableModelsProvider);
}
