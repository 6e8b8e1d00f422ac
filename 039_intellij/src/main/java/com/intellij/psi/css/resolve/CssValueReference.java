/*
 * Resolves a CSS value name to the @value declaration or imported alias it names, and offers those
 * names for completion. Both resolve, through the cached RESOLVER, and getVariants go through
 * processValueRules, which visits the @value rules of the enclosing ruleset list from last to
 * first. Resolution stops at the first name match, so a later rule wins over an earlier one with
 * the same name.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssValueDeclaration;
import com.intellij.psi.css.CssValueImportedAlias;
import com.intellij.psi.css.CssValueRule;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssValueReference extends PsiReferenceBase<PsiElement> implements CssReference {
	public CssValueReference(@NotNull PsiElement element) {
		super(element);
	}

	@Override
	public boolean isReferenceTo(@NotNull PsiElement element) {
		// Only elements in this reference's own file can match, in line with the file-local search
		// that resolution does.
		return element.getContainingFile() == myElement.getContainingFile() && super.isReferenceTo(element);
	}

	@Override
	public @NotNull String getUnresolvedMessagePattern() {
		return CssBundle.message("message.pattern.value.0.not.found", getCanonicalText());
	}

	@Override
	public @Nullable PsiElement resolve() {
		// The RESOLVER result is cached per reference by ResolveCache and reused until the cache
		// is dropped.
		return ResolveCache.getInstance(myElement.getProject()).resolveWithCaching(this, RESOLVER, false, false);
	}

	@Override
	public Object @NotNull [] getVariants() {
		SmartList<LookupElement> result = new SmartList<>();
		processValueRules(myElement, e -> {
			String name = e.getName();
			if (name != null) {
				LookupElementBuilder builder = LookupElementBuilder.create(e)
						.withIcon(CssValueRule.ICON)
						.withTypeText("@value");

				if (e instanceof CssValueDeclaration valueDeclaration) {
					builder = builder.withTailText(" " + valueDeclaration.getValueValueText(), true);
				}
				else if (e instanceof CssValueImportedAlias) {
					ItemPresentation presentation = e.getPresentation();
					if (presentation != null && presentation.getLocationString() != null) {
						String tailText;
						// Example: an alias whose presentable text is "blue" from "colors.css"
						// shows " blue from colors.css"; if that text equals its own name, only "
						// from colors.css" is shown.
						if (name.equals(presentation.getPresentableText())) {
							tailText = " from " + presentation.getLocationString();
						}
						else {
							tailText = " " + presentation.getPresentableText() + " from " + presentation.getLocationString();
						}
						builder = builder.withTailText(tailText, true);
					}
				}

				result.add(builder);
			}
			// Returning true keeps the walk going, so every named element is offered, duplicates
			// included.
			return true;
		});

		return result.toArray();
	}

	private static final ResolveCache.AbstractResolver<CssValueReference, CssNamedElement> RESOLVER = (reference, incompleteCode) -> {
		String text = reference.getValue();
		// An empty value never matches, so no rules are walked.
		if (text.isEmpty()) {
			return null;
		}
		Ref<CssNamedElement> result = Ref.create();
		processValueRules(reference.getElement(), e -> {
			if (text.equals(e.getName())) {
				result.set(e);
				// Returning false ends the walk; since rules are visited last first, the latest
				// matching declaration is kept.
				return false;
			}
			return true;
		});
		return result.get();
	};

	private static void processValueRules(@NotNull PsiElement element, @NotNull Processor<? super CssNamedElement> processor) {
		CssRulesetList rulesetList = PsiTreeUtil.getParentOfType(element, CssRulesetList.class);
		// Without an enclosing ruleset list the processor is never called, so resolve gives null
		// and getVariants is empty.
		if (rulesetList == null) {
			return;
		}
		// walk backwards from the last child so later @value rules are processed first
		for (PsiElement next = rulesetList.getLastChild(); next != null; next = next.getPrevSibling()) {
			if (next instanceof CssValueRule valueRule) {
				// A false result from the processor ends the whole walk, not just this rule.
				if (!valueRule.processValueDeclaringElements(processor)) {
					return;
				}
			}
		}
	}
}
