/*
 * Supplies the general-properties tab for an EJB module: it builds a DOM-backed file editor over
 * the ejb-jar model, captioned from the message bundle, with the module-level icon, and shows the
 * general viewlets built for the EJB facet.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.moduleLevel.viewlets.EjbModuleGeneralViewlets;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class EjbModuleGeneralEditorProvider extends AbstractEjbEditorProvider
{
	@NotNull
	@Override
	protected PerspectiveFileEditor createEditor(@NotNull final EjbJar ejbJar, @NotNull final EjbFacet ejbFacet)
	{
		return DomFileEditor.createDomFileEditor(
				J2EEBundle.message("ejb.module.properties.general.tab"),
				JavaeeIcons.EJB_MODULE_SMALL,
				ejbJar,
				() -> new EjbModuleGeneralViewlets(ejbFacet)
		);
	}

	/**
	 * Weight compared with the sibling EJB providers; 0.239 is below the 2.0 of method permissions
	 * and the 3.0 of transaction attributes.
	 */
	public double getWeight()
	{
		return 0.239;
	}
}
