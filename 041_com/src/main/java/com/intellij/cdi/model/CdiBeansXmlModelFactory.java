/*
 * Builds CDI beans.xml models over the Beans DOM root class. computeAllModels asks DomService for
 * candidate files in a module's content scope and runs each resolved XmlFile through computeModel.
 * getModelByConfigFile does the same for one file after finding its module. Both paths end in
 * createSingleModel, which wraps the file's DOM root and a one-file set in a CdiBeansXmlModelImpl.
 * A file with no module or no DOM root yields no model.
 */
package com.intellij.cdi.model;

import com.intellij.cdi.model.impl.CdiBeansXmlModelImpl;
import com.intellij.cdi.model.xml.Beans;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.model.impl.DomModelFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiBeansXmlModelFactory extends DomModelFactory<Beans, CdiBeansXmlModel, PsiElement> {

    public CdiBeansXmlModelFactory(Project project) {
        // Passes Beans as the DOM root class and the name "beans" to the base DomModelFactory.
        super(Beans.class, project, "beans");
    }

    /**
     * Collects one model per usable candidate, so a module with no usable files gives an empty
     * list rather than null.
     */
    protected List<CdiBeansXmlModel> computeAllModels(@NotNull Module module) {
        if (module == null) $$$reportNull$$$0(0);
        List<CdiBeansXmlModel> beansXmlModels = new ArrayList<>();
        GlobalSearchScope searchScope = module.getModuleContentScope();
        Collection<VirtualFile> beansXmlCandidates = DomService.getInstance().getDomFileCandidates(Beans.class, searchScope.getProject(), searchScope);
        for (VirtualFile beansXmlCandidate : beansXmlCandidates) {
            // A candidate PsiManager cannot resolve gives null, which fails the instanceof check
            // and is skipped.
            PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(beansXmlCandidate);
            if (psiFile instanceof XmlFile) {
                CdiBeansXmlModel beansXmlModel = computeModel((XmlFile) psiFile, module);
                if (beansXmlModel != null) {
                    beansXmlModels.add(beansXmlModel);
                }
            }
        }
        return beansXmlModels;
    }

    @Nullable
    public CdiBeansXmlModel getModelByConfigFile(@Nullable XmlFile xmlFile) {
        if (xmlFile == null) return null;
        return computeModel(xmlFile, ModuleUtilCore.findModuleForPsiElement(xmlFile));
    }

    protected CdiBeansXmlModel computeModel(@NotNull XmlFile psiFile, @Nullable Module module) {
        if (psiFile == null) $$$reportNull$$$0(1);
        // Models are always tied to a module, so a file that belongs to no module gets null.
        if (module == null) return null;
        return createSingleModel(psiFile, module);
    }

    @Nullable
    private CdiBeansXmlModel createSingleModel(XmlFile psiFile, Module module) {
        DomFileElement<Beans> domRoot = getDomRoot(psiFile);
        if (domRoot != null) {
            // The set holds just this one file, so the size check picks domRoot itself and the
            // model is built over that root.
            HashSet<XmlFile> xmlFiles = new HashSet<>();
            xmlFiles.add(psiFile);
            DomFileElement<Beans> mergedModel = xmlFiles.size() > 1 ? createMergedModelRoot(xmlFiles) : domRoot;
            if (mergedModel != null) {
                return new CdiBeansXmlModelImpl(module, mergedModel, xmlFiles);
            }
        }
        return null;
    }

    /**
     * Checks its two non-null arguments, then throws UnsupportedOperationException for any input.
     */
    protected CdiBeansXmlModel createCombinedModel(@NotNull Set<XmlFile> configFiles,
                                                   @NotNull DomFileElement<Beans> mergedModel,
                                                   CdiBeansXmlModel firstModel,
                                                   Module module) {
        if (configFiles == null) $$$reportNull$$$0(2);
        if (mergedModel == null) $$$reportNull$$$0(3);
        throw new UnsupportedOperationException();
    }

    /**
     * Builds the IllegalArgumentException message for a null argument. Code 0 is module in
     * computeAllModels, 1 is psiFile in computeModel, 2 is configFiles, and anything else is
     * mergedModel in createCombinedModel.
     */
    private static void $$$reportNull$$$0(int n) {
        String format;
        int n2;
        switch (n) {
            default: {
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
            case 0: {
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
            case 1: {
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
            case 2: {
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                n2 = 3;
                break;
            }
        }
        Object[] objectArray = new Object[n2];
        switch (n) {
            default: {
                objectArray[0] = "mergedModel";
                break;
            }
            case 0: {
                objectArray[0] = "module";
                break;
            }
            case 1: {
                objectArray[0] = "psiFile";
                break;
            }
            case 2: {
                objectArray[0] = "configFiles";
                break;
            }
        }
        objectArray[1] = "com/intellij/cdi/model/CdiBeansXmlModelFactory";
        switch (n) {
            default: {
                objectArray[2] = "createCombinedModel";
                break;
            }
            case 0: {
                objectArray[2] = "computeAllModels";
                break;
            }
            case 1: {
                objectArray[2] = "computeModel";
                break;
            }
            case 2: {
                objectArray[2] = "createCombinedModel";
                break;
            }
        }
        String string2 = String.format(format, objectArray);
        throw new IllegalArgumentException(string2);
    }
}
