/*
 * Implements the syntax-tree class element for an AspectJ aspect on top of the Java class
 * implementation, and it can be built from a parsed node or from a stub. It reports itself as a
 * plain class, counts nested aspects among its inner classes and detects the privileged keyword in
 * its modifiers. During resolution a non-abstract aspect first offers two artificial static
 * methods, hasAspect and aspectOf, and then the usual class members. Each artificial method is
 * created through InterTypeResolveUtil and cached on the element.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.presentation.AjPresentationUtil;
import com.intellij.lang.aspectj.psi.stub.PsiAspectStub;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PsiClassImpl;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.JavaScopeProcessorEvent;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAspectImpl extends PsiClassImpl implements PsiAspect {

    /**
     * Nested classes and nested aspects both count as own inner classes.
     */
    private static final TokenSet INNER_CLASSES_SET = TokenSet.create(JavaElementType.CLASS, AspectJElementType.ASPECT);
    private static final String HAS_ASPECT = "hasAspect";
    private static final String ASPECT_OF = "aspectOf";

    public PsiAspectImpl(@NotNull ASTNode astNode) {
        super(astNode);
    }

    public PsiAspectImpl(final PsiAspectStub stub) {
        super(stub, AspectJElementType.ASPECT);
    }

    @NotNull
    public List<PsiClass> getOwnInnerClasses() {
        // Children are read from the stub when one is present, so listing inner classes does not
        // force a parse.
        return Arrays.asList(getStubOrPsiChildren(INNER_CLASSES_SET, PsiClass.ARRAY_FACTORY));
    }

    public boolean isInterface() {
        return false;
    }

    public boolean isAnnotationType() {
        return false;
    }

    public boolean isEnum() {
        return false;
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof AjElementVisitor) {
            ((AjElementVisitor)visitor).visitAspect(this);
        }
        else {
            super.accept(visitor);
        }
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
        // The processor is told that this aspect is the current file context before any candidate
        // is offered.
        processor.handleEvent(JavaScopeProcessorEvent.SET_CURRENT_FILE_CONTEXT, this);

        ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
        if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.METHOD)) {
            PsiModifierList modList = getModifierList();

            // An aspect that is abstract, or has no modifier list, gets neither artificial method;
            // when a name hint is present, each method is offered only for its own name.
            if (modList != null && !modList.hasModifierProperty(PsiModifier.ABSTRACT)) {
                NameHint nameHint = processor.getHint(NameHint.KEY);
                if (nameHint == null || HAS_ASPECT.equals(nameHint.getName(state))) {
                    PsiMethod candidate = getHasAspectMethod();
                    // A false return from execute means the processor is finished, and resolution
                    // stops without reaching the class members.
                    if (candidate != null &&  !processor.execute(candidate, state)) {
                        return false;
                    }
                }

                if (nameHint == null || ASPECT_OF.equals(nameHint.getName(state))) {
                    PsiMethod candidate = getAspectOfMethod();
                    if (candidate != null && !processor.execute(candidate, state)) {
                        return false;
                    }
                }
            }
        }

        // Declared and inherited class members are processed only after the artificial methods.
        if (!super.processDeclarations(processor, state, lastParent, place)) return false;

        return true;
    }

    @Nullable
    private PsiMethod getHasAspectMethod() {
        // The cache depends on this element, so any change to the aspect rebuilds the method.
        return CachedValuesManager.getCachedValue(this, () -> {

            PsiMethod method = InterTypeResolveUtil.createArtificialMethod("public static boolean hasAspect() {}", this);

            return CachedValueProvider.Result.create(method, this);
        });
    }

    @Nullable
    private synchronized PsiMethod getAspectOfMethod() {

        // The return type is the aspect's own name, so an aspect Tracer gets "public static Tracer
        // aspectOf() {}", cached against the name identifier. Without an identifier the cached
        // value is null, which processDeclarations skips.
        return CachedValuesManager.getCachedValue(this, () -> {
            PsiIdentifier identifier = getNameIdentifier();
            if (identifier != null) {
                String text = "public static " + identifier.getText() + " " + ASPECT_OF + "() {}";

                PsiMethod method = InterTypeResolveUtil.createArtificialMethod(text, this);

                return CachedValueProvider.Result.create(method, identifier);
            }
            return CachedValueProvider.Result.create(null, this);
        });
    }

    @NotNull
    public List<PsiInterTypeDeclaration> getInterTypeDeclarations() {
        // Only direct children are returned, so declarations nested deeper are not listed.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiInterTypeDeclaration.class);
    }

    public boolean isPrivileged() {
        PsiModifierList modList = getModifierList();
        if (modList == null) {
            return false;
        }

        ASTNode node = modList.getNode();
        // The keyword is looked for only among the direct children of the modifier list node, and
        // an aspect without a modifier list is never privileged.
        return node != null && node.findChildByType(AspectJTokenType.PRIVILEGED_KEYWORD) != null;
    }

    @Override
    public Icon getIcon(int flags) {
        return AjPresentationUtil.getAspectIcon(this, flags);
    }

    public String toString() {
        return "PsiAspect:" + getName();
    }
}
