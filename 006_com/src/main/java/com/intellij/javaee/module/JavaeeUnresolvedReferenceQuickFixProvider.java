/*
 * Offers the add-Java EE-library fix for an unresolved Java reference that names a Java EE
 * package. The reference may use a qualified name, or a short name the file imports from such a
 * package. References outside any module get no fix.
 */
package com.intellij.javaee.module;

import com.intellij.codeInsight.daemon.QuickFixActionRegistrar;
import com.intellij.codeInsight.quickfix.UnresolvedReferenceQuickFixProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportList;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class JavaeeUnresolvedReferenceQuickFixProvider extends UnresolvedReferenceQuickFixProvider<PsiJavaCodeReferenceElement> {
  public void registerFixes(@NotNull PsiJavaCodeReferenceElement ref, @NotNull final QuickFixActionRegistrar fixRegistrar) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(ref);
    if (module == null) return;

    final String text = ref.getCanonicalText();
    boolean addFix;
    if (isJavaeeQName(text)) {
      addFix = true;
    }
    else if (text.indexOf('.') < 0) {
      // a short name counts if the file imports it (or an unresolved class) from a Java EE package
      final PsiFile file = ref.getContainingFile();
      // Only Java files have an import list, so other files get no short-name fix. For example,
      // with import javax.ejb.Stateless, an unresolved Stateless matches by name.
      final PsiImportList importList = file instanceof PsiJavaFile ? ((PsiJavaFile)file).getImportList() : null;
      addFix = importList != null && null != ContainerUtil.find(importList.getImportStatements(), statement -> {
        final String qName = statement.getQualifiedName();
        return qName != null && isJavaeeQName(qName) && (qName.endsWith("" + text) || statement.resolve() == null);
      });
    }
    else {
      // Qualified names outside the Java EE packages get no fix.
      addFix = false;
    }

    if (addFix) {
      fixRegistrar.register(JavaeeLibrariesUtil.createAddJavaeeLibraryQuickFix(module, "Java EE libraries"));
    }
  }

  @NotNull
  public Class<PsiJavaCodeReferenceElement> getReferenceClass() {
    return PsiJavaCodeReferenceElement.class;
  }

  /**
   * Matches "javax." followed by one of the listed packages at a package boundary. So javax.ejb
   * and javax.ejb.Stateless match, javax.ejbx does not, and javax.xml.bind.JAXBContext matches
   * through xml.
   */
  private static boolean isJavaeeQName(final String text) {
    if (text.startsWith("javax.")) {
      final String[] packageList =
        {"activation", "annotation", "ejb", "el", "enterprise", "interceptor", "jms", "jws", "mail", "persistence", "resource",
        "security", "servlet", "transaction", "xml"};
      return null != ContainerUtil.find(packageList, s -> {
        final String packageName = "javax." + s;
        return text.startsWith(packageName) && (text.length() == packageName.length() || text.charAt(packageName.length()) == '.');
      });
    }
    return false;
  }
}
