/*
 * Connects JavaScript dialects to the language-injection framework. It claims hosts whose language
 * is a JS dialect and builds injections from "language=" comments. It can also write such a
 * comment before the statement or property that holds a literal, which replaces the temporary
 * injections on each concatenated part. Removal finds the same comment and passes it, with its
 * injection, to the project configuration for an undoable replace. Tagged-template injections get
 * their own add and edit actions backed by a panel, and createInjection picks that type when
 * stored XML has a template-tag child.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.icons.AllIcons;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.injections.JSInjectionUtil;
import com.intellij.lang.javascript.patterns.JSPatterns;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Ref;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.IntelliLangBundle;
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.InjectLanguageAction;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.LanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.TemporaryPlacesRegistry;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLanguageInjectionSupport extends AbstractLanguageInjectionSupport {
  public static final String SUPPORT_ID = "js";

  @NotNull
  public static JSLanguageInjectionSupport getInstance() {
    // Throws NullPointerException if no support is registered under this id, and
    // ClassCastException if one of another type is.
    return Objects.requireNonNull((JSLanguageInjectionSupport)InjectorUtils.findInjectionSupport(SUPPORT_ID));
  }

  @NotNull
  @Override
  public String getId() {
    return SUPPORT_ID;
  }

  @Override
  public Class @NotNull [] getPatternClasses() {
    return new Class[]{JSPatterns.class, XmlPatterns.class};
  }

  @Override
  public boolean isApplicableTo(PsiLanguageInjectionHost host) {
    // Only hosts whose language object is a JSLanguageDialect qualify.
    return host.getLanguage() instanceof JSLanguageDialect;
  }

  @Override
  public String getHelpId() {
    return "reference.settings.language.injection.generic.javascript";
  }

  @Override
  public boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost psiElement) {
    // An invalid host, or one with no statement or property ancestor to carry a comment, gets no
    // fixer.
    if (!psiElement.isValidHost()) {
      return false;
    }

    if (findCommentOwner(psiElement) == null) {
      return false;
    }

    // The comment action is built only when the fixer runs, so a host that has become invalid by
    // then makes the fixer report false.
    InjectLanguageAction.addFixer(psiElement, element -> {
      final PsiLanguageInjectionHost host = (PsiLanguageInjectionHost)element;
      final Runnable action = getAddCommentAction(host, language.getID());
      if (action == null) {
        return false;
      }
      action.run();
      return true;
    }, IntelliLangBundle.message("intelliLang.suggest.insert.comment"));
    return false;
  }

  @Override
  public AnAction[] createAddActions(Project project, Consumer<? super BaseInjection> consumer) {
    // Edits a fresh tagged-literal injection and hands it to the consumer only when the dialog is
    // confirmed.
    final AnAction taggedLiteralAction = new AnAction(JavaScriptBundle.messagePointer("action.js.tagged.literal.injection.text"), AllIcons.FileTypes.JavaScript) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        final JSTaggedLiteralInjection newInjection = new JSTaggedLiteralInjection();
        JSTaggedLiteralInjection injection = editTaggedLiteralInjection(newInjection, project);
        if (injection != null) {
          consumer.consume(injection);
        }
      }
    };
    // The tagged-literal action is appended after the actions supplied by the superclass.
    return ArrayUtil.append(super.createAddActions(project, consumer), taggedLiteralAction);
  }

  @Override
  public AnAction createEditAction(Project project, Factory<? extends BaseInjection> f) {
    return new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        final BaseInjection originalInjection = f.create();
        // Tagged injections are edited on a copy, so cancelling leaves the original untouched; on
        // confirmation the edited fields are copied back.
        if (originalInjection instanceof JSTaggedLiteralInjection) {
          final JSTaggedLiteralInjection injection = editTaggedLiteralInjection((JSTaggedLiteralInjection)originalInjection.copy(), project);
          if (injection != null) {
            originalInjection.copyFrom(injection);
          }
        }
        else {
          perform(project, f);
        }
      }
    };
  }

  @Nullable
  static Runnable getAddCommentAction(@NotNull PsiLanguageInjectionHost host, @NotNull String languageId) {
    if (!host.isValidHost()) {
      return null;
    }

    // Top element, concatenation parts and the temporary-place support are computed now, while the
    // host is known to be valid, and the returned runnable uses these captured values later.
    final PsiElement topElement = JSInjectionUtil.getTopElement(host);
    final List<JSLiteralExpression> concatenationParts = JSInjectionUtil.getConcatenationParts(topElement);
    final LanguageInjectionSupport tempInjectionSupport = TemporaryPlacesRegistry.getInstance(host.getProject()).getLanguageInjectionSupport();

    return () -> {
      WriteCommandAction.writeCommandAction(host.getProject(), host.getContainingFile()).run(() -> {
        // With a code-style prefix of one space and id SQL, the text is "// language=SQL".
        String comment = "//" + JSCodeStyleSettings.getLineCommentPrefix(host) + "language=" + languageId;
        addCommentBeforeHost(host, comment);
        // Temporary injections on each concatenated part are dropped, so the new comment is what
        // drives the injection from now on.
        for(JSLiteralExpression part:concatenationParts) {
          tempInjectionSupport.removeInjection(part);
        }
      });
    };
  }

  static void addCommentBeforeHost(@NotNull PsiLanguageInjectionHost host, @NotNull String commentText) {
    final PsiElement commentOwner = findCommentOwner(host);
    if (commentOwner == null) {
      return;
    }
    final PsiElement prevSibling = commentOwner.getPrevSibling();
    // The owner counts as starting a line if nothing precedes it or the whitespace before it
    // contains a newline; otherwise a newline whitespace node is inserted first.
    boolean newLine = prevSibling == null || prevSibling instanceof PsiWhiteSpace && prevSibling.textContains('\n');
    if (!newLine) {
      JSChangeUtil.addWs(commentOwner.getParent().getNode(), commentOwner.getNode(), "\n");
    }
    PsiComment comment = JSPsiElementFactory.createPsiComment(commentText, host);
    commentOwner.getParent().addBefore(comment, commentOwner);
  }

  /**
   * Comment injections are resolved by {@link #findCommentInjection} rather than the default comment injector.
   */
  @Override
  public boolean useDefaultCommentInjector() {
    return false;
  }

  @Override
  public @Nullable JSInjection findCommentInjection(@NotNull PsiElement host, @Nullable Ref<? super PsiElement> commentRef) {
    // A null ref is replaced with a local one, so the lookup always has somewhere to record the
    // comment.
    commentRef = ObjectUtils.coalesce(commentRef, new Ref<>());
    // A host nested inside another injection host yields no comment injection.
    if (PsiTreeUtil.getParentOfType(host, PsiLanguageInjectionHost.class) != null) {
      return null;
    }

    InjectorUtils.CommentInjectionData data = InjectorUtils.findCommentInjectionData(host, false, commentRef);
    if (data == null) {
      return null;
    }

    final JSInjection injection = new JSInjection("comment");
    injection.setPrefix(data.getPrefix());
    injection.setSuffix(data.getSuffix());
    injection.setInjectedLanguageId(data.getInjectedLanguageId());
    injection.setDisplayName(data.getDisplayName());
    // A comment without a format value keeps reformatting on; parseBoolean makes any value other
    // than a case-insensitive "true", such as format=false, turn it off.
    injection.setSupportsConcatenation(true);
    final String format = data.getValues().getOrDefault("format", "true");
    injection.setCanReformat(Boolean.parseBoolean(format));
    return injection;
  }

  @Override
  public boolean removeInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    final Configuration configuration = Configuration.getProjectInstance(psiElement.getProject());

    final Ref<PsiElement> commentRef = new Ref<>();
    BaseInjection injection = findCommentInjection(psiElement, commentRef);
    if (injection == null) {
      return false;
    }
    // Nothing is added, the found injection is removed, and the recorded comment is removed too; a
    // null comment becomes an empty list.
    configuration.replaceInjectionsWithUndo(psiElement.getProject(), psiElement.getContainingFile(), ContainerUtil.emptyList(),
                                            Collections.singletonList(injection), ContainerUtil.createMaybeSingletonList(commentRef.get()));
    return true;
  }

  @Nullable
  private JSTaggedLiteralInjection editTaggedLiteralInjection(@NotNull JSTaggedLiteralInjection taggedLiteralInjection, @NotNull Project project) {
    // Returns the same object the panel was built on when the dialog is confirmed, or null when it
    // is cancelled.
    final JSTaggedLiteralPanel panel = new JSTaggedLiteralPanel(taggedLiteralInjection, project);
    panel.reset();
    return showEditInjectionDialog(project, panel, null, getHelpId())
           ? taggedLiteralInjection
           : null;
  }

  @Override
  public BaseInjection createInjection(Element element) {
    // Any templateTag child selects the tagged type; everything else becomes a plain injection
    // under this support's id.
    if (element.getChildren(JSTaggedLiteralInjection.TEMPLATE_TAG_ATTRIBUTE_NAME).size() > 0) {
      return new JSTaggedLiteralInjection();
    }
    return new JSInjection(getId());
  }

  @Nullable
  private static PsiElement findCommentOwner(@NotNull PsiLanguageInjectionHost injectionHost) {
    // The owner is the nearest JSSourceElement or JSProperty above the literal's top element; null
    // means there is nowhere to put a comment.
    final PsiElement topElement = JSInjectionUtil.getTopElement(injectionHost);
    return PsiTreeUtil.getParentOfType(topElement, JSSourceElement.class, JSProperty.class);
  }
}
