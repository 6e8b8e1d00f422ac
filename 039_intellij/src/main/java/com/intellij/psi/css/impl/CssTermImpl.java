/*
 * Classifies a CSS term node into a CssTermType (plain, unit-bearing or negative number,
 * percentage, color, function kind, URI, string, unicode range or identifier) by looking at its
 * first child, the leaf before it and its parent. getTermType computes the type lazily through
 * _calcTermType and caches it in a volatile field until clearCaches resets it; a null result is
 * logged and replaced by IDENT. Unit suffixes are matched case-insensitively against lowercased
 * copies of the CssSuffixes tables through getTypeBySuffix, which is public and static so other
 * code can call it too.
 */
package com.intellij.psi.css.impl;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.css.util.CssConstants;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.util.CssSuffixes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xml.util.ColorMap;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssTermImpl extends CssElementImpl implements CssTerm {

    private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.impl.CssTermImpl");

    /**
     * Lowercased once at class load, so each lookup only has to lowercase the candidate suffix.
     */
    @NonNls private static final Set<String> LENGTH_SUFFIXES = toLowerCase(CssSuffixes.LENGTH_SUFFIXES);
    @NonNls private static final Set<String> RESOLUTION_SUFFIXES = toLowerCase(CssSuffixes.RESOLUTION_SUFFIXES);
    @NonNls private static final Set<String> FREQUENCY_SUFFIXES = toLowerCase(CssSuffixes.FREQUENCY_SUFFIXES);
    @NonNls private static final Set<String> TIME_SUFFIXES = toLowerCase(CssSuffixes.TIME_SUFFIXES);
    @NonNls private static final Set<String> ANGLE_SUFFIXES = toLowerCase(CssSuffixes.ANGLE_SUFFIXES);

    /**
     * Cached classification, where null means not computed yet. Volatile so a value written by one
     * thread is visible to others; concurrent callers may each compute it, and the last write
     * wins.
     */
    private volatile CssTermType myTermType;

    /**
     * The set is sized to the input, and entries that differ only in case collapse into one; an
     * empty input gives an empty set.
     */
    static private Set<String> toLowerCase(String... strings) {
        Set<String> result = new HashSet<>(strings.length);
        for (String str : strings) {
            result.add(StringUtil.toLowerCase(str));
        }
        return result;
    }

    public CssTermImpl() {
        super(CssElementTypes.CSS_TERM);
    }

    @Override
    @NotNull
    public CssTermType getTermType() {
        // Reads the field once into a local so the null checks and the return all see the same
        // value even if clearCaches runs at the same time.
        CssTermType type = myTermType;

        if (type == null) {
            myTermType = type = _calcTermType();
        }
        // Covers a null classification; caching IDENT means the message is logged once until the
        // next clearCaches.
        if (type == null) {
            LOG.info(String.format("Unknown CSS Term: %s", getText()));
            myTermType = type = CssTermTypes.IDENT;
        }
        return type;
    }

    @Override
    public void clearCaches() {
        // Forces recomputation on the next getTermType, because edits to the tree can change the
        // classification.
        myTermType = null;
        super.clearCaches();
    }

    /**
     * Skips a leading unary plus, then takes one of three branches on the first child: an unsigned
     * number term, a token that is not a minus, or a minus-prefixed value. Anything unmatched,
     * including an empty term, ends as IDENT.
     */
    private CssTermType _calcTermType() {
        CssTerm term = CompletionUtilCoreImpl.getOriginalElement(this);

        // Process the original css term when this one is a completion copy
        term = term == null ? this : term;
        PsiElement parent = term.getParent();

        PsiElement child = term.getFirstChild();

        // A leading '+' does not change the type, so "+5" is classified like "5"; if '+' is the
        // only child, child becomes null and the result is IDENT.
        if (child != null && child.getNode().getElementType() == CssElementTypes.CSS_PLUS) {
            child = child.getNextSibling();
        }

        if (child != null) {
            ASTNode astNode = child.getNode();

            if (astNode != null) {
                IElementType type = astNode.getElementType();
                ASTNode firstTreeChild = astNode.getFirstChildNode();
                ASTNode lastTreeChild = astNode.getLastChildNode();

                // afterMinus is true only for a term nested in another term whose previous leaf is
                // a minus; such a term goes to the negative branch with itself as the number term.
                PsiElement prevLeaf = PsiTreeUtil.prevLeaf(child);

                boolean afterMinus =
                    parent instanceof CssTerm &&
                    prevLeaf != null &&
                    prevLeaf.getNode().getElementType() == CssElementTypes.CSS_MINUS;


                // A lone number child gives NUMBER, a number followed by an identifier is
                // classified by that suffix ("10" plus an unrecognised "foo" gives
                // NUMBER_WITH_UNKNOWN_UNIT), and a number followed by a percent sign gives
                // PERCENTAGE. Other shapes fall through to IDENT.
                if (!afterMinus && CssElementTypes.CSS_NUMBER_TERM == type) {

                    if (CssElementTypes.CSS_NUMBER == firstTreeChild.getElementType()) {
                        if (firstTreeChild == lastTreeChild) {
                            return CssTermTypes.NUMBER;
                        }

                        if (CssElementTypes.CSS_IDENT == lastTreeChild.getElementType()) {
                            CssTermType suffixType = getTypeBySuffix(lastTreeChild.getText());
                            return suffixType == CssTermType.UNKNOWN ? CssTermTypes.NUMBER_WITH_UNKNOWN_UNIT : suffixType;
                        }

                        if (CssElementTypes.CSS_PERCENT == lastTreeChild.getElementType()) {
                            return CssTermTypes.PERCENTAGE;
                        }
                    }
                }
                else if (!afterMinus && CssElementTypes.CSS_MINUS != type) {
                    if (CssElementTypes.CSS_HASH == type) {
                        // For example "#fff" and "#ff000080" are COLOR, while "#ffg" or the
                        // five-digit "#12345" are IDENT.
                        return matchHashColor() ? CssTermTypes.COLOR : CssTermTypes.IDENT;
                    }
                    if (CssElementTypes.CSS_UNICODE_RANGE == type) {
                        return CssTermTypes.UNICODE_RANGE;
                    }
                    if (child instanceof CssFunction) {
                        // Known function names are checked before the function is asked for its
                        // own type; color function names are compared after lowercasing, the rest
                        // with equalsIgnoreCase.
                        if (CssElementTypes.CSS_FUNCTION_TOKEN == firstTreeChild.getElementType()) {
                            @NonNls String text = firstTreeChild.getText();
                            if (CssConstants.COLOR_FUNCTIONS.contains(StringUtil.toLowerCase(text))) {
                                return CssTermTypes.COLOR;
                            }

                            if ("rect".equalsIgnoreCase(text)) {
                                return CssTermTypes.RECT;
                            }

                            if ("counter".equalsIgnoreCase(text)) {
                                return CssTermTypes.COUNTER;
                            }

                            if ("var".equalsIgnoreCase(text)) {
                                return CssTermTypes.VAR;
                            }
                        }
                        // Other functions, and functions whose first child is not a function
                        // token, report their own type.
                        return ((CssFunction) child).getType();
                    }

                    // A string inside a url value is a URI rather than a STRING, so this check has
                    // to come before the plain string check below.
                    if (parent != null && parent.getNode().getElementType() == CssElementTypes.CSS_URI &&
                        type == CssElementTypes.CSS_STRING) {
                        return CssTermTypes.URI;
                    }

                    if (CssElementTypes.CSS_STRING == type) {
                        return CssTermTypes.STRING;
                    }

                    if (CssElementTypes.CSS_URI == type) {
                        return CssTermTypes.URI;
                    }

                    if (CssElementTypes.CSS_IDENT == type) {
                        // Uses the whole term's text, lowercased, so named-color and system-color
                        // lookups ignore case.
                        String colorName = StringUtil.toLowerCase(getText());
                        if (ColorMap.getHexCodeForColorName(colorName) != null ||
                            ColorMap.isSystemColorName(colorName)) {
                            return CssTermTypes.COLOR;
                        }
                    }
                }
                else {
                    // Either this term follows a minus inside its parent term, or its own first
                    // child is a minus and the value is the next sibling. A CssTerm is unwrapped
                    // to its first child so the number term node itself can be inspected.
                    PsiElement numberTerm = afterMinus ? this : child.getNextSibling();

                    if (numberTerm instanceof CssTerm) {
                        numberTerm = numberTerm.getFirstChild();
                    }

                    if (numberTerm != null) {
                        ASTNode node = numberTerm.getNode();
                        if (node != null && CssElementTypes.CSS_NUMBER_TERM == node.getElementType()) {

                            ASTNode lastNumberTermNode = node.getLastChildNode();

                            if (lastNumberTermNode != null) {
                                if (CssElementTypes.CSS_IDENT == lastNumberTermNode.getElementType()) {

                                    // Length and angle suffixes get their own negative types; this
                                    // text is lowercased so the lookup matches the lowercased
                                    // tables.
                                    String lengthSuffixText = StringUtil.toLowerCase(lastNumberTermNode.getText());

                                    if (LENGTH_SUFFIXES.contains(lengthSuffixText)) {
                                        return CssTermTypes.NEGATIVE_LENGTH;
                                    }
                                    if (ANGLE_SUFFIXES.contains(lengthSuffixText)) {
                                        return CssTermTypes.NEGATIVE_ANGLE;
                                    }

                                    // Other suffixes keep their positive classification from
                                    // getTypeBySuffix, so a negative time stays TIME, and unknown
                                    // suffixes give NUMBER_WITH_UNKNOWN_UNIT.
                                    String suffixText = StringUtil.toLowerCase(lastNumberTermNode.getText());
                                    CssTermType suffixType = getTypeBySuffix(suffixText);
                                    return suffixType == CssTermType.UNKNOWN ? CssTermTypes.NUMBER_WITH_UNKNOWN_UNIT : suffixType;
                                }

                                if (CssElementTypes.CSS_PERCENT == lastNumberTermNode.getElementType()) {
                                    return CssTermTypes.NEGATIVE_PERCENTAGE;
                                }

                                // A number term ending in the number itself, such as "-3".
                                if (CssElementTypes.CSS_NUMBER == lastNumberTermNode.getElementType()) {
                                    return CssTermTypes.NEGATIVE_NUMBER;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached for empty terms, identifiers that are not colors, and a minus not followed by a
        // number term.
        return CssTermTypes.IDENT;
    }

    /**
     * Checks categories in a fixed order, so the first match wins if a suffix appears in several
     * tables. Returns UNKNOWN rather than null for unrecognised text.
     */
    @NotNull
    public static CssTermType getTypeBySuffix(@NotNull String suffixText) {
        suffixText = StringUtil.toLowerCase(suffixText);

        if ("fr".equalsIgnoreCase(suffixText)) {
            return CssTermTypes.FLEX;
        }

        if (LENGTH_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.LENGTH;
        }

        if (FREQUENCY_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.FREQUENCY;
        }

        if (TIME_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.TIME;
        }

        if (RESOLUTION_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.RESOLUTION;
        }

        if (ANGLE_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.ANGLE;
        }

        if ("dB".equalsIgnoreCase(suffixText)) {
            return CssTermTypes.DECIBEL;
        }

        if ("st".equalsIgnoreCase(suffixText)) {
            return CssTermTypes.SEMITONES;
        }

        // "e3" parses 3 and gives NUMBER. "e" alone, "e0" and unparseable tails fall back to the
        // default 0 and give UNKNOWN.
        if (StringUtil.startsWithIgnoreCase(suffixText, "e") && StringUtil.parseInt(suffixText.substring(1), 0) != 0) {
            return CssTermTypes.NUMBER; // exponent notation, e.g. 1e3
        }

        return CssTermType.UNKNOWN;
    }

    /**
     * String.matches needs the whole text to match, so this accepts only '#' followed by exactly
     * 3, 4, 6 or 8 hex digits.
     */
    private boolean matchHashColor() {
        String lowerCased = StringUtil.toLowerCase(getText());
        return lowerCased.matches("#([0-9a-f]{3}|[0-9a-f]{4}|[0-9a-f]{6}|[0-9a-f]{8})$");
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // CSS-aware visitors get visitCssTerm; any other visitor gets the generic visitElement.
        if (visitor instanceof CssElementVisitor) {
            ((CssElementVisitor) visitor).visitCssTerm(this);
        }
        else {
            visitor.visitElement(this);
        }
    }

}
