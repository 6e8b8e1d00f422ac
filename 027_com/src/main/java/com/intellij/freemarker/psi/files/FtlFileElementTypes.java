package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * The file-level node types of a template: the FreeMarker tree's root, the template data tree's root (the HTML or XML
 * around the directives), and the fragments of FreeMarker code that stand in that data tree.
 */
public interface FtlFileElementTypes {
  IFileElementType FTL_FILE = new IFileElementType("FTL_FILE", FtlLanguage.INSTANCE);

  IElementType OUTER_ELEMENT_TYPE = new IElementType("FTL_FRAGMENT", FtlLanguage.INSTANCE);

  TemplateDataElementType TEMPLATE_DATA =
    new TemplateDataElementType("FTL_TEMPLATE_DATA", FtlLanguage.INSTANCE, FtlElementTypes.TEMPLATE_TEXT, OUTER_ELEMENT_TYPE);
}
