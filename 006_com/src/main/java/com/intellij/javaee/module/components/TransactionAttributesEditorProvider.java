/*
 * Provides the transaction-attributes tab for an EJB module, a DOM file editor over the ejb-jar
 * model that shows the transaction attributes view for the facet.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionAttributesView;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class TransactionAttributesEditorProvider extends AbstractEjbEditorProvider
{
	@NotNull
	@Override
	protected PerspectiveFileEditor createEditor(@NotNull final EjbJar ejbJar, @NotNull final EjbFacet ejbFacet)
	{
		return DomFileEditor.createDomFileEditor(
				J2EEBundle.message("ejb.module.properties.transaction.attributes.tab"),
				null,
				ejbJar,
				() -> new EjbTransactionAttributesView(ejbFacet, ejbJar)
		);
	}

	public double getWeight()
	{
		// 3.0 is the largest weight among these EJB editor providers.
		return 3.0;
	}
}
