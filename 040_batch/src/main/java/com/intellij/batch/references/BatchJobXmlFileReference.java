/*
 * Links a Java string literal to a job XML file by its name without extension. resolve and
 * getVariants both rely on getAllJobXmlFiles, which collects the config files of every job model
 * in the literal's module. Renaming the target file strips the extension from the new name before
 * the literal is updated, so the literal keeps its extensionless form.
 */
package com.intellij.batch.references;

import com.intellij.batch.model.BatchJobXmlModel;
import com.intellij.batch.model.BatchXmlDomModelManager;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class BatchJobXmlFileReference extends PsiReferenceBase<PsiElement> {

    public BatchJobXmlFileReference(PsiLiteral element) {
        this(element, ElementManipulators.getValueTextRange(element));
    }

    public BatchJobXmlFileReference(PsiLiteral element, TextRange rangeInElement) {
        super(element, rangeInElement);
    }

    @Override
    public PsiElement resolve() {
        String value = getValue();

        Set<XmlFile> xmlFiles = getAllJobXmlFiles();

        for (XmlFile xmlFile : xmlFiles) {
            String fileName = xmlFile.getName();
            // For example, the file "importJob.xml" matches the literal "importJob". If several
            // files share a base name, set iteration order decides which one is returned.
            if (FileUtilRt.getNameWithoutExtension(fileName).equals(value))
                return xmlFile;
        }

        return null;
    }

    @NotNull
    private Set<XmlFile> getAllJobXmlFiles() {
        // A set is used so that a config file shared by several models is listed only once.
        Set<XmlFile> result = new HashSet<XmlFile>();

        Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
        // Without a module the set stays empty, so resolve returns null and there are no variants.
        if(module != null) {
            List<BatchJobXmlModel> models = BatchXmlDomModelManager.getInstance(module.getProject()).getAllBatchJobModels(module);
            for (BatchJobXmlModel model : models) {
                result.addAll(model.getConfigFiles());
            }
        }

        return result;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
        // Binding leaves the literal text as it is.
        return getElement();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // For example, renaming the target to "exportJob.xml" writes "exportJob" into the literal,
        // which matches how resolve compares names.
        return super.handleElementRename(FileUtilRt.getNameWithoutExtension(newElementName));
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        List<Object> lookups = new ArrayList<Object>();

        Set<XmlFile> xmlFiles = getAllJobXmlFiles();
        for (XmlFile xmlFile : xmlFiles) {
            String fileName = xmlFile.getName();
            // The lookup string is the base name that resolve expects, and the full file name is
            // shown as type text.
            lookups.add(LookupElementBuilder.create(FileUtilRt.getNameWithoutExtension(fileName)).withTypeText(fileName));
        }
        return ArrayUtil.toObjectArray(lookups);
    }

}
