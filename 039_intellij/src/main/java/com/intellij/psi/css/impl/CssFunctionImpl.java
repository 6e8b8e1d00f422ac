/*
 * Models a CSS function call such as name(args) in the PSI tree. The name comes from the function
 * token. The parentheses are found by walking visible leaves around that token and at the
 * element's end, and the argument ranges are built from them. getType infers the value type the
 * call produces: calc, min, max and clamp take the type of their first argument, and attr takes it
 * from its second argument. Every other call, and any case those branches cannot settle, uses the
 * first function descriptor found for the name. Descriptor lookups go through CssDescriptorsUtil
 * by name, with this element as the default context.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFunctionImpl extends CssElementImpl implements CssFunction {

	CssFunctionImpl() {
		super(CssElementTypes.CSS_FUNCTION);
	}

	@NotNull
	public String getName() {
		PsiElement ref = getFunctionNameElement();
		// Without a function token the name is the empty string, so descriptor lookups and getType
		// then search for an empty name.
		return ref != null ? ref.getText() : "";
	}

	@Nullable
	public PsiElement getFunctionNameElement() {
		return getToken(CssElementTypes.CSS_FUNCTION_TOKEN);
	}

	@NotNull
	@Override
	public PsiReference[] getReferences() {
		return ReferenceProvidersRegistry.getReferencesFromProviders(this);
	}

	@Override
	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof CssElementVisitor) {
			((CssElementVisitor) visitor).visitCssFunction(this);
		} else {
			visitor.visitElement(this);
		}
	}

	@NotNull
	@Override
	public Collection<? extends CssFunctionDescriptor> getDescriptors() {
		//noinspection ConstantConditions
		return getDescriptors(this);
	}

	@NotNull
	@Override
	public Collection<? extends CssFunctionDescriptor> getDescriptors(@NotNull PsiElement context) {
		//noinspection ConstantConditions
		return CssDescriptorsUtil.getFunctionDescriptors(getName(), context);
	}

	@Nullable
	public CssTermList getValue() {
		// Only the first term-list child counts as the argument list, and it is null for an empty
		// call like f().
		return getChildOfType(CssTermList.class);
	}

	@NotNull
	@Override
	public TextRange getTrimmedValueTextRange() {
		PsiElement lParen = getLParenthesis();

		CssTermList termList = getValue();
		// With arguments present, the range is the term list's own range, unlike
		// getValueTextRange, which reaches out to the parentheses.
		if (termList != null) {
			//noinspection ConstantConditions
			return termList.getTextRange();
		}

		// With no arguments, the range runs from the end of '(' to the start of ')'. It is empty
		// when ')' is missing, and starts at 0 when '(' is missing.
		int startOffset = lParen != null ? lParen.getTextRange().getEndOffset() : 0;
		PsiElement rParen = getRParenthesis();
		int endOffset = rParen != null ? rParen.getTextRange().getStartOffset() : startOffset;

		TextRange range = TextRange.create(startOffset, endOffset);
		//noinspection ConstantConditions
		return range;
	}

	@NotNull
	@Override
	public TextRange getValueTextRange() {
		PsiElement lParen = getLParenthesis();
		// Starts just after '(' and, when ')' exists, ends just before it, so the closing
		// parenthesis is excluded. Without ')' it ends at the last argument.
		int startOffset = lParen != null ? lParen.getTextRange().getEndOffset() : 0;

		CssTermList termList = getValue();
		PsiElement rParen = getRParenthesis();
		int endOffset;
		// For text "rgb( 1 )" at file offset 0, '(' ends at 4 and ')' starts at 7, giving [4,7),
		// which is " 1 " with its spaces.
		if (rParen != null) {
			endOffset = rParen.getTextRange().getStartOffset();
		} else if (termList != null) {
			endOffset = termList.getTextRange().getEndOffset();
		} else {
			endOffset = startOffset;
		}

		TextRange range = TextRange.create(startOffset, endOffset);
		//noinspection ConstantConditions
		return range;
	}

	@Nullable
	public PsiElement getLParenthesis() {
		PsiElement functionNameElement = getFunctionNameElement();
		if (functionNameElement == null) {
			return null;
		}

		// '(' must be the first visible leaf after the name token, so whitespace between them is
		// skipped but any other leaf means there is no left parenthesis.
		PsiElement nextLeaf = PsiTreeUtil.nextVisibleLeaf(functionNameElement);
		if (nextLeaf != null && nextLeaf.getNode().getElementType() == CssElementTypes.CSS_LPAREN) {
			return nextLeaf;
		}
		return null;
	}

	@Nullable
	public PsiElement getRParenthesis() {
		// Only one trailing whitespace leaf is stepped over; if the last visible leaf is not ')',
		// the call counts as unclosed and null is returned.
		PsiElement lastLeaf = PsiTreeUtil.getDeepestLast(this);
		if (lastLeaf instanceof PsiWhiteSpace) {
			lastLeaf = PsiTreeUtil.prevVisibleLeaf(lastLeaf);
		}

		ASTNode leafNode;
		return lastLeaf != null && (leafNode = lastLeaf.getNode()) != null && leafNode.getElementType() == CssElementTypes.CSS_RPAREN ? lastLeaf : null;
	}

	@NotNull
	@Override
	public CssTermType getType() {
		String text = getName();
		// The prefix-stripped name is lowercased for the keyword checks, so a capitalised or
		// vendor-prefixed calc still matches, while the descriptor lookup below uses the stripped
		// name in its original case.
		final String naked = CssPropertyUtil.getElementNameWithoutVendorPrefix(text);
		text = StringUtil.toLowerCase(naked);

		if (ArrayUtil.contains(text, "calc", "min", "max", "clamp")) {
			CssTermList termList = getValue();
			if (termList != null) {
				PsiElement first = termList.getFirstChild();
				// When the first child of the arguments is itself a term list, the first term is
				// taken from that nested list instead.
				if (first instanceof CssTermList) {
					termList = (CssTermList) first;
				}

				// An empty term array yields null, so the code falls through to the descriptor
				// lookup.
				CssTerm firstTerm = ArrayUtil.getFirstElement(termList.getTerms());
				if (firstTerm != null) {
					//noinspection ConstantConditions
					return firstTerm.getTermType();
				}
			}
		} else if ("attr".equals(text)) {

			CssTermList termList = getValue();
			if (termList != null) {
				CssTerm[] terms = termList.getTerms();
				// attr with one argument, or with no visible leaf after the first term, returns
				// STRING.
				if (terms.length > 1) {
					CssTerm first = terms[0];
					// The leaf after the first term picks the form: with a comma, the second term
					// is a fallback value, so attr(x, 10px) takes the type of 10px; otherwise it
					// names a type or unit, so attr(x length) gives LENGTH and attr(x px) is
					// resolved by suffix.
					PsiElement next = PsiTreeUtil.nextVisibleLeaf(first);
					CssTerm third = terms[1];
					if (next != null) {
						if (next.getNode().getElementType() == CssElementTypes.CSS_COMMA) {
							//noinspection ConstantConditions
							return third.getTermType();
						} else {
							// Trimmed and lowercased, because the map keys below are all
							// lowercase.
							String typeOfUnit = StringUtil.toLowerCase(third.getText().trim());
							if (typeOfStringMap.containsKey(typeOfUnit)) {
								//noinspection ConstantConditions
								return typeOfStringMap.get(typeOfUnit);
							} else {
								//noinspection ConstantConditions
								return CssTermImpl.getTypeBySuffix(typeOfUnit);
							}
						}
					}
				}
				//noinspection ConstantConditions
				return CssTermTypes.STRING;
			}
		}

		Collection<? extends CssFunctionDescriptor> descriptors = CssDescriptorsUtil.getFunctionDescriptors(naked, this);
		CssFunctionDescriptor functionDescriptor = ContainerUtil.getFirstItem(descriptors);
		if (functionDescriptor != null) {
			//noinspection ConstantConditions
			return functionDescriptor.getType();
		}

		//noinspection ConstantConditions
		return CssTermType.UNKNOWN;
	}

	/**
	 * Keys for the type-or-unit word in attr; any word not listed is passed to
	 * CssTermImpl.getTypeBySuffix instead.
	 */
	private static final Map<String, CssTermType> typeOfStringMap = ContainerUtil.newHashMap(
			Pair.create("%", CssTermTypes.PERCENTAGE),
			Pair.create("string", CssTermTypes.STRING),
			Pair.create("number", CssTermTypes.NUMBER),
			Pair.create("integer", CssTermTypes.INTEGER),
			Pair.create("length", CssTermTypes.LENGTH),
			Pair.create("angle", CssTermTypes.ANGLE),
			Pair.create("time", CssTermTypes.TIME),
			Pair.create("frequency", CssTermTypes.FREQUENCY),
			Pair.create("color", CssTermTypes.COLOR),
			Pair.create("url", CssTermTypes.URI)
	);
}
