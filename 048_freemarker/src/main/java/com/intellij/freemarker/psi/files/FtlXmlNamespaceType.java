/*
 * Presents the root elements of an XML namespace descriptor as callable FreeMarker macros. The
 * constructor only sets up a lazy list, and the macros are built on its first use, one per root
 * element descriptor. processDeclarations hands those macros to a scope processor. Each macro
 * lazily builds its parameters from the element's attribute descriptors, and its type joins that
 * callable type with the type inherited from the base variable.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCallableVariable;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlXmlNamespaceType extends FtlNamespaceType {
	/**
	 * Computed on the first getValue call and reused after that.
	 */
	private final NotNullLazyValue<List<FtlCustomVariable>> myMacros;

	public FtlXmlNamespaceType(final XmlNSDescriptor descriptor) {
		myMacros = new NotNullLazyValue<List<FtlCustomVariable>>() {
			@NotNull
			@Override
			protected List<FtlCustomVariable> compute() {
				List<FtlCustomVariable> macros = new ArrayList<FtlCustomVariable>();
				for (XmlElementDescriptor elementDescriptor : descriptor.getRootElementsDescriptors(null)) {
					macros.add(new FtlCustomTagMacro(elementDescriptor));
				}
				return macros;
			}
		};
	}

	@Override
	public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
		for (FtlCustomVariable macro : myMacros.getValue()) {
			// Stops at the first macro the processor rejects and returns false, so later macros
			// are not offered. Returns true only when every macro was accepted.
			if (!processor.execute(macro, state)) {
				return false;
			}
		}
		return true;
	}

	private static class FtlCustomTagMacro extends FtlCustomVariable implements FtlCallableVariable {
		private final XmlElementDescriptor myElementDescriptor;
		private final FtlCallableType myType;

		FtlCustomTagMacro(final XmlElementDescriptor elementDescriptor) {
			// The macro takes the element's name and uses its declaration as its PSI element.
			super(elementDescriptor.getName(), elementDescriptor.getDeclaration());
			myElementDescriptor = elementDescriptor;

			final NotNullLazyValue<FtlParameter[]> params = new NotNullLazyValue<FtlParameter[]>() {
				@NotNull
				@Override
				protected FtlParameter[] compute() {
					List<FtlParameter> allParams = new ArrayList<FtlParameter>();
					for (XmlAttributeDescriptor descriptor : elementDescriptor.getAttributesDescriptors(null)) {
						// Attributes without a declaration element are left out of the parameter
						// list.
						if (descriptor.getDeclaration() != null) {
							allParams.add(new FtlCustomAttributeParameter(descriptor));
						}
					}
					return allParams.toArray(FtlParameter.EMPTY_ARRAY);
				}
			};
			myType = new FtlCallableType(true) {
				@Override
				public FtlParameter[] getParameters() {
					// The attribute descriptors are read on the first call to getParameters, not
					// when the macro is created.
					return params.getValue();
				}
			};
		}

		@NotNull
		@Override
		public PsiElement getNavigationElement() {
			return myElementDescriptor.getDeclaration();
		}

		@Override
		public FtlType getType() {
			// A new composite is built on each call, joining the callable signature with the base
			// variable type.
			return new FtlCompositeType(myType, super.getType());
		}
	}
}
