/*
 * Flags trailing generic type arguments that merely restate the referenced declaration's default
 * type parameters. Both visitor hooks resolve a reference (an extends/implements list member or a
 * type reference) to a declaration that owns type parameters, then pass the referencing element
 * and that owner to one shared check. The check compares arguments with parameter defaults and
 * registers a problem with a quick fix that removes either the trailing arguments or the whole
 * argument list.
 */
package com.intellij.lang.typescript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptRedundantGenericTypeInspection extends JSInspection {
	@NotNull
	@Override
	protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull final LocalInspectionToolSession session) {
		return new JSElementVisitor() {
			@Override
			public void visitReferenceListMember(JSReferenceListMember member) {
				JSExpression referenceExpression = member.getExpression();
				if(!(referenceExpression instanceof JSReferenceExpression)) {
					return;
				}

				PsiElement resolve = ((JSReferenceExpression) referenceExpression).resolve();
				if(!(resolve instanceof TypeScriptTypeParameterListOwner)) {
					return;
				}

				checkTypesForRedundancy(member, (TypeScriptTypeParameterListOwner) resolve);
			}

			@Override
			public void visitTypeScriptSingleType(TypeScriptSingleType singleType) {
				JSReferenceExpression referenceExpression = singleType.getReferenceExpression();
				if(referenceExpression == null) {
					return;
				}

				PsiElement resolve = referenceExpression.resolve();
				if(!(resolve instanceof TypeScriptTypeParameterListOwner)) {
					return;
				}

				checkTypesForRedundancy(singleType, (TypeScriptTypeParameterListOwner) resolve);
			}

			// Example: parameters <A, B = string, C = number> and arguments <X, string, number>
			// give removed [number, string], remaining [X], and a fix that deletes ", string,
			// number".
			private void checkTypesForRedundancy(@NotNull JSElement jsElement, @NotNull TypeScriptTypeParameterListOwner referenceExpression) {
				TypeScriptTypeParameter[] expectedList = referenceExpression.getTypeParameters();

				// Without an explicit argument list nothing is redundant, so the check ends here.
				TypeScriptTypeArgumentList arguments = PsiTreeUtil.getStubChildOfType(jsElement, TypeScriptTypeArgumentList.class);
				if(arguments == null) {
					return;
				}

				JSTypeDeclaration[] declarationParameters = arguments.getTypeArguments();
				int declarationListLength = declarationParameters.length;

				int expectedListLength = expectedList.length;
				int expectedDefaultTypes = (int) Arrays.stream(expectedList).filter(element -> element.getDefault() != null).count();
				// Supplying more arguments than parameters leaves nothing to compare; the guard
				// also keeps expectedList[i] in bounds in the loop below.
				if(expectedListLength < declarationListLength) {
					return;
				}

				List<PsiElement> removedParams = new ArrayList<>();
				List<PsiElement> remainingParams = new ArrayList<>();

				//walk from the last argument and collect trailing arguments equal to their parameter defaults
				boolean shouldStop = false;
				// Once a non-default argument is seen, shouldStop stays true, so only a contiguous
				// trailing run is removed; removedParams ends up right-to-left, while add(0) keeps
				// remainingParams in source order.
				for(int i = declarationListLength - 1; i >= 0; i--) {
					TypeScriptType expectedDefaultType = expectedList[i].getDefault();
					JSTypeDeclaration declarationParameter = declarationParameters[i];
					if(expectedDefaultType == null || !expectedDefaultType.getJSType().isEquivalentTo(declarationParameter.getJSType(), null) || shouldStop) {
						shouldStop = true;
						remainingParams.add(0, declarationParameters[i]);
					} else {
						removedParams.add(declarationParameter);
					}
				}

				if(removedParams.isEmpty()) {
					return;
				}

				// Because removedParams was filled backwards, its last item is the leftmost
				// removed argument and its first item is the rightmost.
				PsiElement firstItem = ContainerUtil.getLastItem(removedParams);
				PsiElement lastItem = ContainerUtil.getFirstItem(removedParams);
				if(firstItem == null || lastItem == null) {
					return;
				}

				//all elements are redundant
				boolean shouldRemoveArguments = expectedListLength == expectedDefaultTypes && declarationListLength == removedParams.size();
				LocalQuickFix fix = getFix(arguments, shouldRemoveArguments, firstItem, lastItem);


				List<String> expectedListElements = ContainerUtil.map(declarationParameters, element -> element.getText());
				String expectedListText = StringUtil.join(expectedListElements, ", ");

				List<String> fixListElements = ContainerUtil.map(remainingParams, element -> element.getText());
				String fixListText = StringUtil.join(fixListElements, ", ");


				String fixText = shouldRemoveArguments
						? JavaScriptBundle.message("javascript.validation.message.redundant.type.remove", expectedListText)
						: JavaScriptBundle.message("javascript.validation.message.redundant.type", expectedListText, fixListText);

				// For whole removal the highlight spans the entire argument list; otherwise it
				// runs from the first removed argument up to, but not including, the last
				// character of the list.
				TextRange range = new TextRange(shouldRemoveArguments ? 0 : firstItem.getStartOffsetInParent(), arguments.getTextLength() - (shouldRemoveArguments ? 0 : 1));

				holder.registerProblem(arguments, fixText, ProblemHighlightType.LIKE_UNUSED_SYMBOL, range, fix);
			}

			// When the whole list goes, the factory's generic-argument fix is returned, which the
			// contract marks as non-null.
			@Contract("!null, true, _, _ -> !null")
			@Nullable
			private LocalQuickFix getFix(@Nullable TypeScriptTypeArgumentList arguments, boolean shouldRemoveArguments, @NotNull PsiElement firstItem, @NotNull PsiElement lastItem) {
				if(shouldRemoveArguments && arguments != null) {
					return JSFixFactory.getInstance().removeGenericArgumentFix(arguments);
				}

				// The nearest preceding non-whitespace, non-comment sibling, normally the
				// separating comma, starts the deleted range, so no dangling separator remains;
				// without one no fix is offered.
				PsiElement comma = PsiTreeUtil.skipWhitespacesAndCommentsBackward(firstItem);
				if(comma == null) {
					return null;
				}

				String key = "javascript.validation.message.duplicate.declaration.fix.remove";
				return JSFixFactory.getInstance().removeASTNodeFix(key, false, comma, lastItem);
			}
		};
	}
}
