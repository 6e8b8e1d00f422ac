// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class InjectorUtils {
  private static final Map<Project, Configuration> configurations = new WeakHashMap<>();

  /** The project's injections, kept. */
  public static Configuration getEditableInstance(Project project) {
    synchronized (configurations) {
      return configurations.computeIfAbsent(project, p -> new Configuration());
    }
  }

  /** The language the injection injects, or null where no language has its id. */
  public static Language getLanguage(BaseInjection injection) {
    return Language.findLanguageByID(injection.getInjectedLanguageId());
  }

  /** The registered support of that id, or null. */
  public static LanguageInjectionSupport findInjectionSupport(String id) {
    for (Object support : host.Registry.extensions("org.intellij.intelliLang.languageSupport")) {
      if (support instanceof LanguageInjectionSupport s && s.getId().equals(id)) return s;
    }
    return null;
  }

  /** Keeps the support on the file of that language injected into the element (the stand-in keeps no settings flag). */
  public static void registerSupport(LanguageInjectionSupport support, boolean settingsAvailable, PsiElement element, Language language) {
    InjectedLanguageUtil.putInjectedFileUserData(element, language, LanguageInjectionSupport.INJECTOR_SUPPORT, support);
  }

  /**
   * The language comment ({@code language=ID} with other {@code key=value} pairs) right before the host, or before an element
   * around it that starts on the host's line; the comment is put in the ref. With includeHost a comment within the host
   * counts too.
   */
  public static CommentInjectionData findCommentInjectionData(PsiElement host, boolean includeHost, Ref<? super PsiElement> commentRef) {
    int hostStart = host.getTextRange().getStartOffset();
    for (PsiElement e = host; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e.getText().substring(0, hostStart - e.getTextRange().getStartOffset()).contains("\n")) break;
      PsiElement prev = e == host && includeHost && e.getFirstChild() instanceof PsiComment ? e.getFirstChild() : e.getPrevSibling();
      while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
      CommentInjectionData data = prev instanceof PsiComment ? CommentInjectionData.parse(prev.getText()) : null;
      if (data != null) {
        if (commentRef != null) commentRef.set(prev);
        return data;
      }
    }
    return null;
  }

  /** What a language comment says: its {@code key=value} pairs. */
  public static class CommentInjectionData {
    private final Map<String, String> myValues;
    private final String myDisplayName;

    CommentInjectionData(Map<String, String> values, String displayName) {
      myValues = values;
      myDisplayName = displayName;
    }

    static CommentInjectionData parse(String commentText) {
      String text = commentText.replaceAll("^(//|/\\*+|#|--)|\\*/$", "").trim();
      if (!text.startsWith("language=")) return null;
      Map<String, String> values = new LinkedHashMap<>();
      for (String pair : text.split("\\s+")) {
        int eq = pair.indexOf('=');
        if (eq > 0) values.put(pair.substring(0, eq), pair.substring(eq + 1));
      }
      return values.get("language").isEmpty() ? null : new CommentInjectionData(values, text);
    }

    public Map<String, String> getValues() {
      return myValues;
    }

    public String getInjectedLanguageId() {
      return myValues.get("language");
    }

    public String getPrefix() {
      return myValues.getOrDefault("prefix", "");
    }

    public String getSuffix() {
      return myValues.getOrDefault("suffix", "");
    }

    public String getDisplayName() {
      return myDisplayName;
    }
  }
}
