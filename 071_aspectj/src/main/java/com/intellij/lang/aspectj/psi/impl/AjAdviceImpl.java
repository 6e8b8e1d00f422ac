/*
 * Implements the syntax-tree element for one AspectJ advice declaration, whose parent is taken to
 * be its aspect. The advice kind is read from its leading keywords. Name resolution inside the
 * advice body gains an artificial proceed method, the thisJoinPoint-family fields and the advice
 * parameters. The method and the fields are built in the context of the enclosing aspect through
 * InterTypeResolveUtil. The kind, the method and the fields are each cached per element and
 * recomputed after changes outside code blocks.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.aop.AopAdviceType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.aspectj.psi.AjAdvice;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjAdviceImpl extends ASTWrapperPsiElement implements AjAdvice {

    /**
     * Name of the artificial method; it is both matched against name hints and spliced into the
     * method's declaration text.
     */
    private static final String PROCEED = "proceed";

    /**
     * Maps each implicit join-point variable name to the fully qualified type it is declared with;
     * the keys also act as the name filter in processDeclarations.
     */
    private static final Map<String, String> THIS_JOIN_POINTS = ContainerUtil.newHashMap(Pair.pair("thisJoinPoint", "org.aspectj.lang.JoinPoint"),
                                                                                         Pair.pair("thisJoinPointStaticPart", "org.aspectj.lang.JoinPoint.StaticPart"),
                                                                                         Pair.pair("thisEnclosingJoinPointStaticPart",
                                                                                                   "org.aspectj.lang.JoinPoint.EnclosingStaticPart"));

    public AjAdviceImpl(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    public PsiAspect getAspect() {
        // The artificial proceed method and join-point fields are created in this aspect's
        // context, so the cast relies on the advice sitting directly under an aspect.
        return (PsiAspect)this.getParent();
    }

    @NotNull
    public AopAdviceType getAdviceType() {
        AopAdviceType type = getCachedAdviceType();
        // A null kind means the keywords matched no known shape, for example "after" followed by a
        // second keyword that is neither returning nor throwing, and the assertion then fires when
        // assertions are enabled.
        assert type != null : "Unable to calc type: " + getText();

        return type;
    }

    @Nullable
    private AopAdviceType getCachedAdviceType() {
        // The first keyword child decides the kind and the second only refines "after": "after()
        // returning(...)" yields keywords AFTER, RETURNING and so AFTER_RETURNING, while plain
        // "after()" has one keyword and gives AFTER.
        return CachedValuesManager.getCachedValue(this, () -> {
            AopAdviceType result = null;
             List<AjKeywordImpl> keywords = PsiTreeUtil.getChildrenOfTypeAsList(this, AjKeywordImpl.class);
            if (keywords.size() > 0) {
                IElementType type = keywords.get(0).getTokenType();
                if (type == AspectJTokenType.BEFORE_KEYWORD) {
                    result= AopAdviceType.BEFORE;
                } else if (type == AspectJTokenType.AROUND_KEYWORD) {
                    result= AopAdviceType.AROUND;
                } else if (type == AspectJTokenType.AFTER_KEYWORD) {
                    IElementType subType = keywords.size() > 1
                                           ? keywords.get(1).getTokenType()
                                           : null;
                    if (subType == null) {
                        result= AopAdviceType.AFTER;
                    }
                    else if (subType == AspectJTokenType.RETURNING_KEYWORD) {
                        result= AopAdviceType.AFTER_RETURNING;
                    }
                    else if (subType == AspectJTokenType.THROWING_KEYWORD) {
                        result= AopAdviceType.AFTER_THROWING;
                    }
                }
            }
            // Tied to out-of-code-block modifications, so edits inside the advice body keep the
            // cached kind while edits to its header recompute it.
            return CachedValueProvider.Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        });
    }

    @Nullable
    public PsiTypeElement getTypeElement() {
        // Declared return type of the advice, if one is present as a direct child; when it is
        // null, the proceed method falls back to void.
        return PsiTreeUtil.getChildOfType(this, PsiTypeElement.class);
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // inside the advice body, the implicit proceed() method and thisJoinPoint* variables are visible
        if (lastParent instanceof PsiCodeBlock) {
           // The name stays null when the processor has no name hint and wants every declaration;
           // references outside the body skip straight to the inherited processing.
           NameHint nameHint = processor.getHint(NameHint.KEY);
           String name = nameHint != null ? nameHint.getName(state) : null;

            ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);

            // Proceed is offered only when methods are wanted and the sought name is unknown or
            // exactly "proceed"; a false return from execute means the processor is finished, and
            // that stop is passed up.
            if ((classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.METHOD))
             && (nameHint == null|| PROCEED.equals(name))) {
                PsiMethod candidate = getCachedProceedMethod();
                if (!processor.execute(candidate, state)) {
                    return false;
                }
            }

            if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.FIELD)
             || classHint.shouldProcess(ElementClassHint.DeclarationKind.VARIABLE)) {

                // With a known name, it is one of the map's keys here, so the lookup always finds
                // a field; with no name hint, all three fields are offered in map order.
                if (nameHint == null || THIS_JOIN_POINTS.containsKey(name)) {
                    Map<String, PsiField> points = getCachedThisJoinPoints();
                    if (name != null) {
                        PsiField candidate = points.get(name);
                        if (!processor.execute(candidate, state)) {
                            return false;
                        }
                    }
                    else {
                        for (PsiField candidate : points.values()) {
                            if ( !processor.execute(candidate, state) ) {
                                return false;
                            }
                        }
                    }
                }
                // Advice parameters are searched unless the sought name is one of the join-point
                // names.
                if (nameHint == null || !THIS_JOIN_POINTS.containsKey(name)) {

                   // Parameters from every direct parameter-list child are offered in tree order.
                   List<PsiParameterList> parameterLists = PsiTreeUtil.getChildrenOfTypeAsList(this, PsiParameterList.class);
                    for (PsiParameterList parameterList : parameterLists) {
                        for (PsiParameter parameter : parameterList.getParameters()) {
                            if (!processor.execute(parameter, state)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // The inherited processing still runs after the advice-specific declarations, and it is
        // the only path for lookups that do not come from the body.
        return super.processDeclarations(processor, state, lastParent, place);
    }

    private PsiMethod getCachedProceedMethod() {

        // The return type follows the advice: "Object around()" yields "public Object
        // proceed(Object... args) {}", and an advice without a type element gets a void proceed.
        // The Object vararg lets any argument list match.
        return CachedValuesManager.getCachedValue(this, () -> {
            PsiTypeElement typeElement = getTypeElement();
            String type = typeElement != null ? typeElement.getText() : "void";
            String text = "public " + type + " " + PROCEED + "(Object... args) {}";

            PsiMethod method = InterTypeResolveUtil.createArtificialMethod(text, getAspect());

            return CachedValueProvider.Result.create(method, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        });
    }

    private Map<String, PsiField> getCachedThisJoinPoints() {

        return CachedValuesManager.getCachedValue(this, () -> {
            Map<String, PsiField> result = ContainerUtil.newHashMap();

            // One field is built per entry, for example "public org.aspectj.lang.JoinPoint
            // thisJoinPoint", in the aspect's context.
            for (Map.Entry<String, String> entry : THIS_JOIN_POINTS.entrySet()) {
                String text = "public " + entry.getValue() + " " + entry.getKey();
                result.put(entry.getKey(), InterTypeResolveUtil.createArtificialField(text, getAspect()));
            }

            return CachedValueProvider.Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        });
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // AspectJ-aware visitors get the dedicated advice callback; any other visitor sees a
        // generic element.
        if (visitor instanceof AjElementVisitor) {
            ((AjElementVisitor)visitor).visitAdvice(this);
        }
        else {
            super.accept(visitor);
        }
    }

    public String toString() {
        // Goes through getAdviceType, so printing an advice with an unrecognized keyword shape
        // hits the same assertion.
        return "AjAdvice:" + getAdviceType();
    }
}
