/*
 * Adds a gutter icon to web.xml servlet declarations whose servlet class is the Spring WS message
 * dispatcher servlet, linking to that servlet's application context XML files. The IDE calls
 * annotate for each PSI element. It keeps only XML tags, maps each one to its DOM model element
 * and passes on only Servlet elements with a matching class name. annotateMessageDispatcherServlet
 * then looks up the context files and, if there are any, installs one navigation icon on the
 * servlet-name tag.
 */
package com.intellij.spring.ws.annotators;

import com.intellij.ide.util.gotoByName.GotoFileCellRenderer;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.gutter.groups.SpringGutterIconBuilder;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.constants.SpringWebServicesClassesConstants;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import icons.SpringApiIcons;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceDispatcherServletGutterAnnotator implements Annotator
{
	private static void annotateMessageDispatcherServlet(@NotNull final Servlet servlet, @NotNull AnnotationHolder holder)
	{
		final Set<XmlFile> files = SpringWebServicesUtil.getMessageDispatcherServletContexts(servlet);
		// When no context file is found nothing is installed, so servlets without a resolvable
		// context get no icon at all.
		if(files.size() > 0)
		{
			// Each target file navigates to itself, so the mapping function wraps the file in a
			// one-element list; the builder's third argument is passed as null.
			SpringGutterIconBuilder<XmlFile> iconBuilder =
					SpringGutterIconBuilder.createBuilder(SpringApiIcons.Gutter.SpringConfig, file -> ContainerUtil.createMaybeSingletonList(file), null);
			// The icon is attached to the servlet-name tag rather than the servlet tag, and the
			// cell renderer is sized by how many files the popup lists.
			iconBuilder.setTargets(files).setPopupTitle(SpringWebServicesBundle.message("message.dispatcher.servlet.context.choose")).setTooltipText(SpringWebServicesBundle.message("message.dispatcher.servlet.context")).setCellRenderer(new GotoFileCellRenderer(files.size())).
					install(holder, servlet.getServletName().getXmlTag());
		}
	}

	public void annotate(@NotNull final PsiElement psiElement, @NotNull AnnotationHolder holder)
	{
		// Only XML tags can map to DOM elements, so every other element returns here before the
		// DOM lookup.
		if (!(psiElement instanceof XmlTag)) return;
		final DomManager domManager = DomManager.getDomManager(psiElement.getProject());
		DomElement domElement = domManager.getDomElement((XmlTag)psiElement);
		if (domElement instanceof Servlet)
		{
			Servlet servlet = (Servlet)domElement;
			// This is an exact string comparison with the fully qualified class name, so a servlet
			// declared with a subclass of the dispatcher servlet gets no icon.
			if (SpringWebServicesClassesConstants.MESSAGE_DISPATCHER_SERVLET.equals(servlet.getServletClass().getStringValue()))
			{
				annotateMessageDispatcherServlet((Servlet)domElement, holder);
			}
		}
	}
}
