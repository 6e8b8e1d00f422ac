/*
 * Resolves names inside Thymeleaf expressions by handing candidate packages, classes, variables
 * and methods to a ThymeleafElementProcessor. processReference uses getContextElement to find the
 * expression whose value scopes the reference. If there is none, or the context is a variables map
 * or IContext, the processor gets each context-variable provider's variables and methods, then the
 * default package's subpackages and classes and java.lang's. Otherwise processDeclarations walks
 * what the context resolves to and the public members of its type. Helpers return false once the
 * processor asks to stop. getThymeleafFilesScope narrows a search scope to markup files that
 * contain the id "thymeleaf".
 */
package com.intellij.thymeleaf.lang.support.utils;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.PsiWildcardType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.cache.impl.id.IdIndex;
import com.intellij.psi.impl.cache.impl.id.IdIndexEntry;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELMultiSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticMemberSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlPreprocessingExpression;
import com.intellij.thymeleaf.lang.psi.ThymesSelectionsExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafExpressionVariable;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafResolveUtil {

    /**
     * The walk starts from the reference's own PSI element, so every context lookup and scope
     * below is based on where that element sits.
     */
    public static void processReference(@NotNull final ThymeleafReference reference, @NotNull final ThymeleafElementProcessor processor) {
        final PsiElement element = reference.getElement();
        final ThymesElExpression context = getContextElement(element);
        // A context equal to the element means the element has no qualifier of its own.
        // VariablesMap and IContext contexts are treated like no context, so names after them
        // resolve against provider variables, not against those types' Java members.
        if (context == null || context == element || isVariableMap(context) || isIContext(context)) {
            final List<ThymeleafContextVariablesProvider> variablesProviders = ThymeleafContextVariablesProvider.EP_NAME.getExtensionList();
            for (ThymeleafContextVariablesProvider variablesProvider : variablesProviders) {
                for (PsiVariable var : variablesProvider.getContextVariables(element)) {
                    if (!processor.processVariable(var, PsiSubstitutor.EMPTY)) {
                        // This break only ends this provider's variable loop. Its methods, later
                        // providers and the default packages are still offered, and the default
                        // packages' result is ignored.
                        break;
                    }
                }
                for (PsiMethod method : variablesProvider.getContextMethods(element)) {
                    if (!processor.processMethod(method, PsiSubstitutor.EMPTY)) {
                        break;
                    }
                }
            }
            processDefaultPackages(processor, element);
        } else {
            processDeclarations(processor, context, element);
        }
    }

    /**
     * findPackage("") gives the default package, whose subpackages are the top-level packages such
     * as java. java.lang follows, so its classes resolve by simple name. A null element does
     * nothing and reports success.
     */
    private static boolean processDefaultPackages(@NotNull ThymeleafElementProcessor processor, @Nullable PsiElement element) {
        if (element == null) return true;
        final GlobalSearchScope resolveScope = getResolveScope(element);
        if (!processPackage(processor, JavaPsiFacade.getInstance(element.getProject()).findPackage(""), resolveScope)) return false;
        if (!processPackage(processor, JavaPsiFacade.getInstance(element.getProject()).findPackage("java.lang"), resolveScope)) return false;
        return true;
    }

    @NotNull
    private static GlobalSearchScope getResolveScope(@NotNull PsiElement element) {
        final Module module = ModuleUtilCore.findModuleForPsiElement(element);
        // Elements outside any module, such as library files, fall back to the whole project's
        // scope.
        return module != null ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module) : GlobalSearchScope.allScope(element.getProject());
    }

    /**
     * Subpackages are offered before classes, and processing stops at the first refusal. A null
     * package, such as a package not found, counts as success.
     */
    private static boolean processPackage(@NotNull final ThymeleafElementProcessor processor, @Nullable PsiPackage pkg, @NotNull GlobalSearchScope resolveScope) {
        if (pkg != null) {
            for (PsiPackage psiPackage : pkg.getSubPackages(resolveScope)) {
                if (!processor.processPackage(psiPackage)) {
                    return false;
                }
            }
            for (PsiClass psiClass : pkg.getClasses(resolveScope)) {
                if (!processor.processClass(psiClass)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isVariableMap(@NotNull final ThymesElExpression context) {
        final PsiType contextType = context.getType();
        // An invalid or non-class type, such as an array or primitive, is never taken for a
        // variables map.
        if (contextType instanceof PsiClassType && contextType.isValid()) {
            return InheritanceUtil.isInheritor(contextType, "org.thymeleaf.context.VariablesMap");
        }
        return false;
    }

    private static boolean isIContext(@NotNull final ThymesElExpression context) {
        final PsiType contextType = context.getType();
        // This is an exact canonical-name match, so unlike the VariablesMap check, a subtype of
        // IContext does not qualify.
        return contextType != null && contextType.isValid() && "org.thymeleaf.context.IContext".equals(contextType.getCanonicalText());
    }

    /**
     * Runs two phases on the same processor. First, whatever the context's references resolve to:
     * expression variables expand themselves and packages list their contents. Then the public
     * members of the context's Java type. A false from either phase ends the walk at once.
     */
    protected static boolean processDeclarations(@NotNull final ThymeleafElementProcessor processor, @NotNull final ThymesElExpression context, @NotNull PsiElement element) {
        for (PsiReference ref : context.getReferences()) {
            if (ref instanceof ThymeleafReference) {
                // Each resolve target of a multi-resolving reference is handled, so an ambiguous
                // context offers members from all of them.
                final ResolveResult[] results = ((ThymeleafReference)ref).multiResolve(false);
                for (ResolveResult result : results) {
                    final PsiElement resolve = result.getElement();
                    if (resolve instanceof ThymeleafExpressionVariable) {
                        if (!((ThymeleafExpressionVariable)resolve).processDeclarations(processor)) return false;
                    } else if (resolve instanceof PsiPackage) {
                        // The scope comes from the referencing element, not the context, so
                        // package contents match the reference's module.
                        if (!processPackage(processor, (PsiPackage)resolve, getResolveScope(element))) return false;
                    }
                }
            }
        }

        final PsiType contextType = context.getType();
        final PsiClass psiClass = getContextClass(contextType, element);
        if (psiClass != null && psiClass.isValid()) {
            // The substitutor carries type arguments into members, so for a List<String> context
            // get returns String to the processor.
            final PsiSubstitutor substitutor = getSubstitutor(contextType);
            for (PsiMethod method : psiClass.getAllMethods()) {
                final PsiClass aClass = method.getContainingClass();
                // Methods declared in java.lang.Object are skipped. Methods without a containing
                // class are kept. Constructors and non-public methods never reach the processor.
                if (aClass == null || !CommonClassNames.JAVA_LANG_OBJECT.equals(aClass.getQualifiedName())) {
                    if (!method.isConstructor()) {
                        if (method.hasModifierProperty(PsiModifier.PUBLIC)) {
                            if (!processor.processMethod(method, substitutor)) return false;
                        }
                    }
                }
            }
            // getAllFields includes inherited fields. Only those with a modifier list marked
            // public are offered.
            for (PsiField field : psiClass.getAllFields()) {
                final PsiModifierList modifierList = field.getModifierList();
                if (modifierList != null && modifierList.hasModifierProperty(PsiModifier.PUBLIC)) {
                    if (!processor.processVariable(field, substitutor)) return false;
                }
            }
        }
        return true;
    }

    @NotNull
    private static PsiSubstitutor getSubstitutor(PsiType contextType) {
        if (contextType instanceof PsiClassType) {
            return ((PsiClassType)contextType).resolveGenerics().getSubstitutor();
        }
        return PsiSubstitutor.EMPTY;
    }

    @Nullable
    private static PsiClass getContextClass(@Nullable PsiType type, @NotNull final PsiElement psiElement) {
        if (type == null) return null;
        if (type instanceof PsiWildcardType) {
            type = ((PsiWildcardType)type).getExtendsBound();
        }
        if (psiElement.getParent() instanceof ThymesELMultiSelectExpression) {
            PsiType itType = null;
            if (type instanceof PsiClassType) {
                // This reads Collection's single type argument as seen from the given type. A
                // class type that is not a collection yields no element type, so the fallback
                // below applies.
                itType = PsiUtil.substituteTypeParameter(type, CommonClassNames.JAVA_UTIL_COLLECTION, 0, false);
            } else if (type instanceof PsiArrayType) {
                itType = ((PsiArrayType)type).getComponentType();
            }
            if (itType instanceof PsiClassType) {
                return ((PsiClassType)itType).resolve();
            }
        }
        if (type instanceof PsiClassType) {
            return ((PsiClassType)type).resolve();
        }
        return null;
    }

    @Nullable
    protected static ThymesElExpression getContextElement(@Nullable PsiElement psiElement) {
        if (psiElement != null && !isExpressionUtilVariable(psiElement)) {
            final PsiElement parent = psiElement.getParent();
            if (parent instanceof ThymesELSelectExpression && ((ThymesELSelectExpression) parent).getField() == psiElement) {
                // For a.b.c, the context of c is the select a.b, whose field b is returned, so c
                // is looked up on b's type.
                return getContextSelectExpression((ThymesELSelectExpression)parent);
            }
            if (psiElement instanceof ThymesELSelectExpression) {
                // When the element is the select expression itself, its own field is the context.
                return ((ThymesELSelectExpression)psiElement).getField();
            }
            if (parent instanceof ThymesElStaticMemberSelectExpression) {
                // In a static member selection the context is the expression inside the static
                // selection, whether the element is selected directly or is a called method.
                return ((ThymesElStaticMemberSelectExpression)parent).getElStaticSelection().getElExpression();
            }
            if (parent instanceof ThymesELMethodCallExpression) {
                final PsiElement grandParent = parent.getParent();
                if (grandParent instanceof ThymesElStaticMemberSelectExpression) {
                    return ((ThymesElStaticMemberSelectExpression)grandParent).getElStaticSelection().getElExpression();
                }
            }
            // A selection expression takes its context from the object expression found for it. If
            // that expression is a plain variable it is the context. Otherwise the search recurses
            // into it, so nested object expressions are unwrapped.
            if (psiElement instanceof ThymesSelectionsExpression) {
                final ThymesElExpression thymesElExpression = ThymeleafCommonUtil.findObjectExpression(psiElement);
                if (thymesElExpression instanceof ThymesOgnlExpression) {
                    final ThymesElExpression expression = ((ThymesOgnlExpression)thymesElExpression).getElExpression();
                    if (expression instanceof ThymesELVariable) return expression;
                    return getContextElement(expression);
                } else if (thymesElExpression instanceof ThymesSelectionsExpression) {
                    final ThymesElExpression expression = ((ThymesSelectionsExpression)thymesElExpression).getElExpression();
                    if (expression instanceof ThymesELVariable) {
                        return expression;
                    } else {
                        return getContextElement(expression);
                    }
                }
            }

            // Elements inside a multi-selection share the multi-selection's own context.
            if (parent instanceof ThymesELMultiSelectExpression) {
                return getContextElement(parent);
            }

            // This is the strict search, so the element itself is skipped. It stops at OGNL and
            // preprocessing expressions, so a selection outside those boundaries never becomes the
            // context.
            final ThymesSelectionsExpression expression = PsiTreeUtil.getParentOfType(psiElement, ThymesSelectionsExpression.class, true,
                    ThymesOgnlExpression.class, ThymesOgnlPreprocessingExpression.class);
            if (expression != null) {
                return getContextElement(expression);
            }

            return null;
        }
        return null;
    }

    @Nullable
    private static ThymesElExpression getContextSelectExpression(@NotNull ThymesELSelectExpression psiElement) {
        final ThymesElExpression from = psiElement.getFrom();
        // This matches the chained case above: a from that is itself a select is reduced to its
        // field.
        return from instanceof ThymesELSelectExpression ? ((ThymesELSelectExpression)from).getField() : from;
    }

    // Expression utility objects such as #strings or #dates
    private static boolean isExpressionUtilVariable(PsiElement element) {
        // The test only looks at the leading '#' in the variable's text, so any name written with
        // '#' counts.
        return element instanceof ThymesELVariable && element.getText().startsWith("#");
    }

    public static GlobalSearchScope getThymeleafFilesScope(@NotNull final Project project, @NotNull GlobalSearchScope effectiveSearchScope) {
        // Only XML, XHTML and HTML files are kept before the id index is consulted.
        final GlobalSearchScope filesScope =
            GlobalSearchScope.getScopeRestrictedByFileTypes(effectiveSearchScope, XmlFileType.INSTANCE, XHtmlFileType.INSTANCE, HtmlFileType.INSTANCE);

        // Only markup files that mention "thymeleaf" somewhere
        return DumbService.getInstance(project).runReadActionInSmartMode(() -> {
            // This is a case-sensitive id index lookup, and it needs indexes, so the read action
            // waits for smart mode. The result is a fixed set of files, so files changed later are
            // not reflected until the scope is built again.
            final Collection<VirtualFile> files = FileBasedIndex.getInstance().getContainingFiles(IdIndex.NAME, new IdIndexEntry("thymeleaf", true), filesScope);
            return GlobalSearchScope.filesScope(project, files);
        });
    }
}
