/*
 * Adds an introduce-parameter refactoring to Facelets files, where the selected text becomes an
 * attribute of a JSF composite component. isAvailable limits the provider to Facelet files.
 * getIntroduceParameterHandler returns one shared handler that builds a new processor per call.
 * The processor declares the attribute inside the composite interface tag, creating that tag if
 * needed, replaces the selection with an EL expression and fills a live template with the file's
 * composite namespace prefix.
 */
package com.intellij.jsf.facelets.refactoring;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.lang.jsp.introduceParameter.JspIntroduceParameterHandler;
import com.intellij.refactoring.lang.jsp.introduceParameter.JspIntroduceParameterProcessor;
import com.intellij.refactoring.lang.jsp.introduceParameter.JspxIntroduceParameterProcessor;
import com.intellij.util.ArrayUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FaceletsRefactoringSupportProvider extends RefactoringSupportProvider {
  /**
   * One handler instance serves every invocation; all per-refactoring state lives in the processor
   * created for each call.
   */
  private static final JspIntroduceParameterHandler INTRODUCE_PARAMETER_HANDLER = new JspIntroduceParameterHandler() {
    @Override
    public JspIntroduceParameterProcessor createIntroduceParameterProcessor(final JspFile tagFile,
                                                                               final Editor editor,
                                                                               final String parameterName,
                                                                               final String selectedText) {
      return new JspxIntroduceParameterProcessor(tagFile, editor, parameterName, selectedText) {
        @Override
        protected TemplateImpl getTemplate() {
          return TemplateSettings.getInstance().getTemplate("faca", "JSP");
        }

        @Override
        protected Map<String, String> getTemplateProperties() {
          final Map<String, String> properties = super.getTemplateProperties();
          // The template's NAMESPACE variable takes whatever prefix the root tag binds to the
          // composite namespace, so inserted markup uses the file's own prefix rather than a fixed
          // one.
          properties.put("NAMESPACE", myTagFile.getRootTag().getPrefixByNamespace("http://java.sun.com/jsf/composite"));
          return properties;
        }

        @Override
          protected XmlTag createFakeTag() {
            // When the file has no interface tag yet, one is created in the composite namespace
            // and inserted before the root's last child tag.
            XmlTag interfaceTag = CompositeUtil.findInterfaceTag(myTagFile);
            if (interfaceTag == null) {
              XmlTag rootTag = myTagFile.getRootTag();
              XmlTag tag = rootTag.createChildTag("interface", "http://java.sun.com/jsf/composite", null, true);
              interfaceTag = (XmlTag)rootTag.addBefore(tag, ArrayUtil.getLastElement(rootTag.getSubTags()));
            }
            // The attribute tag is appended after any existing children of the interface tag; the
            // tag returned by add is the one actually placed in the tree.
            XmlTag tag = interfaceTag.createChildTag("attribute", "http://java.sun.com/jsf/composite", null, false);
            return (XmlTag)interfaceTag.add(tag);
          }

          @Override
          @NotNull
          protected String getCommandName() {
            // The command name reuses the dialog title, so both show the same text.
            return getDialogTitle();
          }

          @Override
          protected String getSubstitution(final String parameterName) {
            // The selection is replaced by an EL reference to the new name; for example "label"
            // becomes "#{label}".
            return "#{" + parameterName + "}";
          }
      };
    }

    @Override
    public String getDialogTitle() {
      return "Introduce Composite Component Parameter";
    }
  };

  @Override
  public RefactoringActionHandler getIntroduceParameterHandler() {
    return INTRODUCE_PARAMETER_HANDLER;
  }

  @Override
  public boolean isAvailable(@NotNull final PsiElement context) {
    return FaceletsManager.isFaceletFile(context.getContainingFile());
  }
}
