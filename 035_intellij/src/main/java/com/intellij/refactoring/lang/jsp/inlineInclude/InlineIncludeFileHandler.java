/*
 * Implements the inline refactoring for a JSP or JSPX include directive: the file that the
 * directive names is merged into the including page in place of the directive. isEnabledOnElement
 * and inlineElement both find the directive at the caret through getDirective. doInlineIncluded
 * then asks for confirmation, records the included file's file references, and replaces the
 * directive inside one undoable write command. JSP content is moved into the parent tag by
 * inlineJsp, which may rename namespace prefixes through correctTagNames, while any other file is
 * pasted in as raw text. Outside unit tests, the user may then delete the included file if nothing
 * refers to it any more.
 */
package com.intellij.refactoring.lang.jsp.inlineInclude;

import com.intellij.jsp.base.JavaeeJspBaseBundle;
import com.intellij.lang.Language;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.refactoring.move.FileReferenceContextUtil;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessor;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.refactoring.util.RefactoringMessageDialog;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;
import com.intellij.xml.util.XmlUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InlineIncludeFileHandler extends InlineActionHandler {
  private static final Logger LOG = Logger.getInstance("#com.intellij.refactoring.jsp.inlineInclude.InlineIncludeFileHandler");

  public static final String HELP_ID = "refactoring.inlineInclude";

  @Override
  public boolean isEnabledForLanguage(Language language) {
    // Both the XML-syntax and classic JSP languages are accepted.
    return language.equals(StdFileTypes.JSPX.getLanguage()) || language.equals(StdFileTypes.JSP.getLanguage());
  }

  @Override
  public boolean isEnabledOnElement(PsiElement element, @Nullable Editor editor) {
    // Without an editor there is no caret, and getDirective needs one.
    if (editor == null) {
      return false;
    }
    // A token qualifies only if the caret is in an include directive and the token lies in the
    // value of a 'file' attribute that resolves to a file.
    if (element instanceof XmlToken) {
      XmlTag tag = getDirective(editor);
      if (tag == null) {
        return false;
      }
      XmlAttributeValue attributeValue = PsiTreeUtil.getParentOfType(element, XmlAttributeValue.class);
      if (attributeValue != null &&
          attributeValue.getParent() instanceof XmlAttribute &&
          ((XmlAttribute)attributeValue.getParent()).getName().equals("file"))
      {
        PsiFileSystemItem reference = FileReferenceUtil.findFile(attributeValue);
        return reference != null;
      }
      return false;
    } else if (element instanceof PsiFile) {
      XmlTag tag = getDirective(editor);
      return tag != null;
    } else {
      return false;
    }
  }

  @Nullable
  private static XmlTag getDirective(@NotNull Editor editor) {
    PsiElement element = PsiUtilBase.getElementAtCaret(editor);
    XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class);
    if(tag != null && BaseJspUtil.getDirectiveKindByTag(tag) == JspDirectiveKind.INCLUDE) {
      return tag;
    }
    return null;
  }

  @Override
  public boolean canInlineElement(PsiElement element) {
    // The editor-free path is always off, and canInlineElementInEditor accepts any PsiFile, so the
    // refactoring runs only from an editor.
    return false;
  }

  @Override
  public boolean canInlineElementInEditor(PsiElement element, Editor editor) {
    return element instanceof PsiFile;
  }

  @Override
  public void inlineElement(Project project, Editor editor, PsiElement element) {
    XmlTag includeTag = getDirective(editor);

    BaseJspFile includingJsp = (BaseJspFile)PsiUtilCore.getTemplateLanguageFile(includeTag);

    if (includingJsp != null && element instanceof PsiFile) {
      // Stops without changes if the including page cannot be made writable.
      if(!CommonRefactoringUtil.checkReadOnlyStatus(includingJsp.getProject(), includingJsp)) {
        return;
      }

      doInlineIncluded((PsiFile)element, includingJsp, includeTag);
    } else {
      String message = JavaeeJspBaseBundle.message("the.caret.should.be.positioned.on.the.included.file.to.inline");
      CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringName(), HELP_ID);
    }
  }

  private static void doInlineIncluded(final PsiFile included, final BaseJspFile including, final XmlTag includeTag) {
    final Project project = included.getProject();

    Application application = ApplicationManager.getApplication();
    // Unit tests skip the confirmation and go straight to the edit.
    if (!application.isUnitTestMode()) {
      RefactoringMessageDialog dialog = new RefactoringMessageDialog(
          getRefactoringName(),
          JavaeeJspBaseBundle.message("inline.the.contents.include.prompt", included.getVirtualFile().getPresentableUrl()),
          HELP_ID, "OptionPane.questionIcon", true, project);
      if (!dialog.showAndGet()) {
        return;
      }
    }

    // References are encoded before any edit, while they still resolve from the included file's
    // location, so they can be rebuilt once the text sits in the including page.
    final Map<String, PsiFileSystemItem> oldFiles = FileReferenceContextUtil.encodeFileReferences(included);

    CommandProcessor.getInstance().executeCommand(project, () -> application.runWriteAction(() -> {
      try {
        // Taken before the tag is deleted, so references can still be decoded under it afterwards.
        final PsiElement parent = includeTag.getParent();
        // A JSP file is merged as PSI elements; anything else goes through the document as text.
        if (included instanceof BaseJspFile) {
          inlineJsp((BaseJspFile)included, includeTag);

          // restore file references in new location (need for restoring references before we delete include tag
          FileReferenceContextUtil.decodeFileReferences(parent);

          includeTag.delete();
        }
        else {
          // text fragment. inline as plain text
          TextRange range = includeTag.getTextRange();
          PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
          Document document = documentManager.getDocument(including);
          // Example: a directive spanning offsets 100 to 140 and an included text of 25 characters
          // leave that text at offsets 100 to 125, the range later used for decoding.
          int start = range.getStartOffset();
          document.replaceString(start, range.getEndOffset(), included.getText());
          // Committing first makes the PSI match the new text before references in it are decoded.
          documentManager.commitDocument(document);

          // The view provider holds one PSI file per language of the page, and references are
          // decoded in each, only within the inserted range.
          List<PsiFile> files = including.getViewProvider().getAllFiles();
          for(PsiFile file:files) {
            FileReferenceContextUtil.decodeFileReferences(file, oldFiles, TextRange.from(start, included.getTextLength()));
          }
        }

      } catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }), getRefactoringName(), null);

    if (!application.isUnitTestMode()) {
      // Runs after the command, so the deleted directive no longer counts as a reference.
      Query<PsiReference> query = ReferencesSearch.search(included, GlobalSearchScope.allScope(project), false);
      // Deletion is offered only when no reference to the included file remains in the project or
      // its libraries.
      if (query.findFirst() == null) {
        deleteIncludedJsp(project, included, including);
      }
    }
  }

  private static void inlineJsp(BaseJspFile included, XmlTag includeTag)
      throws IncorrectOperationException
  {
    // Elements are taken from a copy, so prefix renaming alters only the copy and never the
    // included file.
    PsiElement includedCopy = included.copy();
    BaseJspFile jspFile = BaseJspUtil.getJspFile(includedCopy);
    PsiElement[] contentElements = jspFile.getContentsElements();

    XmlDocument doc = included.getDocument();
    assert doc != null;

    XmlTag rootTag = doc.getRootTag();
    assert rootTag != null;
    // Each value from knownNamespaces is mapped to a 'namespace' in the included root tag, which
    // is then resolved at the include tag; a mismatch means the including page either lacks that
    // name or binds it to something else.
    for(String prefix:rootTag.knownNamespaces()) {
      String namespace = rootTag.getPrefixByNamespace(prefix);
      String currentNs = includeTag.getNamespaceByPrefix(namespace);

      if (!prefix.equals(currentNs)) {
        if (currentNs == XmlUtil.EMPTY_URI) {
          // this prefix is not used in including file, no need to change anything
        } else {
          // Finds the first free numbered name: if 'c' is bound differently, 'c0' is taken and
          // 'c1' is free, the copied tags become 'c1:...'.
          int counter = 0;
          while (includeTag.getParentTag().getNamespaceByPrefix(namespace+counter) != XmlUtil.EMPTY_URI) {
            counter++;
          }

          String oldPrefix = namespace;
          namespace += counter;

          correctTagNames(contentElements, oldPrefix, namespace);
        }
        // Declares the binding on the include tag's parent tag, under the original or the numbered
        // name, so the inserted tags resolve there.
        includeTag.getParentTag().setAttribute("xmlns:" + namespace, prefix);
      }
    }

    if (contentElements.length > 0) {
      // Content must go in as a direct child of the parent tag, so the anchor climbs from the
      // include tag until it is one.
      PsiElement anchor = includeTag;
      XmlTag parentTag = includeTag.getParentTag();
      while (anchor.getParent() != parentTag) {
        anchor = anchor.getParent();
      }
      // Trimming stops at index 0, so the first element is always inserted; with contents of one
      // tag followed by blank text, only the tag is added.
      int contentElementsLen = contentElements.length - 1;
      // do not copy trailing whitespaces
      while (contentElementsLen > 0 &&
             contentElements[contentElementsLen] instanceof XmlText &&
             StringUtil.isEmptyOrSpaces(((XmlText)contentElements[contentElementsLen]).getValue()))
      {
        contentElementsLen--;
      }
      parentTag.addRangeBefore(contentElements[0], contentElements[contentElementsLen], anchor);
    }
  }

  /**
   * Walks every tag under the given elements and renames those whose namespace maps to oldPrefix,
   * keeping the local name; a failed rename is logged and the walk goes on.
   */
  private static void correctTagNames(PsiElement[] er, final String oldPrefix, final String newPrefix) {
    for(PsiElement e:er) {
      e.accept(new XmlRecursiveElementVisitor() {
        @Override
        public void visitXmlTag(XmlTag tag) {
          if (oldPrefix.equals(tag.getPrefixByNamespace(tag.getNamespace()))) {
            try {
              tag.setName(newPrefix + ":" + tag.getLocalName());
            } catch (IncorrectOperationException ioe) {
              LOG.error(ioe);
            }
          }
          // Called after any rename so that child tags are visited too.
          super.visitXmlTag(tag);
        }
      });
    }
  }

  /**
   * Asks, then safe-deletes the included file inside a command named after its path and tied to
   * the including page's document.
   */
  private static void deleteIncludedJsp(final Project project, final PsiFile included, final BaseJspFile including) {
    RefactoringMessageDialog dialog = new RefactoringMessageDialog(
        getRefactoringName(), JavaeeJspBaseBundle.message("remove.include.prompt"),
        HELP_ID, "OptionPane.questionIcon", true, project);
    if(dialog.showAndGet()) {
      Document includingDocument = PsiDocumentManager.getInstance(project).getDocument(including);
      CommandProcessor.getInstance().executeCommand(project, () -> {
        SafeDeleteProcessor safeDelete = SafeDeleteProcessor.createInstance(project, null, new PsiElement[]{included}, true, true);
        safeDelete.run();
      }, JavaeeJspBaseBundle.message("delete.include.command", included.getVirtualFile().getPresentableUrl()), null, includingDocument);
    }
  }

  @Nullable
  @Override
  public String getActionName(PsiElement element) {
    return "Inline Include File";
  }

  private static String getRefactoringName() {
    return JavaeeJspBaseBundle.message("inline.included.file.title");
  }
}
