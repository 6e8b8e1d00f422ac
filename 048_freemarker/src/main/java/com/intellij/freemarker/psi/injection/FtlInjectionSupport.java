/*
 * Lets IntelliLang inject a language into the arguments of FreeMarker macro calls. isApplicableTo
 * admits only macro hosts. addInjectionInPlace builds an injection whose place is an
 * "ftlMacroCall" pattern keyed on that macro's directive name, then swaps it into the project's
 * editable configuration through an undoable replace. getPatternClasses offers FtlPatterns as the
 * pattern class for this support.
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

    /**
     * Serves both as this support's ID and as the support ID of every injection built in
     * addInjectionInPlace, so the two stay in step.
     */
    public static final String ID = "ftl";

    @NotNull
    @Override
    public String getId() {
        return ID;
    }

    @NotNull
    @Override
    public Class[] getPatternClasses() {
        return new Class[] {FtlPatterns.class};
    }

    @Override
    public boolean isApplicableTo(PsiLanguageInjectionHost host) {
        // addInjectionInPlace casts the host to FtlMacro without checking, so it relies on this
        // test.
        return host instanceof FtlMacro;
    }

    @Override
    public boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost host) {
        final BaseInjection injection = new BaseInjection(ID, language.getID(), "", "");
        final String name = ((FtlMacro)host).getDirectiveName();
        final String displayName = "macro @" + name;
        // For a macro named foo the pattern text is ftlMacroCall("foo") and the display name is
        // "macro @foo", so every call of that macro shares one injection.
        final ElementPattern<PsiElement> pattern = injection.getCompiler().createElementPattern("ftlMacroCall(\"" + name + "\")", displayName);
        // The true flag marks the place as enabled.
        injection.setInjectionPlaces(new InjectionPlace(pattern, true));
        injection.setDisplayName(displayName);

        final Project project = host.getProject();
        final Configuration configuration = InjectorUtils.getEditableInstance(project);
        final BaseInjection originalInjection = configuration.findExistingInjection(injection);
        // An equivalent stored injection is copied rather than edited in place, so the undoable
        // replace below can swap the old object out and restore it on undo.
        final BaseInjection newInjection = originalInjection == null? injection : originalInjection.copy();
        // When no original exists, createMaybeSingletonList yields an empty list, so nothing is
        // removed and the new injection is only added.
        configuration.replaceInjectionsWithUndo(
          project,
          host.getContainingFile(),
          Collections.singletonList(newInjection),
          ContainerUtil.createMaybeSingletonList(originalInjection),
          Collections.emptyList()
        );
        // Always reports the injection as added.
        return true;
    }
}
