/*
 * Provides code completion inside JSP files: directive names right after "<%@", and closing-tag
 * names for JSP tag-name references. The constructor ties each provider to element patterns, and
 * one tag-name provider instance serves two patterns. When a directive name is chosen, its insert
 * handler looks up the directive's descriptor. If one is found, it starts a live template that
 * fills in required attributes not yet present and adds "%>" if needed. Otherwise it edits the
 * text after the name directly.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspTagNameReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspXmlCompletionContributor extends CompletionContributor {

  public JspXmlCompletionContributor() {
    // Matches only positions inside a JspDirective whose preceding leaf is "<%@", which is the
    // directive-name slot.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().inside(PlatformPatterns.psiElement(JspDirective.class)).afterLeaf("<%@"), new JspDirectiveCompletionProvider());
    final JspTagNameCompletionProvider jspTagCompletionProvider = new JspTagNameCompletionProvider();
    // The same provider instance is shared by this pattern and the next; together they cover
    // positions inside an XML tag and XML tokens outside any tag.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().inside(XmlPatterns.xmlTag()), jspTagCompletionProvider);
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(XmlToken.class) .andNot(PlatformPatterns.psiElement().inside(XmlPatterns.xmlTag())), jspTagCompletionProvider);
  }

  /**
   * Offers a fixed list of directive names, chosen by the kind of file being edited.
   */
  private static class JspDirectiveCompletionProvider extends CompletionProvider<CompletionParameters> {
    @NonNls private static final String TAG_FILE_EXTENSION = "tag";
    @NonNls private static final String[] TAG_FILE_DIRECTIVES = {
        "tag", "taglib", "include", "variable", "attribute",
    };
    @NonNls private static final String[] PAGE_FILE_DIRECTIVES = {
        "page", "taglib", "include"
    };
    @Override
    protected void addCompletions(@NotNull final CompletionParameters parameters,
                                  @NotNull final ProcessingContext context,
                                  @NotNull final CompletionResultSet result) {
      final PsiFile containingFile = parameters.getOriginalFile();
      final VirtualFile virtualFile = containingFile.getVirtualFile();
      // Only a file whose extension is exactly "tag" gets the tag-file list; any other extension,
      // or a file with no virtual file, gets the page list.
      final String[] directives = virtualFile != null && TAG_FILE_EXTENSION.equals(virtualFile.getExtension()) ? TAG_FILE_DIRECTIVES
                                                                                                              : PAGE_FILE_DIRECTIVES;
      for (String directive : directives) {
        // Every directive item shares the one insert handler, which expects the lookup object to
        // be the directive name string.
        result.consume(LookupElementBuilder.create(directive).withInsertHandler(DirectiveInsertHandler.INSTANCE));
      }
    }
  }

  private static class JspTagNameCompletionProvider extends CompletionProvider<CompletionParameters> {

    @Override
    protected void addCompletions(@NotNull final CompletionParameters parameters,
                                  @NotNull final ProcessingContext context,
                                  @NotNull final CompletionResultSet result) {
      // Resolves the reference at the caret offset in the file that holds the completion position.
      final PsiReference reference = parameters.getPosition().getContainingFile().findReferenceAt(parameters.getOffset());
      if (reference instanceof JspTagNameReference) {
        final JspTagNameReference jspTagNameReference = ((JspTagNameReference)reference);
        // A tag-name reference whose element is a directive ends completion here, so contributors
        // after this one add nothing at that position.
        if (reference.getElement() instanceof JspDirective) {
          result.stopHere();
          return;
        }
        // Closing-tag variants are added only when the reference does not have the start-tag flag
        // set.
        if (!jspTagNameReference.isStartTagFlag()) {
          addJspTagVariants(jspTagNameReference, result);
        }
      }
    }

    /**
     * Variants can come from two sources, and both may be added: the reference's own element when
     * it is an XmlTag, and an unclosed tag found in the JSP document tree.
     */
    private static void addJspTagVariants(JspTagNameReference reference, CompletionResultSet result) {
      final PsiElement element = reference.getElement();
      if (element instanceof XmlTag) {
        result.addAllElements(TagNameReferenceCompletionProvider.createClosingTagLookupElements((XmlTag)element, false, reference.getNameElement()));
      }
      final XmlTag fromJspTree = getJspTag(reference, element);
      // A tree tag with a null or empty name is skipped, so no nameless closing tag is offered.
      if(fromJspTree != null && StringUtil.isNotEmpty(fromJspTree.getName())) {
        result.addAllElements(TagNameReferenceCompletionProvider.createClosingTagLookupElements(fromJspTree, false, reference.getNameElement()));
      }
    }

    // Looks in the JSP document tree for a preceding tag that is still unclosed.
    @Nullable
    private static XmlTag getJspTag(JspTagNameReference reference, PsiElement element) {
      XmlTag fromJspTree = null;
      final PsiFile containingFile = element.getContainingFile();
      // Only files whose base language is NewJspLanguage are searched; for any other file the
      // method returns null.
      if (containingFile.getViewProvider().getBaseLanguage() == NewJspLanguage.getInstance()) {
        final JspFile jspFile = JspPsiUtil.getJspFile(containingFile);
        // Converts the reference start into a file offset, for example an element starting at 40
        // with a reference range starting at 2 gives 42.
        final int startOffset = element.getTextRange().getStartOffset() + reference.getRangeInElement().getStartOffset();
        PsiElement current = jspFile.getDocument().findElementAt(startOffset);
        // If the document tree yields the same element, there is no separate tree position to
        // search from.
        if (current == element)
          return null;

        // The search starts only from a position inside XmlText; otherwise there is no enclosing
        // tag to consider.
        if ((current = PsiTreeUtil.getParentOfType(current, XmlText.class)) == null)
          return null;

        fromJspTree = ((XmlText)current).getParentTag();
        // The text's parent tag stays a candidate only if it has neither an empty-tag end nor a
        // closing tag name and is not the JSP root tag.
        if (XmlChildRole.EMPTY_TAG_END_FINDER.findChild(fromJspTree.getNode()) != null
            || XmlChildRole.CLOSING_TAG_NAME_FINDER.findChild(fromJspTree.getNode()) != null
            || fromJspTree instanceof JspXmlRootTag)
        {
          fromJspTree = null;
        }

        // Walks backwards over the text's preceding siblings; the nearest XmlTag lacking both end
        // markers replaces the parent candidate. If none is found, the parent result (possibly
        // null) stands.
        while ((current = current.getPrevSibling()) != null) {
          if (current instanceof XmlTag) {
            final XmlTag xmlTag = (XmlTag)current;
            if (XmlChildRole.EMPTY_TAG_END_FINDER.findChild(xmlTag.getNode()) == null &&
              XmlChildRole.CLOSING_TAG_NAME_FINDER.findChild(xmlTag.getNode()) == null) {
              fromJspTree = xmlTag;
              break;
            }
          }
        }
      }
      return fromJspTree;
    }
  }

  /**
   * Runs after a directive name is inserted; its single shared instance holds no state.
   */
  private static class DirectiveInsertHandler implements InsertHandler<LookupElement> {
    public static DirectiveInsertHandler INSTANCE = new DirectiveInsertHandler();

    @Override
    public void handleInsert(@NotNull final InsertionContext context, @NotNull final LookupElement item) {
      final Project project = context.getProject();
      final Editor editor = context.getEditor();
      final int caretOffset = editor.getCaretModel().getOffset();

      // Looks one character before the caret so the lookup lands on the last character of the
      // inserted name.
      final PsiElement currentElement = context.getFile().findElementAt(caretOffset - 1);
      final JspDirective tag = PsiTreeUtil.getParentOfType(currentElement, JspDirective.class);
      XmlElementDescriptor meta = null;

      if (tag == null) {
        return;
      }
      // The descriptor is looked up only for String lookup objects; without a JspManager the
      // descriptor stays null and the plain-text branch runs.
      if (item.getObject() instanceof String) {
        final String name = (String)item.getObject();
        final JspManager jspManager = JspManager.getInstance(project);
        if (jspManager != null) {
          meta = jspManager.getDirectiveDescriptorByName(name, context.getFile());
        }
      }
      // Commits the document so the PSI reflects the inserted name before the tag's attributes are
      // read.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      if (meta != null) {
        final TemplateManager templateManager = TemplateManager.getInstance(project);
        final Template template = templateManager.createTemplate("", "");

        // For each required attribute with no existing attribute of the same name, the template
        // gets ` name="…"` whose value is a variable driven by the "complete" macro.
        final XmlAttributeDescriptor[] attributes = meta.getAttributesDescriptors(tag);
        final XmlAttribute[] existingAttributes = tag.getAttributes();
        for (final XmlAttributeDescriptor attribute : attributes) {
          if (attribute.isRequired()) {
            boolean toComplete = true;
            for (final XmlAttribute existingAttribute : existingAttributes) {
              if (attribute.getName().equals(existingAttribute.getName())) {
                toComplete = false;
                break;
              }
            }
            if (toComplete) {
              template.addTextSegment(" ");
              template.addTextSegment(attribute.getName());
              template.addTextSegment("=\"");
              final Expression expression = new MacroCallNode(MacroFactory.createMacro("complete"));
              template.addVariable(attribute.getName(), expression, expression, true);
              template.addTextSegment("\"");
            }
          }
        }
        // An end variable is added whenever the descriptor declares any attributes, even if none
        // were missing from the tag.
        if (attributes.length > 0) template.addEndVariable();
        // "%>" is appended only when the directive has no empty-element-end token of its own.
        if(getDirectiveEnd(tag)  == null) template.addTextSegment("%>");
        templateManager.startTemplate(editor, template);
      } else {
        // Tab completion: if an XML_NAME token directly follows the directive's end token, it is
        // replaced with the directive's name.
        if (context.getCompletionChar() == '\t') {
          final PsiElement endTagStart = getDirectiveEnd(tag);
          if(endTagStart != null) {
            final PsiElement sibling = endTagStart.getNextSibling();
            if(sibling.getNode().getElementType() == XmlTokenType.XML_NAME) {
              final int sOffset = sibling.getTextRange().getStartOffset();
              final int eOffset = sibling.getTextRange().getEndOffset();
              editor.getDocument().deleteString(sOffset, eOffset);
              editor.getDocument().insertString(sOffset, tag.getName() );
            }
          }
          // Moves the caret one past where it was after insertion, for example from 10 to 11.
          editor.getCaretModel().moveToOffset(caretOffset + 1);
          editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
          editor.getSelectionModel().removeSelection();
        } else {
          // Any other completion char inserts " %>" and places the caret after the space, between
          // the name and "%>".
          editor.getDocument().insertString(caretOffset, " %>");
          editor.getCaretModel().moveToOffset(caretOffset + 1);
        }
      }
    }

    @Nullable
    private static PsiElement getDirectiveEnd(PsiElement tag) {
      // Only direct children of the directive's node are checked, not deeper descendants.
      final ASTNode child = tag.getNode().findChildByType(XmlTokenType.XML_EMPTY_ELEMENT_END);
      return child != null ? child.getPsi() : null;
    }
  }

  }
