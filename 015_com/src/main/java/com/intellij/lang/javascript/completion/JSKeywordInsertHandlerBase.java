/*
 * Base insert handler for keyword completions. handleInsert finds the PSI element at the insertion
 * start and asks the subclass to edit the text and optionally build a live template. If a template
 * comes back, it starts it in the editor and suppresses the completion character. Static helpers
 * let subclasses check what follows the keyword, insert a space or a string, and commit the
 * document so the PSI matches the text.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordElementType;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSEmptyStatement;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSKeywordInsertHandlerBase implements InsertHandler<LookupElement> {
  /**
   * Keyword spellings from JSKeywordSets.IDENTIFIER_NAMES, computed once on first use. They let
   * isFollowedByIdentifierOrReferenceName reject identifier tokens whose text is a keyword.
   */
  private static final NotNullLazyValue<Set<String>> KEYWORD_NAMES = new NotNullLazyValue<Set<String>>() {
    @NotNull
    @Override
    protected Set<String> compute() {
      HashSet<String> result = new HashSet<>();
      for (IElementType type : JSKeywordSets.IDENTIFIER_NAMES.getTypes()) {
        if (type instanceof JSKeywordElementType) {
          result.add(((JSKeywordElementType)type).getKeyword());
        }
      }
      return result;
    }
  };

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    PsiFile file = context.getFile();
    PsiElement at = file.findElementAt(context.getStartOffset());
    Template template = applyAndCreateTemplate(context, file, at);
    if (template != null) {
      TemplateManager.getInstance(context.getProject()).startTemplate(context.getEditor(), template);
      // Once the template has started, the completion character is not added as well.
      context.setAddCompletionChar(false);
    }
  }

  /**
   * Returns null when no template is needed; it may change the document itself either way.
   */
  @Nullable
  protected abstract Template applyAndCreateTemplate(InsertionContext context, PsiFile file, PsiElement at);

  @Contract("null -> false")
  protected static boolean isFollowedByIdentifierOrReferenceName(@Nullable PsiElement at) {
    PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(at);
    if (element == null) return false;
    IElementType elementType = element.getNode().getElementType();
    if (elementType != JSTokenTypes.IDENTIFIER && elementType != JSElementTypes.REFERENCE_EXPRESSION) return false;
    if (elementType == JSTokenTypes.IDENTIFIER && KEYWORD_NAMES.getValue().contains(element.getNode().getText())) return false;
    PsiElement nextSibling = element.getNextSibling();
    if (!(nextSibling instanceof JSParameterList)) return true;
    PsiElement afterInvocation = nextSibling.getNextSibling();
    if (afterInvocation instanceof PsiErrorElement && afterInvocation.getParent().getNextSibling() instanceof JSEmptyStatement) {
      // The parameter list is unrelated to previous expression that is defined with a keyword
      return false;
    }
    return true;
  }


  protected static void insertWhitespaceIfNeeded(@NotNull PsiElement at, @NotNull InsertionContext context) {
    final PsiElement nextSibling = at.getNextSibling();
    // A space is added only when nothing follows at or the next sibling is not whitespace, so
    // existing spacing is not doubled.
    if (nextSibling == null || nextSibling.getNode().getElementType() != JSTokenTypes.WHITE_SPACE) {
      insertWhitespace(context);
    }
  }

  public static void insertWhitespace(@NotNull final InsertionContext context) {
    insertString(context, " ");
  }

  public static void insertString(@NotNull final InsertionContext context, final String s) {
    EditorModificationUtil.insertStringAtCaret(context.getEditor(), s);
    // Committing brings the PSI in line with the edited document, so later PSI lookups in the same
    // insert see the new text.
    PsiDocumentManager.getInstance(context.getProject()).commitDocument(context.getDocument());
  }

  /**
   * True when at is an identifier token whose text starts with identifierText, such as a keyword
   * typed with a name run straight onto it.
   */
  protected static boolean isKeywordWithIdentifierAppended(@Nullable PsiElement at, @NotNull String identifierText) {
    if (at == null) return false;
    if (at.getNode().getElementType() != JSTokenTypes.IDENTIFIER) return false;
    return at.getText().startsWith(identifierText);
  }
}
