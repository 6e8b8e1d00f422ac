/*
 * Turns a whole JavaScript file, or a bare argument list, into a PSI tree under one root marker.
 * It owns the PsiBuilder and creates the expression, statement, function and type sub-parsers,
 * which reach each other through its getters. parseModifiers builds the attribute-list node that
 * precedes declarations. It first parses modifiers greedily, then retries with lookahead checks
 * when the greedy result does not fit.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class JavaScriptParser {
    protected final PsiBuilder builder;

    /**
     * These fields are not final so that a dialect subclass can install its own expression and
     * function parsers after this constructor runs.
     */
    protected ExpressionParser myExpressionParser;
    protected StatementParser myStatementParser;
    protected FunctionParser myFunctionParser;
    protected JSPsiTypeParser myTypeParser;

    public JavaScriptParser(final PsiBuilder builder) {
        // builder must be assigned before the sub-parsers are created, because
        // JavaScriptParserBase copies parser.builder in its constructor.
        this.builder = builder;
        this.myExpressionParser = new ExpressionParser(this);
        this.myStatementParser = new StatementParser(this);
        myFunctionParser = new FunctionParser(this);
        myTypeParser = new JSPsiTypeParser(this);
    }

    public void parseJS(IElementType root) {
        if (root == JSElementTypes.ARGUMENT_LIST) {
            PsiBuilder.Marker rootMarker = builder.mark();
            getExpressionParser().parseArgumentListNoParNoMarker(false);

            // Any tokens left after the argument list are consumed so that the root marker covers
            // the whole input.
            while (!builder.eof()) {
                builder.advanceLexer();
            }

            rootMarker.done(root);
        }
        else {
            PsiBuilder.Marker rootMarker = builder.mark();
            while (!builder.eof()) {
                getStatementParser().parseSourceElement();
            }

            rootMarker.done(root);
        }
    }

    public ExpressionParser getExpressionParser() {
        return myExpressionParser;
    }

    public StatementParser getStatementParser() {
        return myStatementParser;
    }

    public FunctionParser getFunctionParser() {
        return myFunctionParser;
    }

    public JSPsiTypeParser getTypeParser() {
        return myTypeParser;
    }

    public boolean isIdentifierToken(final IElementType tokenType) {
        return JSElementTypes.JS_IDENTIFIER_TOKENS_SET.contains(tokenType);
    }

    public boolean isIdentifierName(final IElementType firstToken) {
        return JSElementTypes.IDENTIFIER_NAMES.contains(firstToken);
    }

    public void buildTokenElement(@NotNull IElementType type) {
        PsiBuilder.Marker marker = builder.mark();
        builder.advanceLexer();
        marker.done(type);
    }

    public boolean parseModifiers(@NotNull JSModifiersStructure structure,
                                  boolean dropIfEmpty,
                                  @NotNull Predicate<PsiBuilder> isPossibleStateAfterModifiers) {
        int offsetBefore = builder.getCurrentOffset();
        PsiBuilder.Marker attrList = builder.mark();
        getFunctionParser().tryParseES7Decorators();

        // The flags are cleared before parsing so that values left from earlier parsing are not
        // read as this declaration's modifiers.
        builder.putUserData(ES6Parser.ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.FALSE);
        myFunctionParser.setIsGenerator(false);

        boolean parsedSomething = structure.parseOptimistically(builder);

        // The greedy result is kept only when the caller accepts what follows. Otherwise
        // everything, decorators included, is rewound and the flags are cleared again. The strict
        // parse then runs from the same start.
        if (parsedSomething && !isPossibleStateAfterModifiers.test(builder)) {
            attrList.rollbackTo();
            structure.resetContexts(builder);
            builder.putUserData(ES6Parser.ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.FALSE);
            myFunctionParser.setIsGenerator(false);

            attrList = builder.mark();
            getFunctionParser().tryParseES7Decorators();

            structure.parse(builder, isPossibleStateAfterModifiers);
        }

        // Measured by offset, so consumed decorators count as well as modifiers.
        boolean lexerAdvanced = builder.getCurrentOffset() > offsetBefore;

        // With dropIfEmpty false, an empty attribute-list node is still created.
        if (dropIfEmpty && !lexerAdvanced) {
            attrList.drop();
        }
        else {
            attrList.done(myFunctionParser.getAttributeListElementType());
        }

        return lexerAdvanced;
    }
}
