/*
 * Declares the shared element-type constants for the AspectJ syntax tree. There is a file type and
 * stub-backed types for aspects and for inter-type fields, methods and classes. Plain types cover
 * pointcuts, advice, inter-type references, inter-type annotations and unsupported constructs.
 * Each plain type is an anonymous IAspectJElementType whose createPsi builds the matching PSI
 * class, and AjParserDefinition.createElement reaches it through that method. The pointcut
 * expression type works differently: it is lazily parseable in the AOP pointcut-expression
 * language and builds its own AST node from text.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.aop.psi.AopPointcutExpressionFileType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.impl.AjAdviceImpl;
import com.intellij.lang.aspectj.psi.impl.AjPointcutExpressionImpl;
import com.intellij.lang.aspectj.psi.impl.AjPointcutImpl;
import com.intellij.lang.aspectj.psi.impl.AjUnsupportedElement;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeCtorAnnotationImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeFieldAnnotationImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeMethodAnnotationImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeReferenceImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeTypeAnnotationImpl;
import com.intellij.lang.aspectj.psi.stub.AjAspectElementType;
import com.intellij.lang.aspectj.psi.stub.AjClassElementType;
import com.intellij.lang.aspectj.psi.stub.AjFieldElementType;
import com.intellij.lang.aspectj.psi.stub.AjFileElementType;
import com.intellij.lang.aspectj.psi.stub.AjMethodElementType;
import com.intellij.lang.aspectj.psi.stub.PsiAspectStub;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeClassStub;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeFieldStub;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeMethodStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

public interface AspectJElementType {

	/**
	 * Root type for AspectJ files, returned by AjParserDefinition.getFileNodeType.
	 */
	IFileElementType FILE = new AjFileElementType("AJ:FILE");

	/**
	 * The four stub-backed types are typed by their stub and PSI interfaces, so the stubs built
	 * for aspects and inter-type members stay paired with the PSI they describe.
	 */
	IStubElementType<PsiAspectStub, PsiAspect> ASPECT = new AjAspectElementType();

	IStubElementType<PsiInterTypeFieldStub, PsiInterTypeField> INTER_TYPE_FIELD = new AjFieldElementType();

	IStubElementType<PsiInterTypeMethodStub, PsiInterTypeMethod> INTER_TYPE_METHOD = new AjMethodElementType();

	IStubElementType<PsiInterTypeClassStub, PsiInterTypeClass> INTER_TYPE_CLASS = new AjClassElementType();

	/**
	 * Each anonymous subclass keeps the node-to-PSI mapping next to its constant, so the parser
	 * definition needs no table of its own.
	 */
	IElementType POINTCUT = new IAspectJElementType("AJ_POINTCUT") {
		public PsiElement createPsi(ASTNode node) {
			return new AjPointcutImpl(node);
		}
	};

	IElementType ADVICE = new IAspectJElementType("AJ_ADVICE") {
		public PsiElement createPsi(ASTNode node) {
			return new AjAdviceImpl(node);
		}
	};

	IElementType INTER_TYPE_REFERENCE = new IAspectJElementType("INTER_TYPE_REF") {
		public PsiElement createPsi(ASTNode n) {
			return new PsiInterTypeReferenceImpl(n);
		}
	};

	/**
	 * Unlike the other constants, this one builds its AST node directly from the collapsed text.
	 * Its contents are parsed only when first needed, in the language taken from
	 * AopPointcutExpressionFileType.
	 */
	IElementType AJ_POINTCUT_EXPRESSION = new ILazyParseableElementType("POINTCUT_EXPRESSION", AopPointcutExpressionFileType.INSTANCE.getLanguage()) {
		public ASTNode createNode(CharSequence text) {
			return new AjPointcutExpressionImpl(text);
		}
	};

	/**
	 * The four inter-type annotation types differ only in the PSI class they build: one each for
	 * type, method, constructor and field.
	 */
	IElementType INTER_TYPE_TYPE_ANNOTATION = new IAspectJElementType("INTER_TYPE_TYPE_ANNOTATION") {
		public PsiElement createPsi(ASTNode node) {
			return new PsiInterTypeTypeAnnotationImpl(node);
		}
	};

	IElementType INTER_TYPE_METHOD_ANNOTATION = new IAspectJElementType("INTER_TYPE_METHOD_ANNOTATION") {
		public PsiElement createPsi(ASTNode node) {
			return new PsiInterTypeMethodAnnotationImpl(node);
		}
	};

	IElementType INTER_TYPE_CTOR_ANNOTATION = new IAspectJElementType("INTER_TYPE_CTOR_ANNOTATION") {
		public PsiElement createPsi(ASTNode node) {
			return new PsiInterTypeCtorAnnotationImpl(node);
		}
	};

	IElementType INTER_TYPE_FIELD_ANNOTATION = new IAspectJElementType("INTER_TYPE_FIELD_ANNOTATION") {
		public PsiElement createPsi(ASTNode node) {
			return new PsiInterTypeFieldAnnotationImpl(node);
		}
	};

	/**
	 * Nodes of this kind still get a PSI element, AjUnsupportedElement, rather than falling
	 * through to the exception in AjParserDefinition.createElement.
	 */
	IElementType UNSUPPORTED = new IAspectJElementType("UNSUPPORTED") {
		public PsiElement createPsi(ASTNode node) {
			return new AjUnsupportedElement(node);
		}
	};
}
