/*
 * Supplies implicit EL variables for JSF pages. A lookup first walks the enclosing tags for
 * tag-declared variables, then asks a fixed list of contributors for theirs, stopping as soon as
 * the processor returns false. Each contributor's list is cached in the PsiFile's user data under
 * the key the contributor supplies. The cache is invalidated by the JSP roots modification tracker
 * and the out-of-code-block modification count. The lookup context reaches the cached-value
 * provider through a mutable field that is set before each getValue call.
 */
package com.intellij.jsf.el;

import com.intellij.jsf.el.contibutors.CompositeImplementationsELTagContributor;
import com.intellij.jsf.el.contibutors.CustomJsfContextBeansContributor;
import com.intellij.jsf.el.contibutors.CustomVariableResolversContributor;
import com.intellij.jsf.el.contibutors.FacesConfigsContributor;
import com.intellij.jsf.el.contibutors.JsfElVariablesContributor;
import com.intellij.jsf.el.contibutors.PredefinedVariablesContributor;
import com.intellij.jsf.el.contibutors.ResourceBundleContributor;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.jsp.el.impl.ElVariablesProvider;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NotNullFunction;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfElVariablesProvider extends ElVariablesProvider {
    /**
     * Variables reach the processor in this order, so once the processor returns false, later
     * contributors are not consulted.
     */
    private static final JsfElVariablesContributor[] ourMyContributors = {new FacesConfigsContributor(), new PredefinedVariablesContributor(), new CustomJsfContextBeansContributor(), new ResourceBundleContributor(), new CustomVariableResolversContributor(), new CompositeImplementationsELTagContributor()};
    /**
     * Chooses the type name for a variable declared by a tag during the context walk. For example,
     * a loadBundle tag whose namespace is one of JSF_CORE_URIS gives PropertyResourceBundle. A
     * loadBundle tag in any other namespace, or any other tag, gives Map.
     */
    private static final NotNullFunction<XmlTag, String> DEFAULT_JSF_VAR_TYPE_PROVIDER = xmlTag -> {
        if ("loadBundle".equals(xmlTag.getLocalName()) && Arrays.asList(XmlUtil.JSF_CORE_URIS).contains(xmlTag.getNamespace())) {
            return PropertyResourceBundle.class.getName();
        }
        return Map.class.getName();
    };

    /**
     * Returns false only when the processor asked to stop; every other path, including pages that
     * are not JSF, returns true.
     */
    public boolean processImplicitVariables(@NotNull PsiElement element, @NotNull ELExpressionHolder expressionHolder,
                                            @NotNull ELElementProcessor processor) {
        final PsiFile psiFile = expressionHolder.getContainingFile();
        // Since && binds tighter than ||, this reads: the holder is a JSF EL holder, or the page
        // is newer than JSP 2.0 and its root tag binds a JSF core namespace.
        if (expressionHolder.isJSFELHolder() ||
                JspManager.getInstance(psiFile.getProject()).getJspVersion(psiFile).betterThan(JspVersion.JSP_2_0) && hasJsfNsDefinedIn(psiFile)) {
            final VirtualFile vFile = psiFile.getOriginalFile().getVirtualFile();
            final XmlTag parentTagToStartResolving = ELResolveUtil.getParentTagToStartResolving(element, expressionHolder);
            if (parentTagToStartResolving != null) {
                // A false result here means the processor asked to stop, so it is passed straight
                // up.
                if (!ELResolveUtil.walkFromContext(parentTagToStartResolving, processor, DEFAULT_JSF_VAR_TYPE_PROVIDER, expressionHolder)) {
                    return false;
                }
            }
            // Files without a virtual file still get tag-declared variables but skip every
            // contributor.
            if (vFile == null) {
                return true;
            }
            final Module module = ModuleUtil.findModuleForPsiElement(element);
            // Contributors need a module (the context's getProject reads it), so without one only
            // the tag walk runs.
            if (module == null) {
                return true;
            }
            ELVariableProcessingContext context = ELVariableProcessingContext.create(module, psiFile, element, expressionHolder);
            for (JsfElVariablesContributor contibutor : ourMyContributors) {
                for (PsiVariable variable : getOrCreateVariables(contibutor, context)) {
                    if (!processor.processVariable(variable)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    @NotNull
    public List<PsiVariable> getOrCreateVariables(@NotNull final JsfElVariablesContributor contributor, @NotNull final ELVariableProcessingContext context) {
        final PsiFile psiFile = context.getContainingFile();
        Key<CachedValue<List<PsiVariable>>> key = contributor.getKey();
        if (key == null) {
            return contributor.getVariables(context);
        }
        CachedValue<List<PsiVariable>> vars = psiFile.getUserData(key);
        if (vars == null) {
            PsiManager psiManager = psiFile.getManager();
            vars = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(new MyCachedValueProvider(contributor), false);
            psiFile.putUserData(key, vars);
        }
        final CachedValueProvider<List<PsiVariable>> provider = vars.getValueProvider();
        // Only providers created by this class receive the context; any other provider stored
        // under the same key is used as is.
        if (provider instanceof MyCachedValueProvider) {
            ((MyCachedValueProvider) provider).setContext(context);
        }
        return vars.getValue();
    }

    /**
     * Non-static so that compute can reach the enclosing getDependencies. The context field starts
     * as null and is replaced on each getOrCreateVariables call.
     */
    private class MyCachedValueProvider implements CachedValueProvider<List<PsiVariable>> {
        private final JsfElVariablesContributor myContributor;
        private ELVariableProcessingContext myContext = null;

        MyCachedValueProvider(JsfElVariablesContributor contributor) {
            myContributor = contributor;
        }

        /**
         * The list is filled from whichever context was last set, and its validity is tied to the
         * dependencies returned by getDependencies.
         */
        public CachedValueProvider.Result<List<PsiVariable>> compute() {
            List<PsiVariable> variableList = new ArrayList<PsiVariable>(3);
            if (getContext() != null) {
                variableList.addAll(myContributor.getVariables(getContext()));
            }
            return new CachedValueProvider.Result<List<PsiVariable>>(
                    variableList, getDependencies(myContext.getModule().getProject()));
        }


        public void setContext(ELVariableProcessingContext context) {
            myContext = context;
        }

        @Nullable
        private ELVariableProcessingContext getContext() {
            return myContext;
        }
    }

    /**
     * The JSP roots tracker covers changes to the JSP roots, and the out-of-code-block count
     * covers structural PSI edits outside method bodies.
     */
    private Object[] getDependencies(Project myProject) {
        return new Object[]{JspManagerImpl.getInstance(myProject).getRootsModificationTracker(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT};
    }

    /**
     * Only a JspFile with a root tag can match. A JSF core URI counts when the root tag maps it to
     * a non-empty prefix: a prefix such as "f" gives true, while a null or empty prefix is
     * skipped.
     */
    private static boolean hasJsfNsDefinedIn(PsiFile psiFile) {
        if (psiFile instanceof JspFile) {
            final XmlDocument xmlDocument = ((JspFile) psiFile).getDocument();
            if (xmlDocument != null) {
                final XmlTag rootTag = xmlDocument.getRootTag();
                if (rootTag != null) {
                    for (String uri : XmlUtil.JSF_CORE_URIS) {
                        if (rootTag.getPrefixByNamespace(uri) != null && rootTag.getPrefixByNamespace(uri).length() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
