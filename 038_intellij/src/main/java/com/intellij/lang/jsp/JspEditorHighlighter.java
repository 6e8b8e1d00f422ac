/*
 * Builds a layered editor highlighter for JSP files. The base layer uses the JSP syntax
 * highlighter, while declarations, scriptlets, expressions, EL holders and directives are lexed
 * again by their own highlighters, each drawn with its own background color. Template text gets a
 * layer for the file's template data language. updateLayers swaps that layer whenever the detected
 * language differs from the one last used. Detection reads the PSI file behind the editor's
 * document and falls back to HTML.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lexer.JspHighlightingLexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.el.ELHighlighter;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.util.PsiUtilCore;

public class JspEditorHighlighter extends LayeredLexerEditorHighlighter {
  private final Project myProject;
  private final VirtualFile myVirtualFile;
  /**
   * Template language whose layer is registered now; null until the first updateLayers call.
   */
  private Language myTemplateLanguage;

  public JspEditorHighlighter(EditorColorsScheme scheme, Project project, VirtualFile virtualFile) {
    super(SyntaxHighlighterFactory.getSyntaxHighlighter(StdFileTypes.JSP, project, virtualFile), scheme);
    myProject = project;
    myVirtualFile = virtualFile;

    final SyntaxHighlighter highlighter = JspWithOtherWorldIntegrationService.getInstance().createJavaHighlighter(project, virtualFile);
    // One descriptor is registered for declarations, scriptlets and expressions, so all three are
    // colored by the same Java highlighter on the scripting background.
    final LayerDescriptor javaDescriptor = new LayerDescriptor(highlighter, "\n", JspHighlighterColors.JSP_SCRIPTING_BACKGROUND);
    registerLayer(BaseJspElementType.JSP_DECLARATION, javaDescriptor);
    registerLayer(BaseJspElementType.JSP_SCRIPTLET, javaDescriptor);
    registerLayer(BaseJspElementType.JSP_EXPRESSION, javaDescriptor);

    final SyntaxHighlighter elHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(Language.findInstance(ELLanguage.class), project, virtualFile);
    final LayerDescriptor elDescriptor = new LayerDescriptor(elHighlighter, "\n", ELHighlighter.EL_BACKGROUND);
    registerLayer(ELElementType.JSP_EL_HOLDER, elDescriptor);

    final SyntaxHighlighter directiveHighlighter = new JspDirectiveHighlighter();
    final LayerDescriptor directiveDescriptor = new LayerDescriptor(directiveHighlighter, "\n", JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_BACKGROUND);
    registerLayer(BaseJspElementType.JSP_DIRECTIVE,directiveDescriptor);
  }

  /**
   * Returns true only when the detected language differs and the template layer was replaced; an
   * unchanged language returns false and leaves the layers alone. On the first call
   * myTemplateLanguage is null, so any non-null detected language registers the layer.
   */
  protected boolean updateLayers() {
    Language detectedTemplateLanguage = getCurrentTemplateLanguage();

    if (!Comparing.equal(myTemplateLanguage, detectedTemplateLanguage)) {
      // The old layer is removed first so that JSP_TEMPLATE_DATA never has two layers registered.
      unregisterLayer(JspTokenType.JSP_TEMPLATE_DATA);
      myTemplateLanguage = detectedTemplateLanguage;
      final SyntaxHighlighter syntaxHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(myTemplateLanguage, myProject, myVirtualFile);
      // The template layer has an empty separator and no background key, unlike the JSP layers
      // above.
      registerLayer(JspTokenType.JSP_TEMPLATE_DATA, new LayerDescriptor(syntaxHighlighter, "", null));
      return true;
    }
    return false;
  }

  private Language getCurrentTemplateLanguage() {
    Language result = null;
    Document document = getDocument();
    // Without a project or document, or with a disposed project, the PSI lookup is skipped and the
    // HTML fallback below applies.
    if (myProject != null && document != null && !myProject.isDisposed()) {
      final PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
      final PsiFile file = manager.getPsiFile(document);
      final PsiFile templateFile = PsiUtilCore.getTemplateLanguageFile(file);
      if (templateFile != null && file instanceof BaseJspFile) {
        BaseJspFile jspFile = (BaseJspFile)file;
        ((JspHighlightingLexer)getLexer()).setFile(jspFile);
        result = jspFile.getViewProvider().getTemplateDataLanguage();
      }
    }
    // A file that reports JSP itself as its template language is colored as HTML, just like a file
    // with no detected language.
    if (result == null || result == NewJspLanguage.INSTANCE) {
      result = Language.findInstance(HTMLLanguage.class);
    }
    return result;
  }

}
