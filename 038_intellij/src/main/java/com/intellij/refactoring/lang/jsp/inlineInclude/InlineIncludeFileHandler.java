/*
 * Inlines a JSP include directive: the directive at the caret is replaced by the contents of the
 * included file, after which the user may delete that file. The action is enabled only when the
 * caret sits in an include directive and the element is either a file or a token inside a "file"
 * attribute value that resolves to a file. doInlineIncluded asks for confirmation, encodes the
 * included file's file references, then in one command and write action either copies JSP content
 * through the PSI with namespace fixes (inlineJsp) or splices plain text into the document. Only
 * after that command does it look for remaining references and offer deletion.
 */
package com.intellij.refactoring.lang.jsp.inlineInclude;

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
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.move.FileReferenceContextUtil;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessor;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.refactoring.util.RefactoringMessageDialog;
import com.intellij.util.IncorrectOperationException;

import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InlineIncludeFileHandler extends InlineActionHandler {
  private static final String REFACTORING_NAME = RefactoringBundle.message("inline.included.file.title");

  private static final Logger LOG = Logger.getInstance("#com.intellij.refactoring.jsp.inlineInclude.InlineIncludeFileHandler");
  public static final String HELP_ID = "refactoring.inlineInclude";

  @Override
  public boolean isEnabledForLanguage(Language l) {
    return (l.equals(StdFileTypes.JSPX.getLanguage())) ||
           (l.equals(StdFileTypes.JSP.getLanguage()));
  }

  @Override
  public boolean isEnabledOnElement(final PsiElement element, @Nullable final Editor editor) {
    // The include directive is found from the caret position, so without an editor there is
    // nothing to inline.
    if (editor == null) return false;
    if (element instanceof XmlToken) {
      if (getDirective(editor) == null) return false;
      XmlAttributeValue attributeValue = PsiTreeUtil.getParentOfType(element, XmlAttributeValue.class);
      if (attributeValue != null && attributeValue.getParent() instanceof XmlAttribute &&
          ((XmlAttribute)attributeValue.getParent()).getName().equals("file")) {
        // A token in the "file" attribute enables the action only when that attribute resolves to
        // an existing file.
        return FileReferenceUtil.findFile(attributeValue) != null;
      }
      return false;
    }
    else if (element instanceof PsiFile) {
      return getDirective(editor) != null;
    }
    return false;
  }

  @Nullable
  private static XmlTag getDirective(@NotNull Editor editor) {
    final PsiElement element = PsiUtilBase.getElementAtCaret(editor);
    XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class);
    // Only the nearest enclosing tag is tested; if it is not an include directive, null is
    // returned even when an outer tag would be one.
    return tag != null && BaseJspUtil.getDirectiveKindByTag(tag) == JspDirectiveKind.INCLUDE ? tag : null;
  }

  @Override
  public boolean canInlineElement(final PsiElement element) {
    // Always false, so inlining goes through canInlineElementInEditor, which needs the caret to
    // find the directive.
    return false;
  }

  @Override
  public boolean canInlineElementInEditor(final PsiElement element, final Editor editor) {
    return element instanceof PsiFile;
  }

  @Override
  public void inlineElement(Project project, Editor editor, PsiElement element) {
    final XmlTag include = getDirective(editor);
    BaseJspFile jsp = (BaseJspFile)PsiUtilCore.getTemplateLanguageFile(include);
    // The action stops with an error hint when no including JSP file is found or the element is
    // not a file.
    if (jsp == null || !(element instanceof PsiFile)) {
      final String message =
        RefactoringBundle.message("the.caret.should.be.positioned.on.the.included.file.to.inline");
      CommonRefactoringUtil.showErrorHint(project, editor, message, REFACTORING_NAME, HELP_ID);
      return;
    }

    // Stops if the including file cannot be made writable, before any dialog or change.
    if (!CommonRefactoringUtil.checkReadOnlyStatus(jsp.getProject(), jsp)) return;
    doInlineIncluded((PsiFile)element, jsp, include);
  }

  private static void doInlineIncluded(final PsiFile included,
                                       final BaseJspFile including,
                                       final XmlTag includeTag) {
    final Project project = included.getProject();
    final Application application = ApplicationManager.getApplication();

    // In unit-test mode the confirmation dialog is skipped and the inline runs directly.
    if (!application.isUnitTestMode()) {
      final String message = RefactoringBundle.message("inline.the.contents.include.prompt", included.getVirtualFile().getPresentableUrl());
      final RefactoringMessageDialog dialog =
        new RefactoringMessageDialog(REFACTORING_NAME, message, HELP_ID, "OptionPane.questionIcon", true, project);
      if (!dialog.showAndGet()) return;
    }

    // References are encoded before any edit, so after the content moves they can be re-resolved
    // to the same targets from the including file.
    final Map<String, PsiFileSystemItem> fileContext = FileReferenceContextUtil.encodeFileReferences(included);

    CommandProcessor.getInstance().executeCommand(
      project,
      () -> application.runWriteAction(() -> {
        try {
          // The parent is taken before the include tag is deleted, so references can still be
          // decoded under it afterwards.
          PsiElement context = includeTag.getParent();
          if (included instanceof BaseJspFile) {
            inlineJsp((BaseJspFile)included, includeTag);
            FileReferenceContextUtil.decodeFileReferences(context);
            includeTag.delete();
          }
          else {
            // A non-JSP included file is inserted as raw text: the directive's text range in the
            // including document is replaced by the included text.
            TextRange range = includeTag.getTextRange();
            PsiDocumentManager pdm = PsiDocumentManager.getInstance(project);
            Document document = pdm.getDocument(including);
            final int startOffset = range.getStartOffset();
            document.replaceString(startOffset, range.getEndOffset(), included.getText());
            // The commit makes the PSI reflect the new text before references are decoded against
            // it.
            pdm.commitDocument(document);

            // Every PSI tree of the including file's view provider is decoded, over the range of
            // the inserted text only; for a directive starting at offset 100 and included text of
            // 30 characters that is offsets 100 to 130.
            final List<PsiFile> psiFiles = including.getViewProvider().getAllFiles();
            for (PsiFile file : psiFiles) {
              FileReferenceContextUtil
                .decodeFileReferences(file, fileContext, TextRange.from(startOffset, included.getTextLength()));
            }
          }
        }
        catch (IncorrectOperationException e) {
          LOG.error(e);
        }
      }),
      REFACTORING_NAME,
      null
    );

    // Deletion is offered only when no reference to the included file remains anywhere in the
    // project, and never in unit-test mode.
    if (!application.isUnitTestMode() &&
        ReferencesSearch.search(included, GlobalSearchScope.allScope(project), false).findFirst() == null) {
      deleteIncludedJsp(project, included, including);
    }
  }

  private static void inlineJsp(final BaseJspFile included,
                                XmlTag includeTag) throws IncorrectOperationException {
    // Contents come from a copy, so tag renames below change only the inserted elements and leave
    // the included file as it is.
    PsiElement[] contentsElements = BaseJspUtil.getJspFile(included.copy()).getContentsElements();
    XmlDocument document = included.getDocument();
    assert document != null;
    XmlTag root = document.getRootTag();
    assert root != null;
    // Each namespace of the included root is checked against what the same prefix means at the
    // include site; a clash leads to a new prefix.
    final String[] namespaces = root.knownNamespaces();
    for (String namespace : namespaces) {
      String prefixInIncluded = root.getPrefixByNamespace(namespace);
      String namespaceInIncluding = includeTag.getNamespaceByPrefix(prefixInIncluded);
      if (!namespace.equals(namespaceInIncluding)) {
        String newPrefix;
        // When the prefix is bound to no namespace at the include site, it is declared there
        // unchanged.
        if (namespaceInIncluding == XMLConstants.NULL_NS_URI) {
          newPrefix = prefixInIncluded;
        }
        else {
          // A clashing prefix gets a counter suffix: for "c" with "c0" already bound, the loop
          // stops at "c1" and the copied tags are renamed to c1.
          int i = 0;
          while (includeTag.getParentTag().getNamespaceByPrefix(prefixInIncluded + i) != XMLConstants.NULL_NS_URI) {
            i++;
          }
          newPrefix = prefixInIncluded + i;
          correctTagNames(contentsElements, prefixInIncluded, newPrefix);
        }
        // The declaration goes on the include tag's parent tag, so it covers the content inserted
        // there.
        includeTag.getParentTag().setAttribute("xmlns:" + newPrefix, namespace);
      }
    }
    if (contentsElements.length > 0) {
      PsiElement referencePlace = includeTag;
      XmlTag includingParent = includeTag.getParentTag();
      // addRangeBefore needs an anchor that is a direct child of the parent tag, so this climbs
      // from the include tag to that child.
      while (referencePlace.getParent() != includingParent) {
        referencePlace = referencePlace.getParent();
      }
      int lastContentElementIndex = contentsElements.length - 1;
      // Trailing whitespace-only text is dropped from the inserted range, but the index stops at 0
      // so the first element is always inserted.
      while (lastContentElementIndex > 0 && contentsElements[lastContentElementIndex] instanceof XmlText &&
             StringUtil.isEmptyOrSpaces(((XmlText)contentsElements[lastContentElementIndex]).getValue())) {
        lastContentElementIndex--;
      }
      // The content is placed before the anchor; the caller then deletes the include tag itself.
      includingParent.addRangeBefore(contentsElements[0], contentsElements[lastContentElementIndex], referencePlace);
    }
  }

  private static void correctTagNames(PsiElement[] contentsElements, final String prefixInIncluded, final String newPrefix) {
    for (PsiElement element : contentsElements) {
      element.accept(new XmlRecursiveElementVisitor() {
        @Override
        public void visitXmlTag(XmlTag tag) {
          // Only tags whose namespace resolves to the old prefix are renamed; their local name is
          // kept.
          if (prefixInIncluded.equals(tag.getPrefixByNamespace(tag.getNamespace()))) {
            try {
              tag.setName(newPrefix + ":" + tag.getLocalName());
            }
            catch (IncorrectOperationException e) {
              LOG.error(e);
            }
          }
          // The super call visits child tags, so nested tags in the copied content are renamed as
          // well.
          super.visitXmlTag(tag);
        }
      });
    }
  }

  private static void deleteIncludedJsp(final Project project,
                                        final PsiFile included,
                                        final BaseJspFile including) {
    // Asks the user first; declining leaves the included file in place.
    final String message = RefactoringBundle.message("remove.include.prompt");
    final RefactoringMessageDialog dialog =
      new RefactoringMessageDialog(REFACTORING_NAME, message, HELP_ID, "OptionPane.questionIcon", true, project);
    if (!dialog.showAndGet()) return;

    final Document document = PsiDocumentManager.getInstance(project).getDocument(including);
    // The safe delete runs as its own command tied to the including file's document.
    CommandProcessor.getInstance().executeCommand(
      project,
      () -> {
        SafeDeleteProcessor processor = SafeDeleteProcessor.createInstance(project, null, new PsiElement[]{included}, true, true);
        processor.run();
      },
      RefactoringBundle.message("delete.include.command", included.getVirtualFile().getPresentableUrl()),
      null,
      document
    );
  }
}
