/*
 * Implements the root syntax-tree element of an AspectJ source file, reusing the Java file base
 * with the AspectJ file element type, language and file type. Top-level classes and aspects are
 * found as direct children of the file.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.aspectj.AjFileType;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.PsiJavaFileBaseImpl;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PsiAspectJFileImpl extends PsiJavaFileBaseImpl implements PsiAspectJFile {

    public PsiAspectJFileImpl(FileViewProvider viewProvider) {
        super(AspectJElementType.FILE, AspectJElementType.FILE, viewProvider);
    }

    @NotNull
    public PsiClass[] getClasses() {
        // getChildrenOfType gives null when no child matches, so the shared empty array stands in
        // to keep the NotNull contract.
        PsiClass[] classes = PsiTreeUtil.getChildrenOfType(this, PsiClass.class);
        return classes != null ? classes : PsiClass.EMPTY_ARRAY;
    }

    @NotNull
    public Language getLanguage() {
        return AspectJLanguage.INSTANCE;
    }

    @NotNull
    public FileType getFileType() {
        return AjFileType.INSTANCE;
    }

    public String toString() {
        return "PsiAspectJFile:" + getName();
    }

    @NotNull
    public List<PsiAspect> getAspects() {
        // Only top-level aspects are listed; aspects nested inside others are not returned.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, PsiAspect.class);
    }
}
