/*
 * Provides the method-permissions tab for an EJB module. It opens a DOM file editor on the
 * ejb-jar's XML file. The editor's component is a permissions view over the facet and the model,
 * shown under a caption that carries an error panel for the ejb-jar element.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.permissions.EjbMethodPermissionsView;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class MethodPermissionsEditorProvider extends AbstractEjbEditorProvider
{
	@NotNull
	@Override
	protected PerspectiveFileEditor createEditor(@NotNull final EjbJar ejbJar, @NotNull final EjbFacet ejbFacet)
	{
		final String message = J2EEBundle.message("ejb.module.properties.method.permissions.tab");
		// The editor constructor needs the project and virtual file of the XML file that holds the
		// ejb-jar element.
		final XmlFile file = DomUtil.getFile(ejbJar);
		return new DomFileEditor<BasicDomElementComponent>(
				file.getProject(), file.getVirtualFile(), message, () ->
		{
			final EjbMethodPermissionsView view = new EjbMethodPermissionsView(ejbFacet, ejbJar);
			final CaptionComponent captionComponent = new CaptionComponent(message);
			// The error panel on the caption reports problems of the ejb-jar root element above
			// the view.
			DomUIFactory.getDomUIFactory().addErrorPanel(captionComponent, new DomElement[]{ejbJar});
			return DomFileEditor.createComponentWithCaption(view, captionComponent, ejbJar);
		})
		{
			// Returning null means no component inside the tab is named to take focus when the tab
			// opens.
			public JComponent getPreferredFocusedComponent()
			{
				return null;
			}
		};
	}

	public double getWeight()
	{
		// Places this tab after the general tab (0.239) and before transaction attributes (3.0) by
		// weight.
		return 2.0;
	}
}
