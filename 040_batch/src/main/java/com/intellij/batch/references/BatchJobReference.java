/*
 * Links a Java string literal to a batch job by its id. resolve compares the literal's text with
 * the id attribute of the Job in each job XML model of the literal's module, and returns the first
 * matching job's XML element. getVariants offers each non-blank job id for completion, using the
 * containing file name as type text. bindToElement leaves the literal unchanged.
 */
package com.intellij.batch.references;

import com.intellij.batch.model.BatchJobXmlModel;
import com.intellij.batch.model.BatchXmlDomModelManager;
import com.intellij.batch.model.job.Job;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BatchJobReference extends PsiReferenceBase<PsiElement> {


    public BatchJobReference(PsiLiteral element) {
        // The default range is the literal's value text, so the surrounding quotes are not part of
        // the reference.
        this(element, ElementManipulators.getValueTextRange(element));
    }

    public BatchJobReference(PsiLiteral element, TextRange rangeInElement) {
        super(element, rangeInElement);
    }


    @Override
    public PsiElement resolve() {
        String value = getValue();

        final Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
        // A literal that is not inside a module resolves to null.
        if(module != null) {
            List<BatchJobXmlModel> models = BatchXmlDomModelManager.getInstance(module.getProject()).getAllBatchJobModels(module);
            for (BatchJobXmlModel model : models) {
                Job job = model.getJob();
                GenericAttributeValue<String> jobId = job.getId();
                String jobIdStr = jobId.getStringValue();

                // The match is exact and case-sensitive, and a null id never matches. When ids
                // repeat across files, the first model in list order wins.
                if(value.equals(jobIdStr)) {
                    return job.getXmlElement();
                }
            }
        }

        return null;
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
        // Binding does not rewrite the literal; the element is returned as it is.
        return getElement();
    }

    @NotNull
    @Override
    public Object[] getVariants() {

        List<Object> lookups = new ArrayList<Object>();

        Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
        if(module != null) {
            List<BatchJobXmlModel> models = BatchXmlDomModelManager.getInstance(module.getProject()).getAllBatchJobModels(module);
            for (BatchJobXmlModel model : models) {
                Job job = model.getJob();
                GenericAttributeValue<String> jobId = job.getId();
                String jobIdStr = jobId.getStringValue();
                // Missing or whitespace-only ids are skipped, so completion never offers a blank
                // job id.
                if(!StringUtil.isEmptyOrSpaces(jobIdStr)) {

                    XmlElement xmlElement = job.getXmlElement();
                    // The type text falls back to an empty string when the job has no XML element.
                    String fileName = "";
                    if(xmlElement != null)
                        fileName = xmlElement.getContainingFile().getName();

                    lookups.add(LookupElementBuilder.create(jobIdStr).withTypeText(fileName));
                }

            }
        }

        return ArrayUtil.toObjectArray(lookups);
    }

}
