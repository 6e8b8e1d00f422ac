/*
 * Supplies, for certain JavaScript and TypeScript completion keywords, the tail text shown in the
 * lookup list and the insert handler that runs after the keyword is accepted.
 * getAdditionalKeywordElementData picks the pair. Each handler then inspects the token at the
 * keyword and does one of three things: moves the caret into a bracket or name already present,
 * inserts a space, or returns one of the shared templates to expand after the keyword. The
 * templates are built once in the static initializer and reused by every handler. Handlers read
 * them only when called, so declaring the handler fields before the templates is harmless.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.EmptyNode;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.macro.CompleteMacro;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.macro.JSSuggestVariableNameMacro;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSKeywordTemplateInsertHandlers {
  /**
   * Used for switch and with: when a "(" already follows the keyword the caret moves inside it,
   * otherwise " ($END$) {}" is appended with the caret between the parentheses.
   */
  private static final InsertHandler<LookupElement> STATEMENT_WITH_PARENS_AND_BLOCK_INSERT_HANDLER = new JSWithFollowingElementInsertHandler() {
    @Nullable
    @Override
    protected Template getTemplate() {
      return STATEMENT_WITH_PARENS_AND_BLOCK_TEMPLATE;
    }

    @NotNull
    @Override
    protected IElementType getElementType() {
      return JSTokenTypes.LPAR;
    }
  };

  /**
   * Used for require: an existing "(" gets the caret, otherwise a quoted argument with completion
   * and a trailing semicolon is appended.
   */
  private static final InsertHandler<LookupElement> TS_REQUIRE_INSERT_HANDLER = new JSWithFollowingElementInsertHandler() {
    @Nullable
    @Override
    protected Template getTemplate() {
      return REQUIRE_ARG_TEMPLATE;
    }

    @NotNull
    @Override
    protected IElementType getElementType() {
      return JSTokenTypes.LPAR;
    }
  };

  /**
   * Appends a block with the caret inside, unless a "{" already follows, in which case the caret
   * moves just after it.
   */
  static final InsertHandler<LookupElement> STATEMENT_WITH_BLOCK_INSERT_HANDLER = new JSWithFollowingElementInsertHandler() {
    @Nullable
    @Override
    protected Template getTemplate() {
      return ENTITY_WITH_BLOCK_TEMPLATE;
    }

    @NotNull
    @Override
    protected IElementType getElementType() {
      return JSTokenTypes.LBRACE;
    }
  };

  /**
   * Used for catch: moves into an existing "{" or appends a binding that defaults to "(e)"
   * followed by a block.
   */
  private static final InsertHandler<LookupElement> CATCH_BLOCK_INSERT_HANDLER = new JSWithFollowingElementInsertHandler() {
    @Nullable
    @Override
    protected Template getTemplate() {
      return CATCH_BLOCK_TEMPLATE;
    }

    @NotNull
    @Override
    protected IElementType getElementType() {
      return JSTokenTypes.LBRACE;
    }
  };

  /**
   * The interface and enum handlers share NAMED_TYPE_TEMPLATE and differ only in the keyword text
   * used to detect a keyword typed directly in front of an identifier.
   */
  private static final InsertHandler<LookupElement> INTERFACE_KEYWORD_INSERT_HANDLER = new NamedTypeInsertHandler() {
    @NotNull
    @Override
    protected String getKeywordText() {
      return "interface";
    }
  };

  private static final InsertHandler<LookupElement> ENUM_KEYWORD_INSERT_HANDLER = new NamedTypeInsertHandler() {
    @NotNull
    @Override
    protected String getKeywordText() {
      return "enum";
    }
  };

  /**
   * Only a bare function keyword whose parent is a JSFunction without a parameter list gets a
   * template; every other case ends with at most a space.
   */
  private static final InsertHandler<LookupElement> FUNCTION_KEYWORD_INSERT_HANDLER = new JSKeywordInsertHandlerBase() {
    @Nullable
    @Override
    protected Template applyAndCreateTemplate(InsertionContext context, PsiFile file, @Nullable PsiElement at) {
      Template template = null;
      // When at is null, only the fallback check at the end runs.
      if (at != null) {
        if (at.getNode().getElementType() == JSTokenTypes.FUNCTION_KEYWORD) {
          if (!isFollowedByIdentifierOrReferenceName(at)) {
            final PsiElement parent = at.getParent();
            if (parent instanceof JSFunction) {
              // A parameter list right after the keyword means the declaration is already written
              // out, so nothing is expanded.
              if (!(at.getNextSibling() instanceof JSParameterList)) {
                boolean javascriptFamily = DialectDetector.isJavaScriptFamily(file);
                // A function expression gets parameters and a body but no name, giving
                // "function(|) {}" with the caret inside the parentheses.
                if (parent instanceof JSFunctionExpression) {
                  template = FUNCTION_EXPRESSION_TEMPLATE;
                }
                else if (javascriptFamily) {
                  // Ambient TypeScript declarations get a name and a parameter list ending in ";"
                  // with no body.
                  template = DialectDetector.isTypeScript(file) && TypeScriptPsiUtil.isAmbientDeclaration(parent)
                             ? FUNCTION_TEMPLATE_NO_BODY
                             : FUNCTION_TEMPLATE;
                }
                else {
                  insertWhitespaceIfNeeded(at, context);
                }
              }
            }
          }
          else {
            insertWhitespaceIfNeeded(at, context);
          }
        }
      }
      // Fallback when no template was chosen: if isKeywordWithIdentifierAppended holds for
      // "function", a single space is inserted.
      if (template == null && isKeywordWithIdentifierAppended(at, "function")) {
        insertWhitespace(context);
      }
      return template;
    }
  };

  private static final InsertHandler<LookupElement> CLASS_KEYWORD_INSERT_HANDLER = new JSKeywordInsertHandlerBase() {
    // Only a "{" leaf counts; a null or composite element yields false.
    private boolean isLBrace(final PsiElement element) {
      if (!(element instanceof LeafPsiElement)) return false;
      return ((LeafPsiElement)element).getElementType() == JSTokenTypes.LBRACE;
    }

    @Nullable
    @Override
    protected Template applyAndCreateTemplate(InsertionContext context, PsiFile file, @Nullable PsiElement at) {
      Template template = null;
      if (at != null) {
        if (at.getNode().getElementType() == JSTokenTypes.CLASS_KEYWORD) {
          if (!isFollowedByIdentifierOrReferenceName(at)) {
            final PsiElement parent = at.getParent();
            // Only class keywords whose parent is a class, the file or a TypeScript module are
            // expanded.
            if (parent instanceof JSClass || parent instanceof JSFile || parent instanceof TypeScriptModule) {
              // A "{" after the keyword, past whitespace, means the body is already present, so no
              // template is added.
              if (!isLBrace(PsiTreeUtil.skipWhitespacesForward(at))) {
                boolean javascriptDialect = DialectDetector.isJavaScriptFamily(file);
                // A class expression gets the empty stop NAME_EXTENDS where the other forms use a
                // suggested name.
                if (parent instanceof JSClassExpression) {
                  template = CLASS_EXPRESSION_TEMPLATE;
                }
                else if (javascriptDialect) {
                  template = NAMED_TYPE_TEMPLATE;
                }
                else {
                  insertWhitespaceIfNeeded(at, context);
                }
              }
            }
          }
          else {
            insertWhitespaceIfNeeded(at, context);
          }
        }
      }
      if (template == null && isKeywordWithIdentifierAppended(at, "class")) {
        insertWhitespace(context);
      }
      return template;
    }
  };

  private static final Template STATEMENT_WITH_PARENS_AND_BLOCK_TEMPLATE;
  private static final Template REQUIRE_ARG_TEMPLATE;
  private static final Template ENTITY_WITH_BLOCK_TEMPLATE;
  private static final Template CLASS_EXPRESSION_TEMPLATE;
  private static final Template CATCH_BLOCK_TEMPLATE;
  private static final Template FUNCTION_TEMPLATE;
  private static final Template FUNCTION_TEMPLATE_NO_BODY;
  private static final Template FUNCTION_EXPRESSION_TEMPLATE;
  private static final Template NAMED_TYPE_TEMPLATE;

  static {
    // In every template text, $END$ marks where the caret finishes once all variables are filled,
    // and a leading space separates the text from the keyword.
    STATEMENT_WITH_PARENS_AND_BLOCK_TEMPLATE = new TemplateImpl("", " ($END$) {\n  \n}", "");
    REQUIRE_ARG_TEMPLATE = new TemplateImpl("", "(\"$ARG$\");\n$END$", "");
    ENTITY_WITH_BLOCK_TEMPLATE = new TemplateImpl("", " {\n  $END$\n}", "");
    CLASS_EXPRESSION_TEMPLATE = new TemplateImpl("", " $NAME_EXTENDS$ {\n  $END$\n}", "");
    CATCH_BLOCK_TEMPLATE = new TemplateImpl("", " $BINDING$ {\n  $END$\n}", "");
    FUNCTION_TEMPLATE = new TemplateImpl("", " $NAME$($PARAM$) {\n  $END$\n}", "");
    FUNCTION_TEMPLATE_NO_BODY = new TemplateImpl("", " $NAME$($END$);", "");
    FUNCTION_EXPRESSION_TEMPLATE = new TemplateImpl("", "($PARAM$) {\n  $END$\n}", "");
    NAMED_TYPE_TEMPLATE = new TemplateImpl("", " $NAME$ {\n  $END$\n}", "");

    // The third argument true makes the template always stop at the variable; NAME is prefilled by
    // the variable-name suggestion macro.
    FUNCTION_TEMPLATE.addVariable("NAME", new MacroCallNode(new JSSuggestVariableNameMacro()), true);
    FUNCTION_TEMPLATE.addVariable("PARAM", new EmptyNode(), true);
    // setToReformat has the inserted text reformatted, so the two-space indentation in the text is
    // adjusted to the code style.
    FUNCTION_TEMPLATE.setToReformat(true);

    FUNCTION_TEMPLATE_NO_BODY.addVariable("NAME", new MacroCallNode(new JSSuggestVariableNameMacro()), true);
    FUNCTION_TEMPLATE_NO_BODY.setToReformat(true);

    FUNCTION_EXPRESSION_TEMPLATE.addVariable("PARAM", new EmptyNode(), true);
    FUNCTION_EXPRESSION_TEMPLATE.setToReformat(true);

    STATEMENT_WITH_PARENS_AND_BLOCK_TEMPLATE.setToReformat(true);

    // ARG runs the completion macro inside the quotes.
    REQUIRE_ARG_TEMPLATE.addVariable("ARG", new MacroCallNode(new CompleteMacro()), true);
    REQUIRE_ARG_TEMPLATE.setToReformat(true);

    ENTITY_WITH_BLOCK_TEMPLATE.setToReformat(true);

    CLASS_EXPRESSION_TEMPLATE.setToReformat(true);
    CLASS_EXPRESSION_TEMPLATE.addVariable("NAME_EXTENDS", new EmptyNode(), true);

    NAMED_TYPE_TEMPLATE.addVariable("NAME", new MacroCallNode(new JSSuggestVariableNameMacro()), true);
    NAMED_TYPE_TEMPLATE.setToReformat(true);

    // ConstantNode prefills "(e)", which the user can overwrite at the stop.
    CATCH_BLOCK_TEMPLATE.addVariable("BINDING", new ConstantNode("(e)"), true);
    CATCH_BLOCK_TEMPLATE.setToReformat(true);
  }

  /**
   * Returns the tail text shown after the keyword in the lookup together with its insert handler,
   * or null for keywords without special insertion.
   */
  @Nullable
  public static Pair<String, InsertHandler<LookupElement>> getAdditionalKeywordElementData(@NotNull JSCompletionKeyword keyword,
                                                                                           @NotNull PsiElement context) {
    switch (keyword) {
      case REQUIRE:
        return Pair.create("('module')", TS_REQUIRE_INSERT_HANDLER);
      case SWITCH:
      case WITH:
        return Pair.create(" (obj) {...}", STATEMENT_WITH_PARENS_AND_BLOCK_INSERT_HANDLER);
      case CATCH:
        return Pair.create(" (e) {...}", CATCH_BLOCK_INSERT_HANDLER);

      case FUNCTION: {
        String tailText = null;
        final PsiElement parent = context.getParent();
        // A reference whose parent is not an expression statement is treated as being in
        // expression position, so the nameless form is shown.
        if (parent instanceof JSReferenceExpression && !(parent.getParent() instanceof JSExpressionStatement)) {
          tailText = " (params) {...}";
        }
        else if (parent != null && DialectDetector.isTypeScript(parent)) {
          final JSAttributeListOwner attributeListOwner = PsiTreeUtil.getParentOfType(parent, JSAttributeListOwner.class);
          if (attributeListOwner != null && TypeScriptPsiUtil.isAmbientDeclaration(attributeListOwner)) {
            tailText = " name(params)";
          }
        }
        // Default for declarations is " name(params) {...}".
        if (tailText == null) tailText = " name(params) {...}";
        return Pair.create(tailText, FUNCTION_KEYWORD_INSERT_HANDLER);
      }
      case CLASS: {
        final PsiElement parent = context.getParent();
        // Uses the same expression-position test as for function, so a class in that position
        // shows no name.
        final String tailText = parent instanceof JSReferenceExpression && !(parent.getParent() instanceof JSExpressionStatement)
                          ? " {...}" : " name {...}";
        return Pair.create(tailText, CLASS_KEYWORD_INSERT_HANDLER);
      }
      case INTERFACE:
        return Pair.create(" name {}", INTERFACE_KEYWORD_INSERT_HANDLER);

      case ENUM:
        return Pair.create(" name {}", ENUM_KEYWORD_INSERT_HANDLER);
    }
    return null;
  }

  /**
   * Shared logic for handlers whose keyword is normally followed by the specific token that
   * getElementType returns.
   */
  private static abstract class JSWithFollowingElementInsertHandler extends JSKeywordInsertHandlerBase {

    @Override
    @Nullable
    protected Template applyAndCreateTemplate(InsertionContext context, PsiFile file, @Nullable PsiElement at) {
      Template template = null;

      final ASTNode node = at == null ? null : at.getNode();
      // Only leaf tokens are handled; a null or composite node returns null without inserting
      // anything.
      if (node instanceof LeafPsiElement) {
        // Handlers that stop before identifiers insert at most a space when a name already
        // follows.
        if (stopBeforeIdentifier() && isFollowedByIdentifierOrReferenceName(at)) {
          insertWhitespaceIfNeeded(at, context);
        }
        else {
          final PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(at);

          if (element instanceof LeafPsiElement && ((LeafPsiElement)element).getElementType() == getElementType()) {
            // The caret goes one past the token's start, e.g. just inside "(" or "{", and no
            // template is returned.
            context.getEditor().getCaretModel().moveToOffset(((LeafPsiElement)element).getStartOffset() + 1);
            return null;
          }

          // When the token is an identifier and isKeywordWithIdentifierAppended holds for the
          // keyword text, only a space is inserted.
          if (stopBeforeIdentifier() && node.getElementType() == JSTokenTypes.IDENTIFIER) {
            String keywordText = getKeywordText();
            if (keywordText != null && isKeywordWithIdentifierAppended(at, keywordText)) {
              insertWhitespace(context);
              return null;
            }
          }

          template = getTemplate();
        }
      }
      return template;
    }

    /**
     * By default there is no identifier check and no keyword text, so the identifier branches
     * above are skipped.
     */
    protected boolean stopBeforeIdentifier() {
      return false;
    }

    @Nullable
    protected String getKeywordText() { return null; }

    @Nullable
    protected abstract Template getTemplate();

    @NotNull
    protected abstract IElementType getElementType();
  }

  /**
   * Handler for interface and enum: an identifier counts as the expected following token, and a
   * name already present stops expansion.
   */
  private static class NamedTypeInsertHandler extends JSWithFollowingElementInsertHandler {
    @Nullable
    @Override
    protected Template getTemplate() {
      return NAMED_TYPE_TEMPLATE;
    }

    @NotNull
    @Override
    protected IElementType getElementType() {
      return JSTokenTypes.IDENTIFIER;
    }

    @Override
    protected boolean stopBeforeIdentifier() {
      return true;
    }
  }
}
