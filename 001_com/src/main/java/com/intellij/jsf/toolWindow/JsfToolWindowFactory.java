/*
 * Fills the JSF tool window when the platform creates it: it makes the window available, hides it
 * when it has no content and sets its title. It then builds a JsfView over the project's saved
 * view settings and installs that view's component as the single, non-closeable, selected content.
 */
package com.intellij.jsf.toolWindow;

import com.intellij.jsf.JsfProjectComponent;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class JsfToolWindowFactory implements ToolWindowFactory {
    public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
        toolWindow.setAvailable(true, null);
        toolWindow.setToHideOnEmptyContent(true);
        toolWindow.setTitle(FacesBundle.message("tool.window.name"));
        // The view reads and writes the settings object held in the project component's state, so
        // toggles made in the view change that stored state.
        final JsfView component = new JsfView(project, JsfProjectComponent.getInstance(project).getState().viewSettings);
        // setupToolWindow takes the extended interface, so this cast relies on the platform
        // passing a ToolWindowEx.
        component.setupToolWindow((ToolWindowEx)toolWindow);
        final ContentManager contentManager = toolWindow.getContentManager();
        final Content content = contentManager.getFactory().createContent(component.getComponent(), null, false);
        // Registering the view as disposer ties its disposal to the content's removal.
        content.setDisposer(component);
        content.setCloseable(false);
        content.setPreferredFocusableComponent(component.getComponent());
        contentManager.addContent(content);
        contentManager.setSelectedContent(content, true);
    }
}
