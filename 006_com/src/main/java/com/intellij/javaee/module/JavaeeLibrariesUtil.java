/*
 * Adds the Java EE library jars a module needs: it checks the module against the library list for
 * a Java EE version and runs the checker's quick fix when the check fails. The intention action
 * built here picks that version from the module's SDK when the action is created. When applied,
 * the action calls back into addJavaeeLibrary.
 */
package com.intellij.javaee.module;

import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.facet.frameworks.LibrariesDownloadAssistant;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JavaeeLibrariesUtil {
  private JavaeeLibrariesUtil() {
  }

  /**
   * When the check passes nothing happens. Otherwise the result's quick fix runs with the project
   * frame's root pane as its parent component.
   */
  public static void addJavaeeLibrary(Module module, final JavaeeVersion javaeeVersion) {
    final FacetLibrariesValidator validator = FacetEditorsFactory.getInstance().createLibrariesValidator(getJavaeeLibraryInfos(javaeeVersion),
                                                                                                        module,
                                                                                                        javaeeVersion.getPresentableName());
    ValidationResult result = validator.check();
    if (!result.isOk()) {
      final JComponent component = WindowManager.getInstance().getFrame(module.getProject()).getRootPane();
      result.getQuickFix().run(component);
    }
  }

  public static IntentionAndQuickFixAction createAddJavaeeLibraryQuickFix(final Module module, final String familyName) {
    return new AddJ2EEJarIntentionAction(module, familyName, getJavaeeVersion(ModuleRootManager.getInstance(module).getSdk()));
  }

  /**
   * Reads the library descriptions for the version's id from the javaee.xml resource found through
   * JavaeeVersion's class. The assertion requires at least one entry.
   */
  public static LibraryInfo[] getJavaeeLibraryInfos(final JavaeeVersion javaeeVersion) {
    final LibraryInfo[] libs = LibrariesDownloadAssistant.getLibraryInfos(JavaeeVersion.class.getResource("/resources/versions/javaee.xml"),
                                                                          javaeeVersion.getId());
    assert libs.length > 0;
    return libs;
  }

  @NotNull
  private static JavaeeVersion getJavaeeVersion(final Sdk projectJdk) {
    // A missing SDK, or one below Java 5, maps to J2EE 1.4; anything Java 5 or newer maps to Java
    // EE 6. For example, a Java 8 SDK yields JAVAEE_6.
    return (projectJdk != null && JavaSdk.getInstance().isOfVersionOrHigher(projectJdk, JavaSdkVersion.JDK_1_5)) ? JavaeeVersion.JAVAEE_6 : JavaeeVersion.J2EE_1_4;
  }

  private static class AddJ2EEJarIntentionAction extends IntentionAndQuickFixAction {
    private final Module myModule;
    private final String myFamilyName;
    private final JavaeeVersion myJavaeeVersion;

    AddJ2EEJarIntentionAction(final Module module, final String familyName, final JavaeeVersion javaeeVersion) {
      myModule = module;
      myFamilyName = familyName;
      myJavaeeVersion = javaeeVersion;
    }

    @NotNull
    public String getName() {
      return J2EEBundle.message("intention.add.javaee.jar.text", myJavaeeVersion.getPresentableName());
    }

    @NotNull
    public String getFamilyName() {
      return myFamilyName;
    }

    public void applyFix(@NotNull final Project project, final PsiFile file, final Editor editor) {
      addJavaeeLibrary(myModule, myJavaeeVersion);
    }

    /**
     * Returning false keeps the platform from wrapping applyFix in a write action; applyFix runs
     * the validator's quick fix against a UI component.
     */
    public boolean startInWriteAction() {
      return false;
    }

    /**
     * Equality and hashCode use only the module and the family name, so two actions that differ
     * only in Java EE version count as equal.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final AddJ2EEJarIntentionAction that = (AddJ2EEJarIntentionAction)o;
      return myFamilyName.equals(that.myFamilyName) && myModule.equals(that.myModule);
    }

    public int hashCode() {
      int result = myModule.hashCode();
      result = 29 * result + myFamilyName.hashCode();
      return result;
    }
  }
}
