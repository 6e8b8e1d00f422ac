/*
 * Base type for framework entries in the Java EE view, registered through the extension point,
 * with a name and an icon path read from the extension declaration. Subclasses decide per module
 * whether they apply and supply the module view, while the project view and the icon lookup have
 * defaults.
 */
package com.intellij.javaee.toolwindow.view;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.xmlb.annotations.Attribute;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeViewFrameworkProvider {
  private static final Logger LOG = Logger.getInstance(JavaeeViewFrameworkProvider.class);

  public static final ExtensionPointName<JavaeeViewFrameworkProvider> EXTENSION_POINT_NAME =
      ExtensionPointName.create("com.intellij.javaee.view.frameworkProvider");

  @Attribute("name")
  public String name;
  @Attribute("icon")
  public String icon;

  /**
   * Checked per module; the library searcher treats a single true result as enough to show the
   * view.
   */
  public abstract boolean isAvailable(@NotNull final Module module);

  @NotNull
  public abstract JComponent createModuleView(@NotNull final FinderRecursivePanel parent,
                                              @NotNull final Module module,
                                              @NotNull final DefaultActionGroup actions);

  @Nullable
  public JComponent createProjectView(@NotNull final FinderRecursivePanel parent,
                                      @NotNull final Project project,
                                      @NotNull final DefaultActionGroup actions) {
    // Default placeholder for providers that do not override the project view.
    return new JLabel("Not implemented yet");
  }

  @NotNull
  public String getName() {
    return name;
  }

  @Nullable
  public Icon getIcon() {
    if (icon != null) {
      // Resolves the path relative to the provider's class first, then falls back to a plain path
      // lookup; a failure is logged and null is returned.
      Icon ic = IconLoader.findIcon(icon, getClass());
      if (ic == null)
        try {
          ic = IconLoader.getIcon(icon);
        } catch (Exception e) {
          LOG.error(e);
        }
      return ic;
    }
    return null;
  }

}
