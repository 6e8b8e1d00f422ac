/*
 * Models a template string literal, optionally prefixed with r and wrapped in single or double
 * quotes, and exposes its unquoted value, constant value, string type and references. References
 * are computed on first request and cached against this element: a literal containing
 * interpolations gets none, the key operand of an index expression becomes a name lookup on the
 * indexed value, a file-reference directive gets file references, and text without spaces gets
 * enum and property references. Edits splice new text into the value range and replace this node
 * with a freshly parsed one.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.tree.injected.StringLiteralEscaper;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class FtlStringLiteral extends FtlLiteralExpression implements PsiLanguageInjectionHost {

	public FtlStringLiteral(ASTNode node) {
		super(node);
	}

	@Override
	public Object getConstantValue() {
		final String value = getValueText();
		// Raw literals treat $ and # as plain characters, so their unquoted text is always the
		// constant.
		if (isRaw())
			return value;

		// non-raw values with interpolation markers are not constant
		return (!value.contains("$") && !value.contains("#")) ? value : null;
	}

	private boolean isRaw() {
		return getText().startsWith("r");
	}

	@NotNull
	public String getValueText() {
		String text = getText();

		// Only one leading r is removed, then at most one quote at each end; for example r'ab'
		// becomes ab.
		text = StringUtil.trimStart(text, "r");

		if (text.startsWith("\"") || text.startsWith("'")) {
			text = text.substring(1);
		}

		if (text.endsWith("\"") || text.endsWith("'")) {
			text = text.substring(0, text.length() - 1);
		}

		return text;
	}

	public int getValueStartOffset() {
		// Assumes an opening quote follows; r"ab" gives 2 and "ab" gives 1.
		return getText().startsWith("r") ? 2 : 1;
	}

	@Override
	@NotNull
	public PsiReference[] getReferences() {
		//noinspection ConstantConditions
		return CachedValuesManager.getCachedValue(this, new CachedValueProvider<PsiReference[]>() {
			@Override
			public Result<PsiReference[]> compute() {
				return Result.create(calcReferences(), FtlStringLiteral.this);
			}
		});
	}

	private PsiReference[] calcReferences() {
		for (PsiElement e : getChildren()) {
			// Interpolated text is not fixed, so no reference can name it.
			if (e instanceof FtlInterpolation) {
				return PsiReference.EMPTY_ARRAY;
			}
		}

		PsiElement parent = getParent();
		final String valueText = getValueText();

		if (parent instanceof FtlIndexExpression) {

			final FtlIndexExpression expression = (FtlIndexExpression) parent;

			// Only the key operand, as in x['name'], becomes a reference; renaming rewrites just
			// the value range.
			if (this == expression.getExpression(1)) {
				return new PsiReference[]{
						new FtlQualifiedReference(expression) {
							@Override
							public String getReferenceName() {
								return valueText;
							}

							@NotNull
							@Override
							public FtlExpression getElement() {
								return FtlStringLiteral.this;
							}

							@Override
							public FtlReferenceQualifier getReferenceQualifier() {
								return expression.getReferenceQualifier();
							}

							@NotNull
							@Override
							public TextRange getRangeInElement() {
								return FtlStringLiteral.this.getValueRange();
							}

							@Override
							public PsiElement doHandleElementRename(String s) throws IncorrectOperationException {
								return FtlStringLiteral.this.setStringValue(getRangeInElement(), s);
							}
						}
				};
			}

		}

		// An empty value skips file references and, having no space, falls through to the enum and
		// property references below.
		if (parent instanceof FtlFileReferenceDirective && StringUtil.isNotEmpty(getValueText())) {
			return FtlFileReferenceDirective.createFileReferences(this);
		}

		if (!valueText.contains(" ")) {
			// Both references cover the value range, so the quotes and r prefix are outside them.
			return new PsiReference[]{
					new FtlEnumReference(this),
					new PropertyReference(valueText, this, null, false) {
						@NotNull
						@Override
						public TextRange getRangeInElement() {
							return FtlStringLiteral.this.getValueRange();
						}
					}
			};
		}

		return PsiReference.EMPTY_ARRAY;
	}

	@Override
	public FtlType getType() {
		return FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope()));
	}

	public TextRange getValueRange() {
		int startOffset = 0;
		final String text = getText();

		// For r"ab" this gives 2..4; for an unterminated "ab it gives 1..3. The endOffset >
		// startOffset check stops a lone quote from being trimmed as both opening and closing.
		if (text.length() > 0 && text.charAt(0) == 'r') {
			startOffset++;
		}

		if (text.length() > startOffset && isQuote(text.charAt(startOffset))) {
			startOffset++;
		}

		int endOffset = text.length();

		if (text.length() > 0 && endOffset > startOffset && isQuote(text.charAt(endOffset - 1))) {
			endOffset--;
		}

		return new TextRange(startOffset, endOffset);
	}

	public boolean isValidHost() {
		return true;
	}


	@Override
	public FtlStringLiteral updateText(@NotNull String text) {
		// Injected or edited text replaces only the part between the quotes.
		return setStringValue(getValueRange(), text);
	}

	@NotNull
	public LiteralTextEscaper<FtlStringLiteral> createLiteralTextEscaper() {
		return new StringLiteralEscaper(this);
	}

	private static boolean isQuote(char chr) {
		return chr == '"' || chr == '\'';
	}

	public FtlStringLiteral setStringValue(TextRange range, String s) {
		final String oldText = getText();
		// The new text keeps the original prefix and quotes around s.
		final String newText = oldText.substring(0, range.getStartOffset()) + s + oldText.substring(range.getEndOffset());
		final PsiElement element = FtlPsiUtil.parseFtlExpression(newText, getProject());

		final PsiElement parent = getParent();
		final ASTNode newNode = element.getNode();

		// After the replacement this element is detached, so callers must continue with the
		// returned literal; the cast assumes the reparsed text is still a string literal.
		parent.getNode().replaceChild(getNode(), newNode);
		return (FtlStringLiteral) newNode.getPsi();
	}

}
