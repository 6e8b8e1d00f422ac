/*
 * Parses the Java side of a JSP page into one synthetic class holding one method, whose code block
 * is a sequence of statements. A JavaParser with an overridden StatementParser turns template
 * data, scriptlet delimiters, declarations, expressions and action tags into JSP statement nodes
 * and sends everything else to ordinary Java statement parsing. An action tag becomes a while
 * statement whose body is parsed recursively. A termination flag, kept as builder user data, is
 * set when a closing or empty tag is consumed; while it is set the override stops recognizing JSP
 * tokens. parseJspAction clears it afterwards.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.parser.JavaParser;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.lang.java.parser.StatementParser;
import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.tree.ICustomParsingType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.tree.jsp.IJspElementType;
import com.intellij.psi.tree.xml.IXmlElementType;

import org.jetbrains.annotations.NotNull;

import static com.intellij.psi.jsp.JspElementTypeEx.HOLDER_METHOD;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_BLOCK_STATEMENT;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_CLASS;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_CODE_BLOCK;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_DECLARATION_END_WRAPPER;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_DECLARATION_START_WRAPPER;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_EXPRESSION_END_WRAPPER;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_EXPRESSION_LIST;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_EXPRESSION_START_WRAPPER;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_EXPRESSION_STATEMENT;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_IMPORT_LIST_WRAPPER;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_METHOD_CALL;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_TEMPLATE_EXPRESSION;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_TEMPLATE_STATEMENT;
import static com.intellij.psi.jsp.JspElementTypeEx.JSP_WHILE_STATEMENT;
import static com.intellij.psi.jsp.JspTokenType.JSPX_ROOT_TAG_FOOTER;
import static com.intellij.psi.jsp.JspTokenType.JSPX_ROOT_TAG_HEADER;
import static com.intellij.psi.jsp.JspTokenType.JSP_COMMENT;
import static com.intellij.psi.jsp.JspTokenType.JSP_DECLARATION_END;
import static com.intellij.psi.jsp.JspTokenType.JSP_DECLARATION_START;
import static com.intellij.psi.jsp.JspTokenType.JSP_EXPRESSION_END;
import static com.intellij.psi.jsp.JspTokenType.JSP_EXPRESSION_START;
import static com.intellij.psi.jsp.JspTokenType.JSP_SCRIPTLET_END;
import static com.intellij.psi.jsp.JspTokenType.JSP_SCRIPTLET_START;
import static com.intellij.psi.jsp.JspTokenType.JSP_TEMPLATE_DATA;
import static com.intellij.psi.xml.XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER;
import static com.intellij.psi.xml.XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER;
import static com.intellij.psi.xml.XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN;
import static com.intellij.psi.xml.XmlTokenType.XML_EMPTY_ELEMENT_END;
import static com.intellij.psi.xml.XmlTokenType.XML_END_TAG_START;
import static com.intellij.psi.xml.XmlTokenType.XML_EQ;
import static com.intellij.psi.xml.XmlTokenType.XML_NAME;
import static com.intellij.psi.xml.XmlTokenType.XML_START_TAG_START;
import static com.intellij.psi.xml.XmlTokenType.XML_TAG_END;
import static com.intellij.psi.xml.XmlTokenType.XML_TAG_NAME;

public class JspJavaParser {
  /**
   * Holds the termination flag; parseTemplateDataStatement writes it after each run of template
   * data, and parseJspAction resets it to false.
   */
  private static final Key<Boolean> TERMINATE_JSP = Key.create("jsp.java.parser.terminate.key");
  /**
   * Runs of these tokens are gathered into one collapsed template-data node per statement, ending
   * just after a tag end.
   */
  private static final TokenSet TEMPLATE_DATA = TokenSet.create(
    BaseJspElementType.JSP_DIRECTIVE,
    ELElementType.JSP_EL_HOLDER,
    JSP_TEMPLATE_DATA,
    JSP_COMMENT,
    XML_TAG_NAME,
    XML_NAME,
    XML_END_TAG_START,
    XML_EQ,
    XML_ATTRIBUTE_VALUE_START_DELIMITER,
    XML_ATTRIBUTE_VALUE_END_DELIMITER,
    XML_ATTRIBUTE_VALUE_TOKEN,
    XML_TAG_END,
    XML_EMPTY_ELEMENT_END
  );


  /**
   * Each of these tokens becomes a template statement on its own.
   */
  private static final TokenSet TEMPLATE_TOKEN = TokenSet.create(
    JSPX_ROOT_TAG_HEADER,
    JSPX_ROOT_TAG_FOOTER,
    JSP_SCRIPTLET_START,
    JSP_SCRIPTLET_END
  );

  private static final JavaParser JAVA_PARSER = new JavaParser() {
    private final StatementParser myStatementParser = new StatementParser(this) {
      public PsiBuilder.Marker parseStatement(final PsiBuilder builder) {
        // Once a closing tag has set the flag, JSP tokens are no longer intercepted, so the nested
        // body loop of an action can end.
        if (!isTerminated(builder)) {
          final IElementType tt = builder.getTokenType();
          if (TEMPLATE_DATA.contains(tt)) {
            return parseTemplateDataStatement(builder, false);
          }
          if (TEMPLATE_TOKEN.contains(tt)) {
            return parseTemplateDataStatement(builder, true);
          }
          if (tt == JSP_DECLARATION_START) {
            return parseJspClassLevelDeclarationStatement(builder);
          }

          if (tt == JSP_EXPRESSION_START) {
            return parseJspExpressionStatement(builder);
          }
          // An opening tag starts an action, while end-tag tokens belong to TEMPLATE_DATA and are
          // read as template data.
          if (tt == XML_START_TAG_START) {
            return parseJspAction(builder);
          }
        }

        return super.parseStatement(builder);
      }
    };

    @NotNull
    public StatementParser getStatementParser() {
      return myStatementParser;
    }
  };

  private JspJavaParser() {
  }

  public static void parse(final PsiBuilder builder) {
    // Java comment tokens are treated as comments, and statement code blocks are parsed deeply.
    builder.enforceCommentTokens(ElementType.JAVA_COMMENT_BIT_SET);
    JavaParserUtil.setParseStatementCodeBlocksDeep(builder, true);

    // An empty import list wrapper is placed first, before any token is consumed.
    builder.mark().done(JSP_IMPORT_LIST_WRAPPER);

    parseJspClass(builder);
  }

  private static void parseJspClass(PsiBuilder builder) {
    // Markers nest as class, method, then code block and are completed innermost first so the
    // nesting stays valid.
    final PsiBuilder.Marker jspClass = builder.mark();

    // method
    final PsiBuilder.Marker method = builder.mark();
    final PsiBuilder.Marker block = builder.mark();
    parseJspCodeBlock(builder);
    // When the statement loop stops before the end, the remaining tokens go into one error node,
    // so the tree still covers the whole file.
    if (!builder.eof()) {
      final PsiBuilder.Marker error = builder.mark();
      error.error(JavaErrorMessages.message("unexpected.token"));
      while (!builder.eof()) {
        builder.advanceLexer();
      }
    }
    block.done(JSP_CODE_BLOCK);
    method.done(HOLDER_METHOD);

    jspClass.done(JSP_CLASS);
  }

  /**
   * Repeats until parseStatement returns null; the loop has no body.
   */
  private static  void parseJspCodeBlock(PsiBuilder builder) {
    while (JAVA_PARSER.getStatementParser().parseStatement(builder) != null) ;
  }

  @NotNull
  private static PsiBuilder.Marker parseTemplateDataStatement(PsiBuilder builder, boolean single) {
    final PsiBuilder.Marker templateStatement = builder.mark();
    // With single false, consecutive TEMPLATE_DATA tokens are consumed as one run; with single
    // true, only the current token is taken.
    if (!single) {
      final PsiBuilder.Marker templateData = builder.mark();
      IElementType lastToken = null;
      boolean endTagPassed = false;
      while (TEMPLATE_DATA.contains(builder.getTokenType())) {
        lastToken = builder.getTokenType();
        if (lastToken == XML_END_TAG_START) endTagPassed = true;
        builder.advanceLexer();
        // Stopping right after a tag end keeps one tag per template statement, so termination is
        // judged tag by tag.
        if (lastToken == XML_TAG_END || lastToken == XML_EMPTY_ELEMENT_END) break;
      }
      templateData.collapse(JSP_TEMPLATE_DATA_WRAPPER);
      // Parsed as (endTagPassed and last token is tag end) or last token is empty-element end. For
      // the tokens of a closing tag, end-tag start then name then tag end, the flag is set; a run
      // ending in a plain tag end without an end-tag start clears it.
      setTerminated(builder, endTagPassed && lastToken == XML_TAG_END || lastToken == XML_EMPTY_ELEMENT_END);
    }
    else {
      // The delimiter token itself is remapped to the wrapper type, so no extra node is built for
      // it.
      builder.remapCurrentToken(JSP_TEMPLATE_DATA_WRAPPER);
      builder.advanceLexer();
    }
    templateStatement.done(JSP_TEMPLATE_STATEMENT);
    return templateStatement;
  }

  @NotNull
  private static PsiBuilder.Marker parseJspClassLevelDeclarationStatement(PsiBuilder builder) {
    final PsiBuilder.Marker statement = builder.mark();

    wrap(builder, JSP_DECLARATION_START_WRAPPER);

    // The stopping builder halts at any JSP or XML token, so Java declaration parsing cannot
    // consume the closing delimiter or markup.
    final PsiBuilder builderWrapper = JavaParserUtil.stoppingBuilder(builder, token -> isJspToken(token.first));
    JavaParser.INSTANCE.getDeclarationParser().parseClassBodyDeclarations(builderWrapper, false);
    // Leftover tokens up to the next JSP token or end of file become one error node.
    extraTokens(builder);

    // A missing end delimiter is tolerated here; the statement just ends without an end wrapper.
    if (builder.getTokenType() == JSP_DECLARATION_END) {
      wrap(builder, JSP_DECLARATION_END_WRAPPER);
    }

    statement.done(JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
    return statement;
  }

  @NotNull
  private static PsiBuilder.Marker parseJspExpressionStatement(final PsiBuilder builder) {
    final PsiBuilder.Marker statement = builder.mark();
    wrap(builder, JSP_EXPRESSION_START_WRAPPER);

    //method call
    final PsiBuilder.Marker call = builder.mark();
    //expression list
    final PsiBuilder.Marker exprList = builder.mark();
    // With no parsable expression, an "expression expected" error is recorded and parsing goes on.
    if(JavaParser.INSTANCE.getExpressionParser().parse(builder) == null){
      JavaParserUtil.error(builder, JavaErrorMessages.message("expression.expected"));
    }
    extraTokens(builder);
    exprList.done(JSP_EXPRESSION_LIST);
    call.done(JSP_METHOD_CALL);

    if (builder.getTokenType() == JSP_EXPRESSION_END) {
      wrap(builder, JSP_EXPRESSION_END_WRAPPER);
    }

    statement.done(JSP_EXPRESSION_STATEMENT);
    return statement;
  }

  @NotNull
  private static PsiBuilder.Marker parseJspAction(final PsiBuilder builder) {
    final PsiBuilder.Marker whileStatement = builder.mark();
    final PsiBuilder.Marker blockStatement = builder.mark();

    final PsiBuilder.Marker block = builder.mark();
    // The body is parsed only when the opening tag ends with a plain tag end; an empty element or
    // end of file gives an action with an empty code block.
    if (skipTagDetails(builder)) {
      parseJspCodeBlock(builder);

      // Clears the flag set by the closing tag so the enclosing code block can keep parsing
      // statements.
      setTerminated(builder, false);
    }
    block.done(JSP_CODE_BLOCK);
    blockStatement.done(JSP_BLOCK_STATEMENT);
    whileStatement.done(JSP_WHILE_STATEMENT);

    return whileStatement;
  }

  /**
   * Consumes the opening tag into template statements and splits out embedded expression
   * statements. Returns true only when the tag ends with a tag end, and false for an empty-element
   * end or end of file (null token type).
   */
  private static boolean skipTagDetails(final PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    boolean advanced = false;
    while (true) {
      final IElementType tt = builder.getTokenType();
      if (tt == JSP_EXPRESSION_START) {
        // A marker with no consumed tokens is dropped, so no empty template-data node appears
        // before the expression.
        if (advanced) {
          marker.collapse(JSP_TEMPLATE_DATA_WRAPPER);
          marker.precede().done(JSP_TEMPLATE_STATEMENT);
        }
        else {
          marker.drop();
        }
        parseJspExpressionStatement(builder);
        // A fresh marker starts the next template-data span after the expression.
        marker = builder.mark();
        advanced = false;
      }
      else {
        builder.advanceLexer();
        advanced = true;
        if (tt == XML_TAG_END || tt == XML_EMPTY_ELEMENT_END ||  tt == null) {
          marker.collapse(JSP_TEMPLATE_DATA_WRAPPER);
          marker.precede().done(JSP_TEMPLATE_STATEMENT);

          return tt == XML_TAG_END;
        }
      }
    }
  }

  /**
   * Remaps the current delimiter token to the given wrapper type and wraps it in a
   * template-expression node.
   */
  private static void wrap(final PsiBuilder builder, final IElementType token_start_wrapper) {
    final PsiBuilder.Marker expr = builder.mark();
    builder.remapCurrentToken(token_start_wrapper);
    builder.advanceLexer();
    expr.done(JSP_TEMPLATE_EXPRESSION);
  }

  /**
   * Consumes tokens up to the next JSP token or end of file; when at least one was consumed, they
   * are all marked as a single unexpected-token error.
   */
  private static void extraTokens(PsiBuilder builder) {
    PsiBuilder.Marker error = null;
    while (true) {
      final IElementType tt = builder.getTokenType();
      if (tt == null || isJspToken(tt)) {
        break;
      }
      if (error == null) {
        error = builder.mark();
      }
      builder.advanceLexer();
    }

    if (error != null) {
      error.error(JavaErrorMessages.message("unexpected.token"));
    }
  }


  private static boolean isJspToken(final IElementType token) {
    // The language check applies only to custom-parsing and lazy-parseable types; every JSP or XML
    // element type counts without it.
    return token instanceof IJspElementType ||
           token instanceof IXmlElementType ||
           (token instanceof ICustomParsingType || token instanceof ILazyParseableElementType) && token.getLanguage() == StdLanguages.JSP;
  }

  private static boolean isTerminated(final PsiBuilder builder) {
    // Boolean.TRUE.equals also treats a flag that was never set (null) as not terminated.
    return Boolean.TRUE.equals(builder.getUserData(TERMINATE_JSP));
  }

  private static void setTerminated(PsiBuilder builder, boolean b) {
    builder.putUserData(TERMINATE_JSP, b);
  }
}
