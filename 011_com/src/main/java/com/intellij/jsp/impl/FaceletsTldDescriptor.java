/*
 * Treats a Facelets tag-library file as a tag-library descriptor, creating a FaceletsTagDescriptor
 * for each declared tag. Tag declarations and functions are first built from the library's own
 * tag. If that yields nothing, they are rebuilt from a related XML file, which is found only when
 * "library-class" names one of two specific Facelets JSTL library classes. A non-empty
 * "composite-library-name" adds composite components from the module's files. Cached results
 * depend on the Java structure modification count and the descriptor file.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsf.composite.CompositeComponentDescriptor;
import com.intellij.jsf.composite.CompositeNamespaceDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsTldDescriptor extends TldDescriptorImpl {

  @Override
  protected JspElementDescriptor createTagDescriptor(final XmlTag tag) {
    return new FaceletsTagDescriptor(tag);
  }

    /**
     * No default namespace prefix is offered for Facelets libraries.
     */
    public String getDefaultPrefix() {
        return null;
    }

    /**
     * Validation is a no-op for this descriptor.
     */
    public void validate(JspValidationContext context, final Validator.ValidationHost host) {}

    @Override
    protected void doBuildDeclarationsMap(final XmlTag tag, final Map<String, XmlElementDescriptor> ret) {
      super.doBuildDeclarationsMap(tag, ret);

      // The fallback runs only when the library tag itself produced no declarations.
      if (ret.size() == 0) {
        XmlFile xmlFile = findRelatedDescriptorFile(tag);
        if (xmlFile != null) {
          XmlDocument document = xmlFile.getDocument();
          // With assertions disabled, a null document would fail at getRootTag instead.
          assert document != null;
          super.doBuildDeclarationsMap(document.getRootTag(), ret);
        }
      }

      // Each matching file adds one entry keyed by its name without extension. For example,
      // "button.xhtml" becomes key "button", using this tag's namespace prefix. A file with the
      // same name as an existing key overwrites that entry. Without a module, nothing is added.
      final String compositeLibraryName = tag.getSubTagText("composite-library-name");
      if (StringUtil.isNotEmpty(compositeLibraryName)) {
        final Module module = ModuleUtilCore.findModuleForPsiElement(tag);
        if (module != null) {
          for (final XmlFile file : CompositeNamespaceDescriptor.getCompositeComponentsFiles(module, compositeLibraryName)) {
            ret.put(FileUtilRt.getNameWithoutExtension(file.getName()), new CompositeComponentDescriptor(file, tag.getNamespacePrefix()));
          }
        }

      }
    }

  @NotNull
  @Override
  public Object[] getDependencies() {
    Object[] ret = {PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT, getDescriptorFile()};
    return ret;
  }

  @Nullable
  private XmlFile findRelatedDescriptorFile(final PsiElement context) {
    // The lookup reads "library-class" from this descriptor's declaration, not from the context.
    // The context is used only to find the containing file that the class name is resolved
    // against.
    final XmlTag libraryClazzTag = ((XmlTag)getDeclaration()).findFirstSubTag("library-class");
    if (libraryClazzTag != null) {
      final String trimmedText = libraryClazzTag.getValue().getTrimmedText();
      if ("com.sun.facelets.tag.jstl.fn.JstlFnLibrary".equals(trimmedText)
          || "com.sun.facelets.tag.jstl.core.JstlCoreLibrary".equals(trimmedText)) {
        return XmlUtil.findXmlFile(context.getContainingFile(), trimmedText);
      }
    }
    return null;
  }

  @Override
  protected void doBuildFunctionMap(final XmlTag tag, final Map<String, FunctionDescriptorImpl> ret) {
    super.doBuildFunctionMap(tag, ret);

    // This mirrors doBuildDeclarationsMap: the related file is consulted only when the library tag
    // yields no functions.
    if (ret.size() == 0) {
      final XmlFile xmlFile = findRelatedDescriptorFile(tag);
      if (xmlFile != null) {
        XmlDocument document = xmlFile.getDocument();
        assert document != null;
        super.doBuildFunctionMap(document.getRootTag(), ret);
      }
    }
  }
}
