// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.Consumer;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.ui.AbstractInjectionPanel;
import org.jdom.Element;

import java.util.Set;

/** The injection of languages into the hosts of one kind; its id names the injections it makes. */
public abstract class AbstractLanguageInjectionSupport extends LanguageInjectionSupport {
  @Override
  public String getId() {
    return "";
  }

  /** The classes whose static methods make the patterns that an injection's places are written in. */
  public Class<?>[] getPatternClasses() {
    return new Class<?>[0];
  }

  public boolean isApplicableTo(PsiLanguageInjectionHost host) {
    return false;
  }

  public boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost host) {
    return false;
  }

  public boolean useDefaultInjector(PsiLanguageInjectionHost host) {
    return false;
  }

  public boolean configureInjectionForTypes(Project project, Language lang, Set<String> types) {
    return false;
  }

  public boolean editInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    return false;
  }

  public boolean removeInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    return false;
  }

  public AnAction[] createAddActions(Project project, Consumer<? super BaseInjection> consumer) {
    return new AnAction[0];
  }

  public AnAction createEditAction(Project project, Factory<? extends BaseInjection> producer) {
    return null;
  }

  /** A stored injection of this support read from its element: a place-based one. */
  public BaseInjection createInjection(Element element) {
    return new BaseInjection(getId());
  }

  public String getHelpId() {
    return null;
  }

  /** Edits a copy of the injection in the default dialog and takes the edits back where they are confirmed. */
  protected static void perform(Project project, Factory<? extends BaseInjection> producer) {
    BaseInjection original = producer.create();
    BaseInjection edited = showDefaultInjectionUI(project, original.copy());
    if (edited != null) original.copyFrom(edited);
  }

  /** The stand-in host shows no window: the dialog closes as cancelled. */
  public static BaseInjection showDefaultInjectionUI(Project project, BaseInjection injection) {
    return null;
  }

  /** The stand-in host shows no window: the dialog closes as cancelled. */
  public static boolean showEditInjectionDialog(Project project, AbstractInjectionPanel<?> panel, String dimensionServiceKey, String helpId) {
    return false;
  }
}
