/*
 * Extends the ES6 parser with dialect rules by swapping in its own expression and function
 * parsers. An object literal may follow a call's argument list or a member expression and becomes
 * call arguments. Heredoc literals are primary expressions, and template strings may name
 * properties. A function's name is reported as parsed regardless of what the ES6 name parser
 * returns.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;

public class MongoJSParser extends JavaScriptParser {
    public static final MongoJsParsingHelper HELPER = new MongoJsParsingHelper(JSElementTypes.WHITE_SPACE, JSElementTypes.SEMICOLON, JSElementTypes.IDENTIFIER, JSElementTypes.REFERENCE_EXPRESSION, JSElementTypes.USE_STATEMENT, JSElementTypes.SHOW_STATEMENT);

    public MongoJSParser(final PsiBuilder builder) {
        super(builder);
        // Replaces the parsers created by the superclass constructor; the statement and type
        // parsers made there are kept.
        myExpressionParser = new MongoJSExpressionParser(this);
        myFunctionParser = new MongoJSFunctionParser(this);
    }

    static class MongoJSFunctionParser extends ES6Parser.ES6FunctionParser {
        protected MongoJSFunctionParser(final MongoJSParser parser) {
            super(parser);
        }

        @Override
        public boolean parseFunctionName(boolean functionKeywordWasOmitted, Context type) {
            // The super result is ignored, so true is returned whatever super reported.
            super.parseFunctionName(functionKeywordWasOmitted, type);
            return true;
        }
    }

    static class MongoJSExpressionParser extends ES6Parser.ES6ExpressionParser {
        protected MongoJSExpressionParser(final MongoJSParser parser) {
            super(parser);
        }

        public void parseArgumentList() {
            // Callers must position the builder on the opening parenthesis.
            LOG.assertTrue(builder.getTokenType() == JSElementTypes.LPAR);

            final PsiBuilder.Marker arglist = builder.mark();

            parseArgumentListNoMarker();

            // an object literal may follow the argument list
            if (builder.getTokenType() == JSElementTypes.LBRACE) {
                // Example: f(a) {b: 1} becomes a single ARGUMENT_LIST holding both the
                // parenthesized arguments and the object literal.
                parseObjectLiteralExpression(false);
            }

            arglist.done(JSElementTypes.ARGUMENT_LIST);
        }

        @Override
        protected boolean parseDialectSpecificMemberExpressionPart(Ref<PsiBuilder.Marker> markerRef) {
            // An object literal right after a member expression becomes the argument list of a call;
            // returning true lets member parsing continue after it.
            if (builder.getTokenType() == JSElementTypes.LBRACE) {
                PsiBuilder.Marker expr = markerRef.get();
                PsiBuilder.Marker arglist = builder.mark();
                parseObjectLiteralExpression(false);
                arglist.done(JSElementTypes.ARGUMENT_LIST);
                expr.done(JSElementTypes.CALL_EXPRESSION);
                // precede opens a new marker before the finished call, so a following member part
                // such as .x wraps the call expression.
                markerRef.set(expr.precede());
                return true;
            }

            return false;
        }

        @Override
        public boolean parsePrimaryExpression() {
            IElementType firstToken = builder.getTokenType();
            if (firstToken == JSElementTypes.HEREDOC_BOUND) {
                PsiBuilder.Marker marker = builder.mark();
                // The shape is an opening bound, an optional body, then a closing bound; an empty
                // body leaves the two bounds adjacent.
                builder.advanceLexer();

                if (builder.getTokenType() == JSElementTypes.HEREDOC_BODY) {
                    builder.advanceLexer();
                }

                // A missing closing bound is reported as an error, but the HEREDOC node is still
                // completed and true is returned.
                checkMatches(builder, JSElementTypes.HEREDOC_BOUND, DatabaseBundle.message("JS.parsing.error.heredoc.closing.identifier.expected"));
                marker.done(JSElementTypes.HEREDOC);
                return true;
            }

            return super.parsePrimaryExpression();
        }

        @Override
        public boolean isPropertyNameStart(IElementType elementType) {
            // Adding BACKQUOTE lets a template string start a property, which
            // parsePropertyNoMarker then handles.
            return super.isPropertyNameStart(elementType) || elementType == JSElementTypes.BACKQUOTE;
        }

        @Override
        protected boolean parsePropertyNoMarker(final PsiBuilder.Marker property) {
            if (builder.getTokenType() == JSElementTypes.BACKQUOTE) {
                parseStringTemplate();
                parsePropertyInitializer(false);
                property.done(JSElementTypes.PROPERTY);
                // The binders make a doc comment just before the template-named property part of
                // the PROPERTY node.
                property.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);

                return true;
            }

            return super.parsePropertyNoMarker(property);
        }
    }
}
