/*
 * Supplies the JSP page of the editor colour settings: the list of configurable text attributes
 * with their localized labels, a highlighter for previewing them and a sample document that uses
 * each of them. The descriptors pair message-bundle keys with attribute keys from the JSP colour
 * constants and the EL highlighter. There are no plain colour entries and no extra
 * tag-to-attribute map.
 */
package com.intellij.openapi.options.colors.pages;

import com.intellij.ide.highlighter.JspHighlighterFactory;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.options.OptionsBundle;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.EditorHighlightingProvidingColorSettingsPage;
import com.intellij.psi.impl.source.jsp.el.ELHighlighter;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSPColorsPage implements EditorHighlightingProvidingColorSettingsPage {
  /**
   * Sixteen entries: six for JSP comments, scripting, directives and attributes, then ten for
   * expression-language parts; the comment label reuses the HTML bundle key while the attribute
   * key is the JSP one.
   */
  private static final AttributesDescriptor[] ATTRS=new AttributesDescriptor[]{
    new AttributesDescriptor(OptionsBundle.message("options.html.attribute.descriptor.comment"), JspHighlighterColors.JSP_COMMENT),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.scripting.background"), JspHighlighterColors.JSP_SCRIPTING_BACKGROUND),

    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.directive.background"), JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_BACKGROUND),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.directive.name"), JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.attribute.name"), JspHighlighterColors.JSP_ATTRIBUTE_NAME),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.attribute.value"), JspHighlighterColors.JSP_ATTRIBUTE_VALUE),

    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.background"), ELHighlighter.EL_BACKGROUND),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.keyword"), ELHighlighter.EL_KEYWORD),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.identifier"), ELHighlighter.EL_IDENT),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.string"), ELHighlighter.EL_STRING),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.number"), ELHighlighter.EL_NUMBER),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.parens"), ELHighlighter.EL_PARENTHS),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.dot"), ELHighlighter.EL_DOT),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.comma"), ELHighlighter.EL_COMMA),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.brackets"), ELHighlighter.EL_BRACKETS),
    new AttributesDescriptor(OptionsBundle.message("options.jsp.attribute.descriptor.el.bounds"), ELHighlighter.EL_BOUNDS),
  };

  @NotNull
  public String getDisplayName() { return OptionsBundle.message("options.jsp.display.name"); }
  public Icon getIcon() { return StdFileTypes.JSP.getIcon(); }
  @NotNull
  public AttributesDescriptor[] getAttributeDescriptors() { return ATTRS; }
  @NotNull
  public ColorDescriptor[] getColorDescriptors() { return ColorDescriptor.EMPTY_ARRAY; }
  /**
   * The highlighter is obtained for the JSP file type with no project or file, as the preview text
   * is not backed by a real file.
   */
  @NotNull public SyntaxHighlighter getHighlighter() { return SyntaxHighlighterFactory.getSyntaxHighlighter(StdFileTypes.JSP, null, null); }
  /**
   * The editor highlighter is built from the scheme being edited so the preview shows its current
   * colours; project and file are again passed as null.
   */
  public EditorHighlighter createEditorHighlighter(EditorColorsScheme scheme) { return JspHighlighterFactory.createJSPHighlighter(scheme, null, null); }

  @NotNull
  public String getDemoText()
  {
    // The sample covers each descriptor: a JSP comment, a page directive, an action tag, a
    // declaration, EL expressions with keywords, strings, numbers, brackets and dots, scriptlets,
    // expressions, and a closing HTML comment for contrast.
    return "<%-- Sample comment --%>\n" +
      "<%@ page import=\"com.intellij.*\" %>\n" +
      "<jsp:useBean id=\"info\" class=\"com.intellij.Info\" />\n" +
      "<%!\n" +
      "  int i = 0;\n" +
      "%>\n" +
      "<html>\n" +
      "<body>\n" +
      "Welcome to IntelliJ IDEA\n" +
      "${ (info['version'] le 12 )? \"Evaluate latest version\":\"\" }\n" +
      "Release timestamp: ${ info.getReleaseDate(majorVersion, minorVersion).time }\n" +
      "<% for (i = 1; i < 5; i++) { %>\n" +
      "<h<%= i %>>Try it, it's cool!</h<%= i %>>\n" +
      "<% } %>\n" +
      "</body>\n" +
      "</html>\n" +
      "<!-- HTML comments are seen by clients, JSP aren't -->";
  }

  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    // No additional tagged regions are used in the demo text, so no map is returned.
    return null;
  }
}
