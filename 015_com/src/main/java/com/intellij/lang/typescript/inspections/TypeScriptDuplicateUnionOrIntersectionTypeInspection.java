package com.intellij.lang.typescript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptParenthesizedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import gnu.trove.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspection to detect and quick-fix TypeScript code that contains a duplicate type in union or intersection types
 */
public class TypeScriptDuplicateUnionOrIntersectionTypeInspection extends JSInspection {
	@NotNull
	@Override
	protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
		return new JSElementVisitor() {
			@Override
			public void visitTypeScriptUnionOrIntersectionType(TypeScriptUnionOrIntersectionType unionOrIntersectionType) {
				List<TypeScriptType> types = getUnionOrIntersectionTypes(unionOrIntersectionType);
				// A single item cannot duplicate anything; this also covers an empty list after
				// null inner types are dropped.
				if(types.size() <= 1) {
					return;
				}

				//save visited types with their indexes in <types> list during iterating,
				//both the first and every further declaration of an equal type are reported
				TObjectIntHashMap<JSResolvedTypeId> map = new TObjectIntHashMap<>();

				// A set, so an item matching several others is reported once. For A | B | A | A,
				// the first A is added on both later hits but reported once.
				Set<TypeScriptType> reportedItems = new HashSet<>();

				for(int i = 0; i < types.size(); i++) {
					TypeScriptType type = types.get(i);

					//skip nested union or intersection types
					if(type instanceof TypeScriptUnionOrIntersectionType) {
						// Nested union or intersection items are not compared against their
						// siblings here.
						continue;
					}

					// Items are compared by resolved type, not by source text.
					JSResolvedTypeId resolvedTypeId = type.getJSType().getResolvedTypeId();
					// Only the first index of each type is stored, so every later duplicate is
					// paired with the first occurrence. For A | B | A, A maps to 0, and i = 2
					// reports items 0 and 2.
					if(map.contains(resolvedTypeId)) {
						int index = map.get(resolvedTypeId);

						reportedItems.add(types.get(index));
						reportedItems.add(type);
					} else {
						map.put(resolvedTypeId, i);
					}
				}

				reportedItems.forEach(reportedType -> {
					String key = "javascript.validation.message.duplicate.declaration.fix.remove";

					LocalQuickFixAndIntentionActionOnPsiElement fix;
					// The size counts items after parentheses are unwrapped. With two items, both
					// are duplicates of each other, so either one can replace the whole type.
					if(types.size() == 2) {
						//if just 2 items in union then it is safe to simply replace whole union by 1 item
						fix = new ReplaceUnionOrIntersectionTypeWithType(reportedType, unionOrIntersectionType);
					} else {
						// This may be null when the item has no non-whitespace sibling; the
						// problem is then registered with that value as its fix.
						fix = removeASTNodeBetweenElementAndNearestTokenType(reportedType, key);
					}
					holder.registerProblem(reportedType, JavaScriptBundle.message("javascript.validation.message.duplicate.declaration"), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fix);
				});
			}
		};
	}

	/**
	 * Returns union or intersection type expression items without parentheses
	 */
	@NotNull
	private static List<TypeScriptType> getUnionOrIntersectionTypes(@NotNull TypeScriptUnionOrIntersectionType type) {
		List<TypeScriptType> result = new ArrayList<>();

		for(TypeScriptType typeScriptType : type.getTypes()) {
			if(typeScriptType instanceof TypeScriptParenthesizedType) {
				// Parentheses are unwrapped so that (A) and A compare equal and the inner type is
				// what gets reported.
				typeScriptType = ((TypeScriptParenthesizedType) typeScriptType).getInnerType();
			}
			if(typeScriptType != null) {
				result.add(typeScriptType);
			}
		}

		return result;
	}

	/**
	 * Returns local quick-fix that removes PSI elements region from {@param element} till the previous or next non-whitespace sibling
	 *
	 * @param element - PSI element that starts region
	 * @param key     - text of fix
	 */
	@Nullable
	private static LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeBetweenElementAndNearestTokenType(@NotNull PsiElement element, @NotNull String key) {
		Pair<PsiElement, PsiElement> pair = findRangeToNearestSiblingElement(element);
		if(pair == null) {
			return null;
		}
		return JSFixFactory.getInstance().removeASTNodeFix(key, false, pair.first, pair.second);
	}

	/**
	 * Return element's siblings range from {@param element} to nearest sibling, skipping whitespaces and comments
	 * If there is a previous sibling then return that sibling and the element
	 * Otherwise, if there is a next sibling, then return the element and the next one
	 */
	@Nullable
	private static Pair<PsiElement, PsiElement> findRangeToNearestSiblingElement(@NotNull PsiElement element) {
		// The previous sibling is preferred, so a later item is removed with the operator before
		// it. For A | B | A, the last A is removed as "| A". Only the first item falls back to its
		// next sibling, removing "A |".
		PsiElement possibleTokenType = PsiTreeUtil.skipWhitespacesAndCommentsBackward(element);
		if(possibleTokenType == null) {
			possibleTokenType = PsiTreeUtil.skipWhitespacesAndCommentsForward(element);

			if(possibleTokenType == null) {
				return null;
			}

			return Pair.create(element, possibleTokenType);
		}

		return Pair.create(possibleTokenType, element);
	}

	/**
	 * Local quick-fix that replaces union or intersection type declaration by single type
	 */
	private static class ReplaceUnionOrIntersectionTypeWithType extends LocalQuickFixAndIntentionActionOnPsiElement {
		protected ReplaceUnionOrIntersectionTypeWithType(@NotNull TypeScriptType typeScriptType, @NotNull TypeScriptUnionOrIntersectionType unionOrIntersectionType) {
			// The start element is the type that is kept and the end element is the whole union or
			// intersection it replaces.
			super(typeScriptType, unionOrIntersectionType);
		}

		@Override
		public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
			// A copy is inserted because the start element lives inside the end element being
			// replaced.
			endElement.replace(startElement.copy());
		}

		@NotNull
		@Override
		public String getText() {
			return JavaScriptBundle.message("javascript.validation.message.duplicate.declaration.fix.remove");
		}

		@Nls(capitalization = Nls.Capitalization.Sentence)
		@NotNull
		@Override
		public String getFamilyName() {
			return getText();
		}
	}
}
