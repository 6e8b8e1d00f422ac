/*
 * Represents the target type part of an inter-type declaration, such as the class before the dot
 * in an introduced member. It finds the Java reference inside its type element, resolves it to a
 * class and caches that class per instance. During resolution it acts as a scope for class names,
 * offering the target's type parameters, then the enclosing aspect's declarations, then the
 * file's, and then stops the upward walk.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeReferenceImpl extends ASTWrapperPsiElement implements PsiInterTypeReference {

	/**
	 * Created lazily by getRefCache and reused for the life of this element.
	 */
	private CachedValue<PsiClass> myRefCache = null;

	public PsiInterTypeReferenceImpl(final @NotNull ASTNode node) {
		super(node);
	}

	/**
	 * For an array type such as Foo[] the innermost component reference is the one to Foo; if the
	 * type element has none, a direct reference child is required.
	 */
	@NotNull
	public PsiJavaCodeReferenceElement getReferenceElement() {
		final PsiTypeElement type = PsiTreeUtil.getRequiredChildOfType(this, PsiTypeElement.class);
		PsiJavaCodeReferenceElement refElt = type.getInnermostComponentReferenceElement();
		if (refElt == null) refElt = PsiTreeUtil.getRequiredChildOfType(type, PsiJavaCodeReferenceElement.class);
		return refElt;
	}

	/**
	 * Null when the reference does not resolve to a class.
	 */
	@Nullable
	public PsiClass getReferencedClass() {
		return getRefCache().getValue();
	}

	/**
	 * Synchronized so concurrent first calls create only one cached value. A resolved class is
	 * itself the cache dependency; a null result depends on the global modification count, so any
	 * PSI change clears it.
	 */
	private synchronized CachedValue<PsiClass> getRefCache() {
		if (myRefCache == null) {
			myRefCache = CachedValuesManager.getManager(getProject()).createCachedValue(
				() -> {
					final PsiClass value = ReadAction.compute(() -> (PsiClass)getReferenceElement().resolve());
					return CachedValueProvider.Result.<PsiClass>create(value, value != null ? value : PsiModificationTracker.MODIFICATION_COUNT);
				});
		}
		return myRefCache;
	}

	/**
	 * Gives the short name text of the reference, with no qualifier, and does no resolving.
	 */
	@NotNull
	public String getReferencedClassName() {
		final PsiJavaCodeReferenceElement ref = getReferenceElement();
		final PsiElement name = ref.getReferenceNameElement();
		assert name != null : ref;
		return name.getText();
	}

	/**
	 * Only class lookups are handled here; when the processor does not ask for classes, true is
	 * returned so the walk moves on past this element.
	 */
	@Override
	public boolean processDeclarations(final @NotNull PsiScopeProcessor processor,
									   final @NotNull ResolveState state,
									   final PsiElement lastParent,
									   final @NotNull PsiElement place) {
		final ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
		if (classHint != null && classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {

			// process type parameters if target type is known yet
			final NameHint nameHint = processor.getHint(NameHint.KEY);
			if (nameHint != null) {
				final String name = nameHint.getName(state);
				// result.first is the type parameter's index and result.second its type element.
				// It counts only when that element is the direct parent of the place being
				// resolved.
				final Pair<Integer, PsiTypeElement> result = InterTypeResolveUtil.findTypeReferenceByName(this, name);
				if (result != null && result.second.equals(place.getParent())) {
					final PsiClass target = getReferencedClass();
					if (target != null && !InterTypeResolveUtil.resolveToClassTypeParameter(target, result.first, processor, state, name)) {
						return false;
					}
				}
			}

			// process added inner classes
			final PsiAspect aspect = getAspect();
			if (aspect != null) {
				// The aspect's declarations can satisfy the name, and a false return ends the
				// lookup at once.
				if (!aspect.processDeclarations(processor, state, lastParent, place)) return false;
			}

			// process globals, not intercepting other aspect's target
			getContainingFile().processDeclarations(processor, state, lastParent, place);

			// The file pass's result is ignored and false is returned anyway, so for class lookups
			// no scope above this element is searched.
			return false;
		}
		return true;
	}

	/**
	 * The grandparent is the declaration's container; null when that container is not an aspect.
	 */
	@Nullable
	private PsiAspect getAspect() {
		final PsiElement declaration = getParent();
		if (declaration != null) {
			final PsiElement aspect = declaration.getParent();
			if (aspect instanceof PsiAspect) return (PsiAspect)aspect;
		}
		return null;
	}

	@Override
	public void accept(final @NotNull PsiElementVisitor visitor) {
		if (visitor instanceof AjElementVisitor) {
			((AjElementVisitor)visitor).visitInterTypeReference(this);
		}
		else {
			super.accept(visitor);
		}
	}

	/**
	 * The trimmed source text is added so debug dumps show which target type this is.
	 */
	@Override
	public String toString() {
		return "PsiInterTypeReference:" + getText().trim();
	}
}
