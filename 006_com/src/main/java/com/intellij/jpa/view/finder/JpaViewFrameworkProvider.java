/*
 * Adds the JPA entity view to the Java EE tool window, both per module and for the whole project.
 * The module view is offered only for modules with at least one persistence facet. The module view
 * builds the entities panel for that module. The project view passes a null module, so the panel
 * collects facets from the whole project. Each view gets its own group id.
 */
package com.intellij.jpa.view.finder;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.ui.FinderRecursivePanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JpaViewFrameworkProvider extends JavaeeViewFrameworkProvider {
	@Override
	public boolean isAvailable(@NotNull Module module) {
		return PersistenceCommonUtil.getAllPersistenceFacets(module).size() > 0;
	}

	@NotNull
	@Override
	public JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module,
	                                   @NotNull DefaultActionGroup actions) {
		return new JpaEntitiesFinderRecursivePanel(parent, module, actions, "JpaViewFrameworkProvider:Module");
	}

	@NotNull
	@Override
	public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project,
	                                    @NotNull DefaultActionGroup actions) {
		// The null module makes JpaEntitiesFinderRecursivePanel query the facets of the whole
		// project.
		return new JpaEntitiesFinderRecursivePanel(parent, null, actions, "JpaViewFrameworkProvider:Project");
	}
}
