/*
 * Models one media feature inside a media query. Its name is the first identifier or function
 * token, and its value is the first term-list child. Descriptors are looked up by name through
 * CssDescriptorsUtil. The trimmed and untrimmed value ranges both come from
 * CssPsiUtil.getValueTextRange, so they are always equal.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssMediaFeature;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssMediaFeatureImpl extends CssElementImpl implements CssMediaFeature {

	public CssMediaFeatureImpl() {
		super(CssElementTypes.CSS_MEDIA_FEATURE);
	}

	@NotNull
	@Override
	public Collection<? extends CssMediaFeatureDescriptor> getDescriptors() {
		//noinspection ConstantConditions
		return getDescriptors(this);
	}

	@NotNull
	@Override
	public Collection<? extends CssMediaFeatureDescriptor> getDescriptors(@NotNull PsiElement context) {
		//noinspection ConstantConditions
		return CssDescriptorsUtil.getMediaFeatureDescriptors(getName(), context);
	}

	@NotNull
	@Override
	public TextRange getTrimmedValueTextRange() {
		TextRange range = CssPsiUtil.getValueTextRange(this);
		//noinspection ConstantConditions
		return range;
	}

	@NotNull
	@Override
	public TextRange getValueTextRange() {
		TextRange range = CssPsiUtil.getValueTextRange(this);
		//noinspection ConstantConditions
		return range;
	}

	@NotNull
	@Override
	public String getName() {
		PsiElement element = getNameIdentifier();
		// Empty string when no identifier or function token exists, which then drives the
		// descriptor lookup.
		return element != null ? element.getText() : "";
	}

	@Override
	public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
		// Renaming leaves the text untouched and returns this same element.
		return this;
	}

	@Nullable
	@Override
	public PsiElement getNameIdentifier() {
		return findFirstIdentifierOrFunctionToken();
	}

	@Nullable
	@Override
	public CssTermList getValue() {
		return getChildOfType(CssTermList.class);
	}

	@Override
	public void accept(@NotNull final PsiElementVisitor visitor) {
		if (visitor instanceof CssElementVisitor) {
			((CssElementVisitor) visitor).visitMediaFeature(this);
		} else {
			visitor.visitElement(this);
		}
	}
}
