/*
 * Provides a document view for JSPX files that keeps two PSI trees over one text: a JSPX root and
 * a Java tree. The Java tree's language comes from the current Java-in-JSP provider. Requests for
 * the XHTML template-data tree are redirected to the JSPX root. Creating the Java tree is handed
 * to that provider, while every other language uses the inherited file creation.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JspxFileViewProviderImpl extends MultiplePsiFilesPerDocumentFileViewProvider implements JspxFileViewProvider {

  public JspxFileViewProviderImpl(PsiManager manager, VirtualFile file, boolean physical) {
    super(manager, file, physical);
  }

  @Override
  @NotNull
  public Language getBaseLanguage() {
    return JSPXLanguage.INSTANCE;
  }


  @Override
  @NotNull
  public Language getTemplateDataLanguage() {
    return XHTMLLanguage.INSTANCE;
  }

  @Override
  @NotNull
  public Set<Language> getLanguages() {
    // Insertion order keeps JSPX first and the Java language second.
    Set<Language> languages = new LinkedHashSet<Language>(2);
    languages.add(JSPXLanguage.INSTANCE);
    languages.add(JspWithOtherWorldIntegrationService.getJavaLanguage());
    return languages;
  }

  @Override
  public boolean supportsIncrementalReparse(@NotNull Language rootLanguage) {
    // getBaseLanguage always returns JSPX here, so the first clause is false. The result is true
    // for every root language except the provider's Java language, which is therefore never
    // reparsed incrementally.
    return getBaseLanguage() != JSPXLanguage.INSTANCE || rootLanguage != JspWithOtherWorldIntegrationService.getJavaLanguage();
  }

  @Override
  protected PsiFile getPsiInner(@NotNull Language target) {
    // The XHTML template data is represented by the JSPX root file
    if (target == XHTMLLanguage.INSTANCE && getBaseLanguage() == JSPXLanguage.INSTANCE) {
      // Because the base language is always JSPX, every XHTML request ends up returning the JSPX
      // file.
      target = JSPXLanguage.INSTANCE;
    }
    return super.getPsiInner(target);
  }

  @Override
  @NotNull
  protected JspxFileViewProviderImpl cloneInner(@NotNull VirtualFile virtualFile) {
    // The copy is made non-physical, whatever the physical flag of this provider.
    return new JspxFileViewProviderImpl(getManager(), virtualFile, false);
  }

  @Override
  protected PsiFile createFile(@NotNull final Language lang) {
    // The check compares by identity. With the fallback provider, a plain-text request gets the
    // provider's plain-text Java file instead of the inherited one.
    if (lang == JspWithOtherWorldIntegrationService.getJavaLanguage()) {
      return JspWithOtherWorldIntegrationService.getInstance().createJavaFile(this);
    }

    return super.createFile(lang);
  }

  @Override
  public boolean isFacelets() {
    return false;
  }
}
