/*
 * Wraps the standard complete macro so that, inside an active live template, the expected type and
 * an information hint are stored in the template state's properties before completion runs. The
 * returned result shows that hint whenever its segment gains focus. Other code can read the stored
 * info through getExpectedType. resetExpectedType removes both properties and hides the hint when
 * the template finishes or is cancelled, or when a lookup in the project closes. The lookup
 * listener is added once per project, tracked by a shared map.
 */
package com.selradex.editor.template;

import com.selradex.GoPluginDisposable;
import com.selradex.psi.GoType;
import com.selradex.refactor.util.GoRefactoringUtil.TypeTextWithImports;
import com.intellij.codeInsight.hint.HintManagerImpl;
import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInsight.template.macro.CompleteMacro;
import com.intellij.codeInsight.template.macro.MacroBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.HintHint;
import com.intellij.ui.LightweightHint;
import com.intellij.util.ObjectUtils;

import java.awt.Point;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Delegates to the complete macro, storing the expected type in the template state
 * and showing the type text as a hint while the segment is focused.
 */
public class GoCompleteWithExpectedTypeMacro extends MacroBase {
  /**
   * Property key for the stored GoExpectedTypeInfo; readers go through getExpectedType, which
   * casts the value back.
   */
  private static final Key<GoType> EXPECTED_TYPE = Key.create("go_expected_type");
  /**
   * Used as a concurrent set of projects that already have the lookup-close listener; the value is
   * always true.
   */
  private static final ConcurrentMap<Project, Boolean> ourLookupListeners = new ConcurrentHashMap<Project, Boolean>();
  private final GoExpectedTypeInfo myExpectedTypeInfo;
  /**
   * One delegate per macro instance, reused by every calculation.
   */
  private final CompleteMacro myCompleteHandler = new CompleteMacro();

  public GoCompleteWithExpectedTypeMacro(@NotNull GoType type,
                                           @NotNull TypeTextWithImports typeText,
                                           @NotNull String varName) {
    super("", "");
    myExpectedTypeInfo = new GoExpectedTypeInfo(type, typeText, varName);
  }

  @Nullable
  @Override
  protected Result calculateResult(Expression @NotNull [] params, ExpressionContext context, boolean quick) {
    Editor editor = context.getEditor();
    // With no active template state there is nowhere to keep the expected type or hint, so the
    // macro behaves as plain completion.
    TemplateState state = editor != null ? TemplateManagerImpl.getTemplateState(editor) : null;
    if (state == null) {
      return myCompleteHandler.calculateResult(params, context);
    }

    // The label shows the type text from the info, for example the text of a slice type the caller
    // passed in.
    final LightweightHint hint = new LightweightHint(HintUtil.createInformationLabel(myExpectedTypeInfo.getTypeText().typeText));
    // Stored before delegating, so the type and hint are already in the state whenever the
    // delegated completion runs.
    setExpectedType(state, myExpectedTypeInfo, hint);
    // Runs on every calculation, so each call adds another template listener; resetExpectedType
    // can run repeatedly because removing absent properties and a null hint does nothing.
    registerCleanupListeners(context.getProject(), editor, state);
    final Result completionResult = myCompleteHandler.calculateResult(params, context);
    
    return new Result() {
      @Override
      public boolean equalsToText(String text, PsiElement context) {
        return completionResult.equalsToText(text, context);
      }

      @Override
      public void handleFocused(PsiFile psiFile, Document document, int segmentStart, int segmentEnd) {
        // The hint is shown before the delegate handles focus, so it appears at the caret as it
        // stood when the segment was entered.
        showHint(editor, hint);
        completionResult.handleFocused(psiFile, document, segmentStart, segmentEnd);
      }
    };
  }

  private static void showHint(@NotNull Editor editor, @NotNull LightweightHint hint) {
    final short constraint = 1;
    int flags = 1;
    int offset = editor.getCaretModel().getOffset();
    final Point p = HintManagerImpl.getHintPosition(hint, editor, editor.offsetToVisualPosition(offset), constraint);
    // Explicit close keeps the hint visible until it is hidden, which resetExpectedType does
    // through hide().
    final HintHint hintHint = HintManagerImpl.createHintHint(editor, p, hint, constraint).setExplicitClose(true);
    HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, p, flags, 0, false, hintHint);
  }

  @Nullable
  public static GoExpectedTypeInfo getExpectedType(@NotNull TemplateState state) {
    // Returns null when no info has been stored or the value under the key is not a
    // GoExpectedTypeInfo.
    return ObjectUtils.tryCast(state.getProperties().get(EXPECTED_TYPE), GoExpectedTypeInfo.class);
  }

  private static void setExpectedType(@NotNull TemplateState state, @NotNull GoExpectedTypeInfo expectedTypeInfo, @NotNull LightweightHint hint) {
    state.getProperties().put(EXPECTED_TYPE, expectedTypeInfo);
    // The hint is keyed by the macro class, so each template state tracks only the most recently
    // stored hint.
    state.getProperties().put(GoCompleteWithExpectedTypeMacro.class, hint);
  }

  private static void resetExpectedType(@NotNull Editor editor) {
    // Looks the state up from the editor again instead of capturing it; does nothing when no
    // template is active there.
    TemplateState state = TemplateManagerImpl.getTemplateState(editor);
    if (state != null) {
      state.getProperties().remove(EXPECTED_TYPE);
      LightweightHint hint = ObjectUtils.tryCast(state.getProperties().remove(GoCompleteWithExpectedTypeMacro.class), LightweightHint.class);
      if (hint != null) {
        hint.hide();
      }
    }
  }

  private static void registerCleanupListeners(@NotNull final Project project, @NotNull final Editor editor, @NotNull TemplateState state) {
    // putIfAbsent returns null only for the first caller per project, so one listener is added
    // even under concurrent calls.
    if (ourLookupListeners.putIfAbsent(project, true) == null) {
      LookupManager.getInstance(project).addPropertyChangeListener(e -> {
              // Reacts only to a lookup closing (old value set, new value null), and resets the
              // closed lookup's editor, which may differ from this macro's editor.
              if ("activeLookup".equals(e.getPropertyName()) && e.getOldValue() != null && e.getNewValue() == null) {
                Editor lookupEditor = ((Lookup)e.getOldValue()).getEditor();
                resetExpectedType(lookupEditor);
              }
            }, GoPluginDisposable.getInstance(project));
      // Clears the map entry when the plugin disposable for the project is disposed, together with
      // the listener, so a later call can register again.
      Disposer.register(GoPluginDisposable.getInstance(project), () -> ourLookupListeners.remove(project));
    }
    state.addTemplateStateListener(new TemplateEditingAdapter() {
      @Override
      public void templateFinished(@NotNull Template template, boolean brokenOff) {
        resetExpectedType(editor);
      }

      @Override
      public void templateCancelled(Template template) {
        resetExpectedType(editor);
      }
    });
  }

  public static class GoExpectedTypeInfo {
    private final GoType myType;
    private final TypeTextWithImports myTypeText;
    private final String myVarName;

    public GoExpectedTypeInfo(@NotNull GoType type, @NotNull TypeTextWithImports typeTextWithImports, @NotNull String varName) {
      myType = type;
      myTypeText = typeTextWithImports;
      myVarName = varName;
    }

    @NotNull
    public GoType getType() {
      return myType;
    }

    @NotNull
    public String getVarName() {
      return myVarName;
    }

    @NotNull
    public TypeTextWithImports getTypeText() {
      return myTypeText;
    }
  }
}
