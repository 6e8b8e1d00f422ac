/*
 * Turns a JSPX document into a flat, ordered list of tokens as soon as the lexer is built. An XML
 * builder driver walks the document. Its callbacks send the bodies of JSP scriptlet, declaration
 * and expression elements, and "%=...%" expressions found in attributes, through a Java lexer.
 * Action tags get XML tag tokens, and the root element gets a header and a footer token. Every
 * token goes through offerToken, which fills gaps with template data and drops overlapping tokens,
 * so queued tokens follow one another without overlap. The Lexer methods then just walk this queue
 * by index.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.util.Comparing;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.impl.source.parsing.xml.XmlBuilder;
import com.intellij.psi.impl.source.parsing.xml.XmlBuilderDriver;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.xml.util.XmlUtil;

import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxJavaLexer extends LexerBase {
    @NonNls private static final String EXPRESSION_TAG = "expression";
    @NonNls private static final String DECLARATION_TAG = "declaration";
    @NonNls private static final String SCRIPTLET_TAG = "scriptlet";
    @NonNls private static final String ROOT_TAG = "root";

    /**
     * An immutable span of the text with its element type; a null type marks the end sentinel.
     */
    private class Token {
        public final int tokenStart;
        public final int tokenEnd;
        public final IElementType tokenType;

        Token(final IElementType tokenType, final int tokenStart, final int tokenEnd) {
            this.tokenEnd = tokenEnd;
            this.tokenStart = tokenStart;
            this.tokenType = tokenType;
        }

        /**
         * Reads from whatever buffer start() last set, which need not be the constructor's text.
         */
        public String toString() {
            return myBuffer.subSequence(tokenStart, tokenEnd).toString();
        }
    }


    private final Lexer myJavaLexer;
    private final List<Token> myTokenQueue;

    /**
     * End offset of the last queued token; offerToken uses it both to insert template data for a
     * gap and to drop tokens that start inside text already covered.
     */
    private int myLastTokenEnd = 0;
    /**
     * Index into myTokenQueue of the token that the Lexer methods report.
     */
    private int myCurrentToken = 0;
    private CharSequence myBuffer;
    private int myBufferEnd;
    /**
     * End-of-input sentinel with a null type, created by start() at its end offset; currentToken
     * returns it once the queue is used up or the next token lies past the buffer end.
     */
    private Token myNullToken;

    public JspxJavaLexer(CharSequence text, LanguageLevel languageLevel) {
        myJavaLexer = JavaParserDefinition.createLexer(languageLevel);
        myTokenQueue = new ArrayList<Token>(1000);
        myBufferEnd = text.length();
        myBuffer = text;
        // The whole queue is built here, once; later start() calls only reposition within it.
        fillQueue(text);
    }

    /**
     * Example: with myLastTokenEnd 5, a token 8..12 first queues template data 5..8 and then
     * itself, leaving myLastTokenEnd at 12; a later token starting at 10 is discarded.
     */
    private void offerToken(Token token) {
        if (myLastTokenEnd < token.tokenStart) {
            myTokenQueue.add(new Token(JspTokenType.JSP_TEMPLATE_DATA, myLastTokenEnd, token.tokenStart));
        }
        if (myLastTokenEnd > token.tokenStart) return;
        myTokenQueue.add(token);
        myLastTokenEnd = token.tokenEnd;
    }

    /**
     * Collects the text of one Java-bearing region as display text, with entities replaced by
     * their characters, and records the physical offset of each piece. It then lexes the display
     * text and maps token offsets back to the source. A prefix or suffix that is not null becomes
     * the token covering the opening or closing markup.
     */
    private class JavaFragmentBuilder {
        private final int myTagStart;
        private final int myTagEnd;
        private final IElementType myPrefix;
        private final IElementType mySuffix;

        /**
         * Parallel lists: entry i holds where text piece i starts in the source and in
         * myDisplayBuilder; display starts ascend, as the binary search in displayToPhysical
         * needs.
         */
        private final TIntArrayList myPhysicalStarts = new TIntArrayList();
        private final TIntArrayList myDisplayStarts = new TIntArrayList();
        private final StringBuilder myDisplayBuilder = new StringBuilder();

        /**
         * Source span from the first to the last text piece; a start of zero stands for no text
         * seen yet.
         */
        private int myRealPhysicalStart = 0;
        private int myRealPhysicalEnd = 0;

        /**
         * Length of display text already passed to the Java lexer, so each feed lexes only what
         * was appended since.
         */
        private int myFedUpTo = 0;

        JavaFragmentBuilder(int tagStart, int tagEnd, IElementType prefix, IElementType suffix) {
            myTagStart = tagStart;
            myTagEnd = tagEnd;
            myPrefix = prefix;
            mySuffix = suffix;
        }

        /**
         * this may get called several times if there are entities inside the expression
         */
        public void text(CharSequence display, int startOffset, int endOffset) {
            // Skipping empty pieces keeps every recorded display start distinct.
            if (display.length() == 0) return;

            if (myRealPhysicalStart == 0) {
                myRealPhysicalStart = startOffset;
            }
            myRealPhysicalEnd = endOffset;
            myPhysicalStarts.add(startOffset);
            myDisplayStarts.add(myDisplayBuilder.length());
            myDisplayBuilder.append(display);
        }


        public void done() {
            if (myDisplayBuilder.length() > 0) {
                feedTextsToJava();

                // Only the part of the closing markup after the last Java token becomes the suffix
                // token; with no display text at all nothing is queued, and the element is later
                // covered by gap-filling template data.
                if (myLastTokenEnd < myTagEnd) {
                    if (mySuffix != null) {
                        offerToken(new Token(mySuffix, myLastTokenEnd, myTagEnd));
                    }
                }
            }
        }

        /**
         * Example: source "a&lt;b" at offset 10 gives display starts [0,1,2] and physical starts
         * [10,11,15]. Display 2 maps to 15, and display 3 maps to 3-2+15 = 16.
         */
        private int displayToPhysical(int displayIndex) {
            if (myDisplayStarts.isEmpty()) return displayIndex;

            int bsResult = myDisplayStarts.binarySearch(displayIndex);
            if (bsResult >= 0) {
                return myPhysicalStarts.get(bsResult);
            } else {
                // Not an exact piece start, so the index is offset from the start of the piece
                // that contains it.
                final int insertionIndex = -bsResult - 1;
                int prevPhysGapStart = insertionIndex > 0 ? myPhysicalStarts.get(insertionIndex - 1) : 0;
                int prevDisplayGapStart = insertionIndex > 0 ? myDisplayStarts.get(insertionIndex - 1) : 0;
                return displayIndex - prevDisplayGapStart + prevPhysGapStart;
            }
        }

        /**
         * feed display text to the Java lexer
         */
        public void feedTextsToJava() {
            // The prefix goes out only while nothing has been fed and spans from the tag start to
            // the first text piece; before any text arrives it ends at the tag start.
            if (myFedUpTo == 0 && myPrefix != null) {
                offerToken(new Token(myPrefix, myTagStart, Math.max(myRealPhysicalStart, myTagStart)));
            }

            // Lexing restarts at myFedUpTo, so a Java token never spans a feed boundary such as an
            // entity reference.
            myJavaLexer.start(myDisplayBuilder, myFedUpTo, myDisplayBuilder.length());
            myFedUpTo = myDisplayBuilder.length();

            while (myJavaLexer.getTokenType() != null) {
                int displayStart = myJavaLexer.getTokenStart();
                int displayEnd = myJavaLexer.getTokenEnd();

                // The end is clamped to myRealPhysicalEnd so a token never reaches past the last
                // recorded text piece.
                Token token = new Token(myJavaLexer.getTokenType(),
                        displayToPhysical(displayStart),
                        Math.min(myRealPhysicalEnd, displayToPhysical(displayEnd)));

                offerToken(token);

                myJavaLexer.advance();
            }
        }
    }


    /**
     * Marks an action's start tag with two one-character tokens on its first two characters; the
     * rest of the tag is later filled as template data unless an attribute expression claims part
     * of it.
     */
    private void jspActionStart(final int start) {
        offerToken(new Token(XmlTokenType.XML_START_TAG_START, start, start + 1));
        offerToken(new Token(XmlTokenType.XML_TAG_END, start + 1, start + 2));
    }

    /**
     * Mirrors jspActionStart on the last two characters of the end tag; Math.max keeps the start
     * offset from going negative.
     */
    private void jspActionEnd(final int end) {
        offerToken(new Token(XmlTokenType.XML_END_TAG_START, Math.max(0, end - 2), end - 1));
        offerToken(new Token(XmlTokenType.XML_TAG_END, end - 1, end));
    }

    private void fillQueue(final CharSequence text) {
        XmlBuilder processor = new XmlBuilder() {
            // Fragments interrupted by a nested start tag are saved here and restored when a
            // scriptlet, declaration or expression end tag closes.
            private final Stack<JavaFragmentBuilder> myFragmentStack = new Stack<JavaFragmentBuilder>();
            // Element nesting depth; 1 is the root element, whose header and footer each become a
            // single token.
            private int depth = 0;
            private JavaFragmentBuilder myCurrentFragment = null;

            @Override
            public void doctype(@Nullable final CharSequence publicId, @Nullable final CharSequence systemId,
                                final int startOffset, final int endOffset) {
            }

            @Override
            public ProcessingOrder startTag(CharSequence localName, String namespace, int startOffset, int endOffset, int headerEndOffset) {
                // Zero-length tags produce no tokens.
                if (startOffset == endOffset) {
                    return ProcessingOrder.TAGS;
                }

                // Java text gathered so far is lexed before any token for this tag is queued,
                // which keeps the queue in offset order.
                terminateFragmentIfNecessary();

                depth++;

                if (depth == 1) {
                    // Starting at myLastTokenEnd means anything before the root element, such as a
                    // prolog, becomes part of the header token.
                    offerToken(new Token(JspTokenType.JSPX_ROOT_TAG_HEADER, myLastTokenEnd, headerEndOffset));
                    return ProcessingOrder.TAGS;
                }

                boolean jspSpecialTag = "http://java.sun.com/JSP/Page".equals(namespace);
                if (jspSpecialTag) {
                    if (Comparing.equal(ROOT_TAG, localName)) {
                        return ProcessingOrder.TAGS;
                    }

                    if (Comparing.equal(SCRIPTLET_TAG, localName)) {
                        myCurrentFragment = new JavaFragmentBuilder(startOffset, endOffset,
                                JspTokenType.JSP_SCRIPTLET_START, JspTokenType.JSP_SCRIPTLET_END);

                        // TAGS_AND_TEXTS asks the driver for text callbacks too, so the body
                        // reaches textElement.
                        return ProcessingOrder.TAGS_AND_TEXTS;
                    } else if (Comparing.equal(DECLARATION_TAG, localName)) {
                        myCurrentFragment = new JavaFragmentBuilder(startOffset, endOffset,
                                JspTokenType.JSP_DECLARATION_START, JspTokenType.JSP_DECLARATION_END);

                        return ProcessingOrder.TAGS_AND_TEXTS;
                    } else if (Comparing.equal(EXPRESSION_TAG, localName)) {
                        myCurrentFragment = new JavaFragmentBuilder(startOffset, endOffset,
                                JspTokenType.JSP_EXPRESSION_START, JspTokenType.JSP_EXPRESSION_END);

                        return ProcessingOrder.TAGS_AND_TEXTS;
                    }
                    jspActionStart(startOffset);
                } else {
                    // Tags in an XHTML, Facelets or empty namespace stay template data; other
                    // namespaces are treated as actions, and their attributes are requested only
                    // when the header contains "%=".
                    if (!isTemplateDataNs(namespace)) {
                        jspActionStart(startOffset);
                        if (CharArrayUtil.indexOf(text, "%=", startOffset, headerEndOffset) >= 0) {
                            return ProcessingOrder.TAGS_AND_ATTRIBUTES;
                        }
                    }
                }
                return ProcessingOrder.TAGS;
            }

            private void terminateFragmentIfNecessary() {
                if (myCurrentFragment != null) {
                    myCurrentFragment.feedTextsToJava();
                    myFragmentStack.push(myCurrentFragment);
                }
            }

            @Override
            public void endTag(CharSequence localName, String namespace, int startOffset, int endOffset) {
                if (startOffset == endOffset) {
                    return;
                }

                // A tag ending before myLastTokenEnd lies inside text already tokenized; it is
                // skipped without changing depth.
                if (myLastTokenEnd > endOffset) {
                    return; // we're inside some jsp action
                }

                boolean jspSpecialTag = "http://java.sun.com/JSP/Page".equals(namespace);
                if (jspSpecialTag) {
                    if (Comparing.equal(SCRIPTLET_TAG, localName) ||
                            Comparing.equal(DECLARATION_TAG, localName) ||
                            Comparing.equal(EXPRESSION_TAG, localName)) {

                        // done() lexes what remains and queues the suffix; then the fragment saved
                        // by the last nested start tag, if any, becomes current again.
                        if (myCurrentFragment != null) {
                            myCurrentFragment.done();

                            if (myFragmentStack.isEmpty()) {
                                myCurrentFragment = null;
                            } else {
                                myCurrentFragment = myFragmentStack.pop();
                            }
                        }
                    } else {
                        if (Comparing.equal(ROOT_TAG, localName)) {
                        } else {
                            jspActionEnd(endOffset);
                        }
                    }
                } else {
                    if (!isTemplateDataNs(namespace)) {
                        jspActionEnd(endOffset);
                    }
                }

                depth--;

                if (depth == 0) {
                    // The footer runs from the last token to the end of the root element.
                    offerToken(new Token(JspTokenType.JSPX_ROOT_TAG_FOOTER, myLastTokenEnd, endOffset));
                }
            }

            private boolean isTemplateDataNs(String namespace) {
                return "http://www.w3.org/1999/xhtml".equals(namespace) ||
                        Arrays.asList(XmlUtil.FACELETS_URIS).contains(namespace) ||
                        "".equals(namespace);
            }

            @Override
            public void attribute(CharSequence name, CharSequence value, int startOffset, int endOffset) {
                // Only the first "%=" in an attribute is handled, and the expression ends at the
                // next "%". Example: "%=" at 20 and "%" at 25 give a start token 20..22, Java
                // tokens over 22..25 and an end token 25..26.
                int exprStart = CharArrayUtil.indexOf(text, "%=", startOffset, endOffset);
                if (exprStart >= 0) {
                    int exprEnd = CharArrayUtil.indexOf(text, "%", exprStart + 2, endOffset);
                    if (exprEnd >= 0) {
                        offerToken(new Token(JspTokenType.JSP_EXPRESSION_START, exprStart, exprStart + 2));
                        fedExpressionTexts(exprStart, exprEnd, text);
                        offerToken(new Token(JspTokenType.JSP_EXPRESSION_END, exprEnd, exprEnd + 1));
                    }
                }
            }

            @Override
            public void textElement(CharSequence display, CharSequence physical, int startOffset, int endOffset) {
                // Only scriptlet, declaration and expression start tags ask for texts, and each of
                // them sets myCurrentFragment first.
                assert myCurrentFragment != null;
                myCurrentFragment.text(display, startOffset, endOffset);
            }

            @Override
            public void entityRef(CharSequence ref, int startOffset, int endOffset) {
                // let builder know that there is an entity in the java code
                if (myCurrentFragment != null) {
                    // Flushes the text gathered before the entity to the Java lexer, so no Java
                    // token spans the entity reference.
                    myCurrentFragment.feedTextsToJava();
                }
            }

            @Override
            public void error(@NotNull String message, int startOffset, int endOffset) {
            }
        };


        XmlBuilderDriver driver = new XmlBuilderDriver(text);
        // Binds the "jsp" prefix to the JSP namespace even when the document does not declare it.
        driver.addImplicitBinding("jsp", "http://java.sun.com/JSP/Page");
        driver.build(processor);

        // Text after the last token becomes trailing template data.
        if (myLastTokenEnd < myBufferEnd) {
            myTokenQueue.add(new Token(JspTokenType.JSP_TEMPLATE_DATA, myLastTokenEnd, myBufferEnd));
        }
    }

    /**
     * Splits the expression body at each "&...;" entity. Plain runs pass through unchanged and
     * each entity as its single character, then done() lexes the rest. No prefix or suffix is
     * given because attribute() queues the delimiters itself.
     */
    private void fedExpressionTexts(final int exprStart, final int exprEnd, final CharSequence text) {
        JavaFragmentBuilder builder = new JavaFragmentBuilder(exprStart + 2, exprEnd, null, null);
        int curTextStart = exprStart + 2;
        while (true) {
            int entityIndex = CharArrayUtil.indexOf(text, "&", curTextStart, exprEnd);
            // An entityIndex of 0 or less covers not found (-1); a missing ';' makes indexOf
            // return -1, so entityDoneIndex becomes 0 and the remainder is fed as it stands.
            int entityDoneIndex = entityIndex <= 0 ? 0 : CharArrayUtil.indexOf(text, ";", entityIndex, exprEnd) + 1;

            if ((entityIndex <= 0 || entityDoneIndex <= 0)) {
                CharSequence physical = text.subSequence(curTextStart, exprEnd);
                builder.text(physical, curTextStart, exprEnd);
                builder.done();
                break;
            } else {
                CharSequence preEntityPhysical = text.subSequence(curTextStart, entityIndex);
                CharSequence entityPhysical = text.subSequence(entityIndex, entityDoneIndex);
                // Each entity becomes one display character, so "a&lt;b" is lexed as "a<b".
                CharSequence entityDisplay = new String(new char[]{XmlUtil.getCharFromEntityRef(entityPhysical.toString())});

                builder.text(preEntityPhysical, curTextStart, entityIndex);
                builder.text(entityDisplay, entityIndex, entityDoneIndex);
                curTextStart = entityDoneIndex;
            }
        }
    }

    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        // getState always returns 0, so 0 is the only state that can be requested.
        assert (initialState == 0);
        myBuffer = buffer;
        myBufferEnd = endOffset;
        myNullToken = new Token(null, endOffset, endOffset);

        // Moves to the first queued token starting at or after startOffset; the queue keeps the
        // offsets computed from the constructor's text.
        myCurrentToken = 0;
        while(currentToken().tokenStart < startOffset) advance();
    }

    @Nullable
    public IElementType getTokenType() {
        return currentToken().tokenType;
    }

    public int getTokenStart() {
        return currentToken().tokenStart;
    }

    public int getTokenEnd() {
        return currentToken().tokenEnd;
    }

    private Token currentToken() {
        if (myCurrentToken >= myTokenQueue.size()) return myNullToken;
        Token token = myTokenQueue.get(myCurrentToken);
        // Tokens starting at or past myBufferEnd are hidden, so lexing stops at the end given to
        // start().
        return token.tokenStart < myBufferEnd ? token : myNullToken;
    }

    public int getState() {
        return 0;
    }

    public int getBufferEnd() {
        return myBufferEnd;
    }

    @NotNull
    public CharSequence getBufferSequence() {
        return myBuffer;
    }

    public void advance() {
        // At the sentinel this does nothing, so repeated calls stay at the end.
        if (currentToken() != myNullToken) myCurrentToken++;
    }


}
