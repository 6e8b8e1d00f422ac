/*
 * Lets IntelliLang inject a language into FreeMarker macro calls. Only FtlMacro hosts are
 * accepted, and FtlPatterns is offered as the pattern class. When a language is added in place, a
 * project-level injection keyed to the macro's name is built. It is then stored in the editable
 * project configuration through an undoable replace.
 */
package com.intellij.freemarker.psi.injection;

import com.intellij.freemarker.psi.FtlPatterns;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.InjectionPlace;
import org.jetbrains.annotations.NotNull;

public class FtlInjectionSupport extends AbstractLanguageInjectionSupport {

    public static final String ID = "ftl";

    @NotNull
    @Override
    public String getId() {
        return ID;
    }

    @Override
    public Class<?>@NotNull [] getPatternClasses() {
        return new Class<?>[]{FtlPatterns.class};
    }

    @Override
    public boolean isApplicableTo(PsiLanguageInjectionHost host) {
        // The cast in addInjectionInPlace relies on this check, so it must only let FtlMacro hosts
        // through.
        return host instanceof FtlMacro;
    }

    @Override
    public boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost host) {
        BaseInjection injection = new BaseInjection(ID, language.getID(), "", "");
        String macroName = ((FtlMacro)host).getDirectiveName();
        String text = "macro @" + macroName;
        // For a macro named foo, the pattern source is ftlMacroCall("foo") and its text and
        // display name are "macro @foo".
        ElementPattern<PsiElement> pattern = injection.getCompiler().createElementPattern("ftlMacroCall(\"" + macroName + "\")", text); //$NON-NLS-1$ //$NON-NLS-2$
        injection.setInjectionPlaces(new InjectionPlace(pattern, true));
        injection.setDisplayName(text);
        Project project = host.getProject();
        Configuration projectConfiguration = InjectorUtils.getEditableInstance(project);
        BaseInjection original = projectConfiguration.findExistingInjection(injection);
        // If an equal injection already exists, a copy of it replaces the original rather than
        // adding a duplicate; otherwise the old list is empty and the new one is added.
        injection = original != null ? original.copy() : injection;
        projectConfiguration.replaceInjectionsWithUndo(
                project,
                host.getContainingFile(),
                Collections.singletonList(injection),
                ContainerUtil.createMaybeSingletonList(original),
                Collections.emptyList()
        );
        return true;
    }

}
