/*
 * Models a FreeMarker list directive, including the items form, for resolution and typing. It
 * reads one or two header identifiers as loop variables, builds them once per change of the
 * directive, and types them lazily from the listed expression. A single variable gets the element
 * type of a collection, array or Iterable, and a pair gets the key and value types of a hash.
 * processDeclarations shows these variables and their dependents only to places inside the
 * directive, and getReferences lets each header name resolve to its variable.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlListDirective extends FtlDirective {

    public FtlListDirective(ASTNode node) {
        super(node);
    }

    @Nullable
    private FtlType getComponentType() {
        FtlExpression expression = getListExpression();
        // An items directive has no expression of its own; when it sits directly under a list
        // directive it borrows that parent's expression, so in <#list xs><#items as x> the type of
        // x comes from xs.
        if (expression == null && "items".equals(getDirectiveName())) {
            PsiElement parent = getParent();
            if (parent instanceof FtlListDirective
                    && "list".equals(((FtlListDirective) parent).getDirectiveName())) {
                expression = ((FtlListDirective) parent).getListExpression();
            }
        }
        if (expression == null) return null;
        return getComponentType(expression.getType());
    }

    /**
     * Gives null when the type is neither a collection type nor a Java type. A collection type
     * with unknown elements gives an empty composite type instead of null, a Java array gives its
     * component type, and any other Java type gives its Iterable type parameter; wrappers are
     * unboxed, so List<Integer> yields int.
     */
    @Nullable
    public static FtlType getComponentType(FtlType type) {
        FtlCollectionType collectionType = FtlPsiUtil.asInstanceOf(type, FtlCollectionType.class);
        if (collectionType != null) {
            FtlType componentType = collectionType.getComponentType();
            return componentType == null ? unknownComponentType() : unboxIfNeeded(componentType);
        }

        FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
        if (ftlPsiType == null) return null;
        PsiType psiType = ftlPsiType.getPsiType();
        if (psiType instanceof PsiArrayType) {
            return unboxIfNeeded(FtlPsiType.wrap(((PsiArrayType) psiType).getComponentType()));
        }
        return unboxIfNeeded(FtlPsiType.wrap(PsiUtil.extractIterableTypeParameter(psiType, true)));
    }

    private static FtlCompositeType unknownComponentType() {
        return new FtlCompositeType();
    }

    /**
     * True for collection types, Java arrays, and Java types extending Collection or Iterable;
     * element types are not checked.
     */
    public static boolean isCollectionType(FtlType type) {
        FtlCollectionType collectionType = FtlPsiUtil.asInstanceOf(type, FtlCollectionType.class);
        if (collectionType != null) return true;
        FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
        if (ftlPsiType == null) return false;
        PsiType psiType = ftlPsiType.getPsiType();
        return psiType instanceof PsiArrayType || InheritanceUtil.isInheritor(psiType, "java.util.Collection") || InheritanceUtil.isInheritor(psiType, "java.lang.Iterable");
    }

    /**
     * Maps a wrapper to its primitive, e.g. Integer to int; other types come back unchanged.
     */
    private static FtlType unboxIfNeeded(FtlType type) {
        if (type instanceof FtlPsiType) {
            FtlPsiType psiType = (FtlPsiType) type;
            PsiPrimitiveType primitiveType = PsiPrimitiveType.getUnboxedType(psiType.getPsiType());
            if (primitiveType != null) return new FtlPsiType(primitiveType);
        }
        return type;
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // The listed expression is resolved as if outside the loop, so it must not see the loop
        // variables or nested declarations.
        if (lastParent == getListExpression()) return true;
        // Loop variables are in scope only for places inside this directive.
        for (FtlLoopVariable variable : lastParent == null ? Collections.<FtlLoopVariable>emptyList() : getMainLoopVariables()) {
            if (!processor.execute(variable, state)) return false;
            // Dependents of each loop variable are reported right after it, so both are visible at
            // the same places.
            for (FtlLoopVariable depVariable : variable.getDependents()) {
                if (!processor.execute(depVariable, state)) return false;
            }
        }
        // Sub-directive declarations come after the loop variables, so a processor that stops at
        // the first match finds a loop variable before a nested one of the same name.
        return processDirectiveDeclarations(processor, state, lastParent, false);
    }

    @Nullable
    public FtlExpression getListExpression() {
        return findChildByClass(FtlExpression.class);
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // One reference per loop variable, anchored on its navigation element, so a name in the
        // header resolves to its own variable.
        return ContainerUtil.map2Array(getMainLoopVariables(), PsiReference.class, variable -> createReference(variable, variable.getNavigationElement()));
    }

    @NotNull
    private PsiReferenceBase<PsiElement> createReference(FtlLoopVariable var, PsiElement nameElement) {
        // The range is the name element's length shifted by its offset within its own parent,
        // which lines up with this directive's text only when that element sits directly under the
        // directive.
        TextRange range = TextRange.from(0, nameElement.getTextLength()).shiftRight(nameElement
                .getStartOffsetInParent());
        return new PsiReferenceBase<PsiElement>(this, range) {
            // Returns the existing name element and changes no text here.
            @Override
            public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
                return nameElement;
            }

            @Override
            public PsiElement resolve() {
                return var;
            }
        };
    }

    public List<PsiElement> getNameElements() {
        return findChildrenByType(FtlElementTypes.IDENTIFIER);
    }

    public List<FtlLoopVariable> getMainLoopVariables() {
        // Cached on this element with the element itself as dependency, so the list is rebuilt
        // after a change to the directive, and callers get the same variable objects in between.
        return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcMainLoopVariables(), this));
    }

    private List<FtlLoopVariable> calcMainLoopVariables() {
        List<PsiElement> nameElements = getNameElements();
        // With one name the variable takes the element type, computed only when first asked for.
        if (nameElements.size() == 1) {
            PsiElement id = nameElements.get(0);
            return Collections.singletonList(new FtlLoopVariable(this, id, true, this::getComponentType));
        } else if (nameElements.size() == 2) {
            // key and value variables of a hash listing
            return Arrays.asList(
                new FtlLoopVariable(this, nameElements.get(0), false, () -> getHashComponentType(0)),
                new FtlLoopVariable(this, nameElements.get(1), false, () -> getHashComponentType(1))
            );
        } else {
            // Zero or more than two names give no loop variables, so getReferences is empty as
            // well.
            return Collections.emptyList();
        }
    }

    @Nullable
    private FtlPsiType getHashComponentType(int typeParam) {
        FtlExpression expression = getListExpression();
        if (expression == null) return null;
        // typeParam 0 serves the first, key, variable and 1 the second, value, variable of the
        // listed hash; null when nothing is listed.
        return FtlBuiltInDescriptor.HashBuiltIn.getHashComponentType(expression.getType(), typeParam);
    }
}
