/*
 * Registers the JSP file types with their file extensions, after checking the environment in the
 * constructor through PluginVerifier.
 */
package com.intellij.openapi.fileTypes.impl;

import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.ide.highlighter.NewJspFileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.ultimate.UltimateVerifier;

import org.jetbrains.annotations.NotNull;

public class JspFileTypeFactory extends FileTypeFactory
{

	public JspFileTypeFactory(UltimateVerifier v)
	{
		PluginVerifier.verifyUltimatePlugin(v);
	}

	public void createFileTypes(@NotNull FileTypeConsumer fileTypeConsumer)
	{
		// Six extensions map to one JSP file type, and the XML-style forms go to the JSPX type
		// below.
		fileTypeConsumer.consume(NewJspFileType.INSTANCE, "xjsp;jsp;jsf;jspf;tag;tagf");
		fileTypeConsumer.consume(JspxFileType.INSTANCE, "jspx;tagx");
	}
}
