/*
 * Toolbar toggles that filter a REST resource view by HTTP method, with one nested subclass each
 * for GET, PUT, POST, DELETE and PATCH. Each subclass takes its checked state from the panel's
 * isShow getter for its method. When that state changes, it writes the matching flag into the
 * project's RSProjectComponent settings and then asks the panel to refresh through updatePanel.
 * The base class holds the shared panel and the label text, and its update puts that label on the
 * presentation.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

public abstract class CheckResourceTypeAction extends ToggleAction {
  /**
   * Panel that gives each subclass both its current checked state and the project used to find the
   * settings; reached through getPanel.
   */
  private final RSViewFinderRecursivePanel myPanel;

  @NotNull
  private final String myName;
  protected CheckResourceTypeAction(
    @NotNull RSViewFinderRecursivePanel panel,
    @NotNull String name
  ) {
    myPanel = panel;
    myName = name;
  }

  public RSViewFinderRecursivePanel getPanel() {
    return myPanel;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    // The label is set on every update, after the superclass has done its own update work.
    e.getPresentation().setText(myName);
  }

  /**
   * GET filter; the four subclasses below repeat the same steps with their own getter and settings
   * flag.
   */
  public static class Get extends CheckResourceTypeAction {
    public Get(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@GET");
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return getPanel().isShowGet();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      // Writes and refreshes only when the requested state differs from what the panel reports, so
      // a toggle to the value it already has does nothing.
      if (state != getPanel().isShowGet()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        // With no settings state from the component, the toggle is dropped: no flag is written and
        // no refresh runs.
        if (settings != null) {
          settings.myShowGetResources = state;
          // The refresh runs only after the new flag value has been stored.
          getPanel().updatePanel();
        }
      }
    }
  }
  public static class Put extends CheckResourceTypeAction {
    public Put(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@PUT");
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return getPanel().isShowPut();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      if (state != getPanel().isShowPut()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowPutResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }
  public static class Post extends CheckResourceTypeAction {
    public Post(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@POST");
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return getPanel().isShowPost();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      if (state != getPanel().isShowPost()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowPostResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }
  public static class Delete extends CheckResourceTypeAction {
    public Delete(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@DELETE");
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return getPanel().isShowDelete();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      if (state != getPanel().isShowDelete()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowDeleteResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }
  public static class Patch extends CheckResourceTypeAction {
    public Patch(@NotNull RSViewFinderRecursivePanel panel) {
      super(panel, "@PATCH");
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return getPanel().isShowPatch();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      // Same pattern as Get, for the PATCH flag.
      if (state != getPanel().isShowPatch()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowPatchResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }
}
