/*
 * Parses ES6-era JavaScript syntax by plugging subclasses of the statement, function and
 * expression parsers into the base JavaScriptParser; each sub-parser reaches the others through
 * the shared parser's getters. Async handling runs through PsiBuilder user data. Attribute or
 * modifier parsing records a pending async flag in HAD_ASYNC_MODIFIER_KEY, and the next
 * function-parsing step moves it into ASYNC_METHOD_KEY for that function only, restoring the outer
 * value afterwards. The generator flag is saved and restored in the same way around arrow
 * functions and class members, so state from one member or nested function does not leak into the
 * next.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6Parser extends JavaScriptParser {

    /**
     * The base constructor runs first, and the three sub-parser fields are then overwritten with
     * the ES6 variants; each receives this parser so it can call the others.
     */
    public ES6Parser(PsiBuilder builder) {
        super(builder);
        myStatementParser = new ES6StatementParser(this);
        myFunctionParser = new ES6FunctionParser(this);
        myExpressionParser = new ES6ExpressionParser(this);
    }

    static class ES6FunctionParser extends FunctionParser {
        ES6FunctionParser(final JavaScriptParser parser) {
            super(parser);
        }

        @Override
        public boolean parseFunctionNoMarker(final Context context, @NotNull final PsiBuilder.Marker functionMarker) {
            // Reads and clears the pending async flag so it applies to this one function. It
            // becomes ASYNC_METHOD_KEY while the base parse runs, and the enclosing function's
            // value is put back afterwards.
            final Boolean hadAsync = builder.getUserData(HAD_ASYNC_MODIFIER_KEY);
            builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
            final Boolean currentAsync = builder.getUserData(ASYNC_METHOD_KEY);
            builder.putUserData(ASYNC_METHOD_KEY, hadAsync);
            final boolean parseOk = super.parseFunctionNoMarker(context, functionMarker);
            builder.putUserData(ASYNC_METHOD_KEY, currentAsync);
            return parseOk;
        }

        @Override
        public boolean hasSupportDecorators() {
            return true;
        }

        @Override
        public boolean isFunctionDeclarationStart() {
            // A bare 'async' does not start a declaration; it must be immediately followed by
            // 'function', checked with one token of lookahead.
            final IElementType type = builder.getTokenType();
            return type == JSElementTypes.FUNCTION_KEYWORD ||
                    type == JSElementTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSElementTypes.FUNCTION_KEYWORD;
        }

        @Override
        public boolean parseAttributesList() {
            // With '[' next, no modifier-list marker is created at all and false is returned.
            if (builder.getTokenType() == JSElementTypes.LBRACKET) return false;
            PsiBuilder.Marker modifierList = builder.mark();
            boolean hadAttributes = tryParseES7Decorators();
            // Decorators followed by 'export default' close the list at once, leaving 'export'
            // unconsumed for the statement parser.
            if (hadAttributes && myJavaScriptParser.getStatementParser().isExportDefault()) {
                modifierList.done(getAttributeListElementType());
                return true;
            }
            boolean hadExport = false;
            if (builder.getTokenType() == JSElementTypes.EXPORT_KEYWORD) {
                hadExport = true;
                builder.advanceLexer();
            }
            // Decorators may appear before or after 'export'; the second attempt runs only when
            // the first found none.
            if (!hadAttributes) tryParseES7Decorators();

            if (builder.getTokenType() == JSElementTypes.ASYNC_KEYWORD) {
                builder.advanceLexer();
                // The keyword is consumed here, but its effect is only recorded, for
                // parseFunctionNoMarker or parseParameterListAndBody to pick up.
                builder.putUserData(HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
            }

            // 'get' or 'set' is a modifier only when a property name follows it
            if (!hadExport && JSElementTypes.GET_SET.contains(builder.getTokenType()) &&
                    myJavaScriptParser.getExpressionParser().isPropertyNameStart(builder.lookAhead(1))) {
                // Not applied after 'export', so 'export get' leaves 'get' in place.
                builder.advanceLexer();
            }
            // The list marker is completed even when empty, so every token except '[' yields an
            // attribute-list node and true.
            modifierList.done(getAttributeListElementType());
            return true;
        }

        @Override
        public boolean parseArrowFunctionWithoutModifiers(final @NotNull PsiBuilder.Marker arrowFunction) {
            // Both the outer async value and the generator flag are captured before the optional
            // 'async' is parsed, because parsing this arrow can change both.
            final Boolean prevAsync = builder.getUserData(ASYNC_METHOD_KEY);
            final boolean isGenerator = isGeneratorContext();

            parseArrowFunctionAttributeList();
            final Boolean hadAsync = builder.getUserData(HAD_ASYNC_MODIFIER_KEY);
            builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
            // The flag recorded by the arrow's own modifier parse becomes this arrow's async state
            // and is cleared, so it cannot carry over to a later function.
            builder.putUserData(ASYNC_METHOD_KEY, hadAsync);
            final boolean parseResult = super.parseArrowFunctionWithoutModifiers(arrowFunction);
            builder.putUserData(ASYNC_METHOD_KEY, prevAsync);
            // The generator flag is reset to its value on entry, whatever the base arrow parse
            // left behind.
            setIsGenerator(isGenerator);
            return parseResult;
        }

        @Override
        protected boolean isValidFirstParameterStart(final IElementType next) {
            // The base rule must pass first; the ES6 rule can only narrow it further.
            if (!super.isValidFirstParameterStart(next)) return false;

            if (next == JSElementTypes.ASYNC_KEYWORD) {
                // 'async' followed by '(' or '*' does not start a parameter
                final IElementType afterAsync = builder.lookAhead(2);
                if (afterAsync == JSElementTypes.LPAR || afterAsync == JSElementTypes.MULT) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Arrow functions accept exactly one optional modifier, 'async'.
         */
        private final static JSModifiersStructure ARROW_FUNCTION_MODIFIERS =
                new JSModifiersStructure.JSModifiersStructureLeaf(JSElementTypes.ASYNC_KEYWORD);

        protected void parseArrowFunctionAttributeList() {
            // The predicate passed to parseModifiers accepts '(' or an identifier name as the
            // token that may follow 'async'.
            myJavaScriptParser.parseModifiers(ARROW_FUNCTION_MODIFIERS, false,
                    builder -> isAcceptableLambdaTokenAfterAsync(builder.getTokenType()));
        }

        protected boolean isAcceptableLambdaTokenAfterAsync(IElementType tokenType) {
            return tokenType == JSElementTypes.LPAR
                    || myJavaScriptParser.isIdentifierName(tokenType);
        }

        @Override
        protected boolean parseParameterListAndBody(final PsiBuilder.Marker fun, final IElementType decl) {
            // Same save, swap and restore of async state as parseFunctionNoMarker, applied where
            // only the parameter list and body are parsed, as for class methods.
            final Boolean hadAsync = builder.getUserData(HAD_ASYNC_MODIFIER_KEY);
            builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
            final Boolean currentAsync = builder.getUserData(ASYNC_METHOD_KEY);
            builder.putUserData(ASYNC_METHOD_KEY, hadAsync);
            final boolean parseOk = super.parseParameterListAndBody(fun, decl);
            builder.putUserData(ASYNC_METHOD_KEY, currentAsync);
            return parseOk;
        }

        /**
         * Default parameter values such as '(a = 1)' are accepted.
         */
        @Override
        protected boolean hasParameterInitializers() {
            return true;
        }

        @Override
        public boolean allowLastCommaInParameterAndArgumentList() {
            return true;
        }


        /**
         * Set when 'async' is consumed in parseAttributesList; read and cleared by the three
         * function-parsing overrides above, and read by parseNamedClassMember to force a method
         * parse.
         */
        public final static Key<Boolean> HAD_ASYNC_MODIFIER_KEY = Key.create("js.asyncModifier");
    }

    static class ES6ExpressionParser extends ExpressionParser {
        ES6ExpressionParser(final JavaScriptParser javaScriptParser) {
            super(javaScriptParser);
        }

        @Override
        protected boolean parsePropertyNoMarker(final PsiBuilder.Marker property) {
            // Decorators followed directly by '}' get an error, but the PROPERTY node is still
            // closed so the decorators stay attached, and true is returned to keep the object
            // literal going.
            if (myJavaScriptParser.getFunctionParser().tryParseES7Decorators() && (builder.getTokenType() == JSElementTypes.RBRACE)) {
                // decorators with no property after them in object literal
                builder.error(DatabaseBundle.message("parsing.error.expected.property.name"));
                property.done(JSElementTypes.PROPERTY);
                return true;
            }
            return super.parsePropertyNoMarker(property);
        }

        @Override
        protected IElementType getFunctionPropertyElementType() { return JSElementTypes.FUNCTION_PROPERTY; }

        @Override
        protected boolean isPropertyStart(final IElementType token) {
            // '*' starts a generator method and '@' starts a decorator, so both may begin a
            // property in an object literal.
            return super.isPropertyStart(token) || token == JSElementTypes.MULT || token == JSElementTypes.AT;
        }

        @Override
        protected void parseDestructuringProperty() {
            // A '...' element is handled here; any other token falls through to the base
            // destructuring property.
            if (tryParseDestructuringRestElement(JSElementTypes.DESTRUCTURING_PROPERTY)) return;
            super.parseDestructuringProperty();
        }

        /**
         * Consumes nothing and returns false unless the current token is '...'; otherwise wraps
         * the rest element in a node of the requested type.
         */
        private boolean tryParseDestructuringRestElement(IElementType desiredElementType) {
            final IElementType tokenType = builder.getTokenType();
            if (tokenType == JSElementTypes.DOT_DOT_DOT) {
                final PsiBuilder.Marker property = builder.mark();
                parseDestructuringRestElementNoMarker(false);
                property.done(desiredElementType);
                return true;
            }

            return false;
        }

        /**
         * Precondition is a '...' token. After it comes a single variable, a nested '{' or '['
         * pattern, or else an error. Type annotations are read only when
         * allowStrictModeDeclarations is true, and this class always passes false.
         */
        protected void parseDestructuringRestElementNoMarker(boolean allowStrictModeDeclarations) {
            assert builder.getTokenType() == JSElementTypes.DOT_DOT_DOT;
            builder.advanceLexer();
            final IElementType tokenType = builder.getTokenType();
            if (isIdentifierToken(tokenType)) {
                final PsiBuilder.Marker var = builder.mark();
                builder.advanceLexer();
                // The variable node type comes from DESTRUCTURING_VAR_TYPE, which must already be
                // in the builder's user data; the assert fails otherwise.
                final IElementType varType = builder.getUserData(DESTRUCTURING_VAR_TYPE);
                assert varType != null;
                if (allowStrictModeDeclarations) myJavaScriptParser.getTypeParser().tryParseType();
                var.done(varType);
            } else if (tokenType == JSElementTypes.LBRACE || tokenType == JSElementTypes.LBRACKET) {
                final PsiBuilder.Marker mark = builder.mark();
                // The marker opens before the nested pattern and closes with whatever element type
                // the nested parse returns, wrapping the pattern in one node.
                mark.done(parseDestructuringElementNoMarker(false, false));
            } else {
                builder.error(DatabaseBundle.message("parsing.error.identifier.expected"));
            }
        }

        @Override
        protected void parseDestructuringArrayElement() {
            // In an array pattern the same rest form becomes DESTRUCTURING_ARRAY_REST, as in '[a,
            // ...rest]'.
            if (tryParseDestructuringRestElement(JSElementTypes.DESTRUCTURING_ARRAY_REST)) return;
            super.parseDestructuringArrayElement();
        }

        @Override
        protected boolean parseQualifiedTypeNameTail(final PsiBuilder.Marker mark) {
            // no qualified type name tail is parsed here
            mark.drop();
            return true;
        }

        @Override
        protected boolean parseArrayElement(final boolean allowModuleDeclarations, final Ref<IElementType> arrayType) {
            // Returns false after a comprehension or when the element expression is missing, and
            // true otherwise.
            boolean afterComma = true;
            // A comprehension is tried only when allowModuleDeclarations is set and the element
            // starts with 'for'; arrayType tells the caller to close the array as
            // ARRAY_COMPREHENSION.
            if (allowModuleDeclarations && builder.getTokenType() == JSElementTypes.FOR_KEYWORD) {
                arrayType.set(JSElementTypes.ARRAY_COMPREHENSION);
                myJavaScriptParser.getStatementParser().parseForLoopHeader();
                // spec: ComprehensionFor ComprehensionIf(0 or 1) ComprehensionFor ComprehensionIf(0 or 1) (till final close bracket)
                while (true) {
                    if (builder.getTokenType() == JSElementTypes.IF_KEYWORD) {
                        myJavaScriptParser.getStatementParser().parseIfStatementHeader();
                    } else if (builder.getTokenType() == JSElementTypes.FOR_KEYWORD) {
                        myJavaScriptParser.getStatementParser().parseForLoopHeader();
                    } else {
                        afterComma = false;
                        break;
                    }
                }
            }
            // After the clauses, this parses the comprehension body. For '[for (x of xs) if (x) x
            // * 2]' the loop reads the 'for' header, then the 'if' header, stops at 'x', and 'x *
            // 2' is parsed here; ordinary elements may also be spread.
            if (!parseSpreadExpression()) {
                builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
                afterComma = false;
            }
            return afterComma;
        }

        @Override
        protected void parseAdditionalReferenceSeparator(final PsiBuilder.Marker beforeDot) {
            // An extra separator before a dot produces no node.
            beforeDot.drop();
        }

        @Nullable
        @Override
        protected IElementType getSafeAccessOperator() {
            // The ELVIS token is the safe-access operator, and isReferenceQualifierSeparator below
            // accepts it between qualifier and name.
            return JSElementTypes.ELVIS;
        }

        @Override
        protected boolean isReferenceQualifierSeparator(@Nullable final IElementType tokenType) {
            return super.isReferenceQualifierSeparator(tokenType) || tokenType == getSafeAccessOperator();
        }

        @Override
        protected boolean parseArgument() {
            // Arguments starting with '...' become spread expressions; all others use the base
            // rule.
            if (builder.getTokenType() == JSElementTypes.DOT_DOT_DOT) {
                return parseSpreadExpression();
            }
            return super.parseArgument();
        }

        /**
         * A leading '...' wraps the following assignment expression in a SPREAD_EXPRESSION. If
         * that expression is missing, the marker is dropped, an error is added, and false is
         * returned. Without '...', this is a plain assignment expression.
         */
        private boolean parseSpreadExpression() {
            if (builder.getTokenType() == JSElementTypes.DOT_DOT_DOT) {
                final PsiBuilder.Marker marker = builder.mark();
                builder.advanceLexer();
                if (!parseAssignmentExpression(true)) {
                    builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
                    marker.drop();
                    return false;
                } else {
                    marker.done(JSElementTypes.SPREAD_EXPRESSION);
                }
            } else if (!parseAssignmentExpression(true)) {
                builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
                return false;
            }
            return true;
        }

        @Override
        protected boolean parseUnaryExpression() {
            IElementType type = builder.getTokenType();
            if (type == JSElementTypes.AWAIT_KEYWORD) {
                // 'await' is an operator inside an async context, and also outside one when an
                // identifier name follows on the same line, as in 'await x'. Otherwise it is
                // parsed as an ordinary name via parsePostfixExpression.
                if (myJavaScriptParser.getFunctionParser().isAsyncContext() ||
                        !hasSemanticLinefeedAfter(builder) && myJavaScriptParser.isIdentifierName(builder.lookAhead(1))) {
                    final PsiBuilder.Marker mark = builder.mark();
                    builder.advanceLexer();
                    // An optional '*' after 'await' is consumed as part of the prefix.
                    if (builder.getTokenType() == JSElementTypes.MULT) {
                        builder.advanceLexer();
                    }
                    if (!parseUnaryExpression()) {
                        builder.error(DatabaseBundle.message("parsing.error.expression.expected.text"));
                    }
                    // The prefix node is completed and true returned even when the operand was
                    // missing and only an error was added.
                    mark.done(JSElementTypes.PREFIX_EXPRESSION);
                    return true;
                } else {
                    return parsePostfixExpression();
                }
            }
            else if (type == JSElementTypes.THROW_KEYWORD) {
                // 'throw' can be used as an expression. If no operand follows, rollbackTo restores
                // the position before 'throw' and false lets the caller try other forms.
                final PsiBuilder.Marker mark = builder.mark();

                builder.advanceLexer();
                if (!parseUnaryExpression()) {
                    mark.rollbackTo();
                    return false;
                }

                mark.done(JSElementTypes.THROW_EXPRESSION);
                return true;
            }

            // The marker is placed before the base operand so that, if '**' follows, the whole
            // exponent can become one BINARY_EXPRESSION.
            final PsiBuilder.Marker mark = builder.mark();
            final boolean ok = super.parseUnaryExpression();

            if (builder.getTokenType() == JSElementTypes.MULTMULT) {
                builder.advanceLexer();
                // The right side is parsed recursively, making '**' right-associative. For 'a ** b
                // ** c', the inner call wraps 'b ** c' first and the outer node becomes a ** (b **
                // c). True is returned whatever the left operand's result was.
                parseUnaryExpression();
                mark.done(JSElementTypes.BINARY_EXPRESSION);
                return true;
            } else {
                mark.drop();
                return ok;
            }
        }

        @Override
        public boolean parsePrimaryExpression() {
            // An 'async function' expression is tried first; on failure the rollback lets the base
            // parser see 'async' as an ordinary token.
            if (builder.getTokenType() == JSElementTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSElementTypes.FUNCTION_KEYWORD) {
                final PsiBuilder.Marker mark = builder.mark();
                if (myJavaScriptParser.getFunctionParser().parseFunctionExpression()) {
                    mark.drop();
                    return true;
                } else {
                    mark.rollbackTo();
                }
            }
            // 'do { ... }' in expression position becomes a DO_EXPRESSION wrapping one block.
            if (builder.getTokenType() == JSElementTypes.DO_KEYWORD) {
                final PsiBuilder.Marker mark = builder.mark();
                builder.advanceLexer();
                myJavaScriptParser.getStatementParser().parseBlock(); // `do` expression is a non-loop block
                mark.done(JSElementTypes.DO_EXPRESSION);
                return true;
            }
            return super.parsePrimaryExpression();
        }

        @Override
        protected boolean parseNewExpression() {
            LOG.assertTrue(builder.getTokenType() == JSElementTypes.NEW_KEYWORD);
            // 'new' followed by '.' is a meta-property. Both tokens are consumed, and an
            // identifier other than 'target' gets an error but is still consumed into the
            // META_PROPERTY node. False is returned in every case of this branch.
            if (builder.lookAhead(1) == JSElementTypes.DOT) {
                final PsiBuilder.Marker mark = builder.mark();
                builder.advanceLexer();
                builder.advanceLexer();
                if (builder.getTokenType() == JSElementTypes.IDENTIFIER) {
                    if (!"target".equals(builder.getTokenText())) {
                        builder.error(DatabaseBundle.message("parsing.error.only.target.accepted.as.meta.property.for.new"));
                    }
                    builder.advanceLexer();
                } else {
                    builder.error(DatabaseBundle.message("parsing.error.identifier.expected"));
                }
                mark.done(JSElementTypes.META_PROPERTY);
                return false;
            } else {
                return super.parseNewExpression();
            }
        }

        @Override
        public boolean parseAssignmentExpression(final boolean allowModuleDeclarations) {
            // An arrow function is tried first when the token is '(' or an identifier; the
            // ordinary assignment parse runs only when that attempt reports failure.
            if ((builder.getTokenType() == JSElementTypes.LPAR || isIdentifierToken(builder.getTokenType()))
                    && myJavaScriptParser.getFunctionParser().parseArrowFunction()) {
                return true;
            }
            return super.parseAssignmentExpression(allowModuleDeclarations);
        }

        @Override
        protected boolean hasGeneratorsSupport() {
            return true;
        }
    }

    static class ES6StatementParser extends StatementParser {
        ES6StatementParser(JavaScriptParser parser) {
            super(parser);
        }

        @Override
        protected void parseClassMember() {
            // A lone ';' in a class body is parsed as an empty statement and the member marker is
            // dropped.
            final PsiBuilder.Marker classMember = builder.mark();
            // The start offset backs the final assert that each member consumed at least one
            // token, so the caller's member loop cannot stall.
            final int classMemberOffset = builder.getCurrentOffset();

            if (builder.getTokenType() == JSElementTypes.SEMICOLON) {
                classMember.drop();
                parseEmptyStatement();
                return;
            }

            // Modifiers such as '*' may change the generator flag, so it is saved here and
            // restored after the member.
            final boolean wasGenerator = myJavaScriptParser.getFunctionParser().isGeneratorContext();

            // True when modifiers consumed tokens; on the error path it decides whether another
            // token must be skipped to make progress.
            boolean lexerAdvanced = parseClassMemberModifiers();

            final IElementType nextToken = builder.getTokenType();
            // 'mixin Name' is a member form; a REFERENCE_EXPRESSION is built only when the
            // following token is exactly IDENTIFIER, not some other identifier-like token.
            if (nextToken == JSElementTypes.MIXIN_KEYWORD && isIdentifierToken(builder.lookAhead(1))) {
                builder.advanceLexer();

                if (builder.getTokenType() == JSElementTypes.IDENTIFIER) {
                    myJavaScriptParser.buildTokenElement(JSElementTypes.REFERENCE_EXPRESSION);
                }

                forceCheckForSemicolon();

                classMember.done(JSElementTypes.MIXIN_STATEMENT);
            } else {
                parseStandardClassMember(classMember, lexerAdvanced);
            }

            myJavaScriptParser.getFunctionParser().setIsGenerator(wasGenerator);
            assert builder.getCurrentOffset() > classMemberOffset;
        }

        protected void parseStandardClassMember(PsiBuilder.Marker classMember, boolean lexerAdvanced) {
            if (isNamedClassMemberStart()) {
                parseNamedClassMember(classMember);
            } else {
                builder.error(DatabaseBundle.message("parsing.error.statement.expected"));
                // For a stray token such as ')' with no modifiers before it, one token is skipped
                // here so the offset assert in parseClassMember holds.
                if (!lexerAdvanced) builder.advanceLexer(); // force progress
                classMember.drop();
            }
        }

        /**
         * Modifiers go in this order: visibility, then 'static' and 'async' in either order (two
         * slots each accept both), then 'get' or 'set', then '*'. So 'private async static *m()'
         * and 'public static async get x()' both fit.
         */
        private final static JSModifiersStructure CLASS_MEMBER_MODIFIERS_STRUCTURE =
                new JSModifiersStructure.JSOrderedModifiersStructure(
                        new JSModifiersStructure.JSOneOfModifiersStructure(new IElementType[]{JSElementTypes.PRIVATE_KEYWORD, JSElementTypes.PUBLIC_KEYWORD}),
                        new JSModifiersStructure.JSOneOfModifiersStructure(new IElementType[]{JSElementTypes.STATIC_KEYWORD, JSElementTypes.ASYNC_KEYWORD}),
                        new JSModifiersStructure.JSOneOfModifiersStructure(new IElementType[]{JSElementTypes.ASYNC_KEYWORD, JSElementTypes.STATIC_KEYWORD}),
                        new JSModifiersStructure.JSOneOfModifiersStructure(new IElementType[]{JSElementTypes.GET_KEYWORD, JSElementTypes.SET_KEYWORD}),
                        new JSModifiersStructure.JSModifiersStructureLeaf(JSElementTypes.MULT)
                );

        /**
         * Passed to parseModifiers as the test for a member name start: a property name, '*' or
         * '['.
         */
        private static final Predicate<PsiBuilder> IS_MEMBER_NAME_START = builder -> {
            final IElementType token = builder.getTokenType();
            return JSElementTypes.PROPERTY_NAMES.contains(token) || token == JSElementTypes.MULT || token == JSElementTypes.LBRACKET;
        };

        protected boolean parseClassMemberModifiers() {
            return myJavaScriptParser.parseModifiers(CLASS_MEMBER_MODIFIERS_STRUCTURE, false, IS_MEMBER_NAME_START);
        }

        protected boolean isNamedClassMemberStart() {
            return myJavaScriptParser.getExpressionParser().isPropertyNameStart(builder.getTokenType());
        }

        protected void parseNamedClassMember(@NotNull final PsiBuilder.Marker classMember) {
            IElementType lookahead = builder.lookAhead(1);
            final PsiBuilder.Marker mark = builder.mark();// for start offset
            boolean dynamicMethodName = false;
            final IElementType firstToken = builder.getTokenType();
            // A member must be a method when its name is '[', an identifier, a property name or a
            // literal and an earlier 'async', '*' or get/set flag is set. So 'get x' is parsed as
            // a function even before its '(' is checked.
            boolean funcAmongMethodsRequired =
                    ( firstToken == JSElementTypes.LBRACKET || isIdentifierToken(firstToken) ||
                                JSElementTypes.PROPERTY_NAMES.contains(firstToken) || JSElementTypes.LITERALS.contains(firstToken)) &&
                                    ( builder.getUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY) == Boolean.TRUE
                                      || builder.getUserData(FunctionParser.IS_GENERATOR_FUNCTION_KEY) == Boolean.TRUE
                                      || builder.getUserData(FunctionParser.HAD_GET_SET) == Boolean.TRUE);
            // The get/set flag is cleared here so it cannot affect the next member.
            builder.putUserData(FunctionParser.HAD_GET_SET, null);

            // A computed name like '[key]' is parsed first, and the lookahead then becomes the
            // token after ']', so '[key]()' is seen as a method.
            if (firstToken == JSElementTypes.LBRACKET) {
                parseMemberPropertyWithBrackets();
                dynamicMethodName = true;
                lookahead = builder.getTokenType();
            }

            // '(' or '<' after the name, or a forcing modifier, selects a method; anything else is
            // a field.
            if (isPossibleMemberFunctionStart(lookahead) || funcAmongMethodsRequired) {
                mark.drop();
                final boolean savedGeneratorContext = myJavaScriptParser.getFunctionParser().isGeneratorContext();

                // always disable generator, since we do not know if the function might be generator yet
                myJavaScriptParser.getFunctionParser().setIsGenerator(false);

                parseMemberFunction(classMember, dynamicMethodName);

                myJavaScriptParser.getFunctionParser().setIsGenerator(savedGeneratorContext);
            } else {
                // A field is a FIELD node for name, type and initializer, wrapped in a
                // FIELD_STATEMENT that also covers the semicolon; the edge binders pull a
                // preceding doc comment into the nodes.
                parseMemberVariable(mark, dynamicMethodName);
                forceCheckForSemicolon();
                classMember.done(getFieldStatementElementType());
                classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
            }
        }

        protected IElementType getFieldStatementElementType() {
            return JSElementTypes.FIELD_STATEMENT;
        }

        protected void parseMemberPropertyWithBrackets() {
            myJavaScriptParser.getExpressionParser().parsePropertyName();
        }

        protected boolean isPossibleMemberFunctionStart(IElementType lookahead) {
            // '<' allows a type-parameter list before the parameters.
            return JSElementTypes.LPAR == lookahead  || JSElementTypes.LT == lookahead;
        }

        /**
         * The name is skipped when already parsed as a computed name. Then come parameters, an
         * optional return type, and either a body or the suffix required by
         * checkMemberFunctionSuffix.
         */
        protected void parseMemberFunction(final PsiBuilder.Marker classMember, final boolean nameParsed) {
            if (!nameParsed) {
                parserMemberFunctionName();
            }
            final FunctionParser functionParser = myJavaScriptParser.getFunctionParser();
            functionParser.parseParameterList(false);
            myJavaScriptParser.getTypeParser().tryParseType();

            if (builder.getTokenType() == JSElementTypes.LBRACE) {
                myJavaScriptParser.getStatementParser().parseFunctionBody();
            } else {
                checkMemberFunctionSuffix();
            }
            checkForSemicolon();
            classMember.done(functionParser.getFunctionDeclarationElementType());
            classMember.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
        }

        protected boolean parserMemberFunctionName() {
            // On failure an error is added and false returned; parseMemberFunction ignores the
            // result and goes on to the parameter list.
            final boolean nameParsed = myJavaScriptParser.getFunctionParser().parseFunctionName(true, FunctionParser.Context.PROPERTY);
            if (!nameParsed) {
                builder.error(DatabaseBundle.message("parsing.error.function.name.expected"));
                return false;
            }
            return true;
        }

        protected void checkMemberFunctionSuffix() {
            // A method without a body must end with ';'.
            checkMatches(builder, JSElementTypes.SEMICOLON, DatabaseBundle.message("JS.parsing.error.or.expected"));
        }

        protected void parseMemberVariable(PsiBuilder.Marker mark, boolean dynamicName) {
            if (!dynamicName) {
                parseMemberVariableName();
            }
            myJavaScriptParser.getTypeParser().tryParseType();
            if (builder.getTokenType() == JSElementTypes.EQ) {
                parseVariableInitializer(false);
            }
            mark.done(getFieldElementType());
            mark.setCustomEdgeTokenBinders(INCLUDE_DOC_COMMENT_AT_LEFT, WhitespacesBinders.DEFAULT_RIGHT_BINDER);
        }

        protected void parseMemberVariableName() {
            myJavaScriptParser.getExpressionParser().parsePropertyName();
        }

        @Override
        protected boolean parseReferenceListMember() {
            final PsiBuilder.Marker refMember = builder.mark();
            final ExpressionParser expressionParser = myJavaScriptParser.getExpressionParser();
            // Each extends-list entry is a left-hand-side expression, so calls such as 'extends
            // f(B)' are accepted; on failure the marker is dropped and no node is left.
            final boolean result = expressionParser.parseLeftHandSideExpression(false);
            if (result) {
                refMember.done(JSElementTypes.EXTENDS_LIST_MEMBER);
            } else {
                refMember.drop();
            }
            return result;
        }

        public static boolean isAttributeListPartOrMethodNameStart(IElementType token) {
            // True for a property name, '[', or any token that isFunctionAttributeListPart
            // accepts.
            return JSElementTypes.PROPERTY_NAMES.contains(token) || token == JSElementTypes.LBRACKET || isFunctionAttributeListPart(token);
        }

        public static boolean isFunctionAttributeListPart(IElementType token) {
            // The generator '*' and the 'get', 'set' and 'async' keywords.
            return token == JSElementTypes.MULT || token == JSElementTypes.GET_KEYWORD || token == JSElementTypes.SET_KEYWORD || token == JSElementTypes.ASYNC_KEYWORD;
        }

        @Override
        public boolean parseForLoopHeader() {
            LOG.assertTrue(builder.getTokenType() == JSElementTypes.FOR_KEYWORD);

            // For 'for await (', both keywords are consumed here and only the condition part is
            // parsed.
            if (builder.lookAhead(1) == JSElementTypes.AWAIT_KEYWORD) {
                builder.advanceLexer();
                builder.advanceLexer();

                return parseForLoopHeaderCondition();
            } else {
                return super.parseForLoopHeader();
            }
        }

        @Override
        protected void parseES6DecoratorDeclaration(@NotNull PsiBuilder.Marker decoratorMark) {
            LOG.assertTrue(JSElementTypes.DECORATOR_KEYWORD == builder.getTokenType());
            builder.advanceLexer();
            // A 'decorator' keyword must be followed by '@'; otherwise the marker is dropped and
            // no node is left.
            if (builder.getTokenType() != JSElementTypes.AT) {
                builder.error(DatabaseBundle.message("parsing.error.at.expected"));
                decoratorMark.drop();
                return;
            }

            // When methodsEmptinessKey holds a value, a declaration may end without a '{ }' body.
            final String methodsMustBeEmpty = builder.getUserData(FunctionParser.methodsEmptinessKey);
            builder.advanceLexer();
            if (!myJavaScriptParser.getFunctionParser().parseFunctionName(false, FunctionParser.Context.SOURCE_ELEMENT)) {
                builder.error(DatabaseBundle.message("parsing.error.name.expected"));
                final IElementType type = builder.getTokenType();
                // A missing name is tolerated only when the next token is '{', '(', or ';' with
                // methodsEmptinessKey set; parsing then continues from that token.
                if (type != JSElementTypes.LBRACE && type != JSElementTypes.LPAR && (methodsMustBeEmpty == null || type != JSElementTypes.SEMICOLON)) {
                    decoratorMark.drop();
                    return;
                }
                // fall through
            }
            if (builder.getTokenType() == JSElementTypes.LPAR) {
                myJavaScriptParser.getFunctionParser().parseParameterList(false);
            }
            if (builder.getTokenType() != JSElementTypes.LBRACE) {
                // With methodsEmptinessKey set, an optional ';' closes a complete declaration;
                // without it, a missing '{' drops the marker.
                if (methodsMustBeEmpty != null) {
                    if (builder.getTokenType() == JSElementTypes.SEMICOLON) {
                        builder.advanceLexer();
                    }
                    decoratorMark.done(JSElementTypes.ES6_DECORATOR_DECLARATION);
                    return;
                }
                builder.error(DatabaseBundle.message("parsing.error.left.curly.expected"));
                decoratorMark.drop();
                return;
            }

            builder.advanceLexer();
            // The body holds only nested decorators. A missing '}' is reported, but the node is
            // still completed.
            myJavaScriptParser.getFunctionParser().tryParseES7Decorators();
            if (builder.getTokenType() != JSElementTypes.RBRACE) {
                builder.error(DatabaseBundle.message("parsing.error.right.curly.expected"));
            }
            else {
                builder.advanceLexer();
            }
            decoratorMark.done(JSElementTypes.ES6_DECORATOR_DECLARATION);
        }

        @Override
        protected boolean isModifier(IElementType tokenType) {
            // async before function it's modifier
            if (tokenType == JSElementTypes.ASYNC_KEYWORD) {
                // For 'async' the base rule is not consulted; it counts as a modifier only when
                // the next token is 'function'.
                return builder.lookAhead(1) == JSElementTypes.FUNCTION_KEYWORD;
            }
            return super.isModifier(tokenType);
        }

        /**
         * Node type for a class field name and initializer, used by parseMemberVariable.
         */
        public IElementType getFieldElementType() {
            return JSElementTypes.FIELD;
        }
    }
}
