/*
 * Adds a run icon to the gutter beside comments flagged go:generate. The marker's popup group
 * holds, in order, a registered file-level generate action, two intention-backed actions, and a
 * separator. createAction adapts an intention into an action: it re-checks that the element is
 * still valid and that an editor is present before it queries availability or invokes the
 * intention. getName and getIcon describe this marker kind apart from any single marker.
 */
package com.selradex.editor.marker;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.generate.GoRunGenerateCommentIntention;
import com.selradex.intentions.generate.GoRunGenerateCommentIntentionBase;
import com.selradex.intentions.generate.GoRunGenerateCommentOnPackageIntention;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.execution.lineMarker.LineMarkerActionWrapper;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.psi.PsiElement;
import com.intellij.util.FunctionUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoRunGenerateLineMarkerProvider extends LineMarkerProviderDescriptor {
  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    // Every other element returns null and gets no marker.
    if (GoPsiUtil.isFlaggedComment(element, "go:generate")) {
      AnAction generateMarkerAction = ActionManager.getInstance().getAction("GoGenerateFileAction");
      // If the action id is not registered, no marker is made for the comment.
      if (generateMarkerAction != null) {
        DefaultActionGroup group = new DefaultActionGroup();
        // The wrapper ties the shared action to this comment's element.
        group.add(new LineMarkerActionWrapper(element, generateMarkerAction));
        group.add(createAction(element, new GoRunGenerateCommentOnPackageIntention(true)));
        group.add(createAction(element, new GoRunGenerateCommentIntention(true)));
        group.add(new Separator());

        // The tooltip is a fixed message, and the navigation handler is null.
        return new LineMarkerInfo<PsiElement>(element, element.getTextRange(), AllIcons.RunConfigurations.TestState.Run,
                                              FunctionUtil.constant(GoBundle.message("go.intention.run.go.generate.name")), null,
                                              GutterIconRenderer.Alignment.CENTER) {
          @Override
          public GutterIconRenderer createGutterRenderer() {
            return new LineMarkerInfo.LineMarkerGutterIconRenderer<PsiElement>(this) {
              @Override
              public AnAction getClickAction() {
                // Null, so there is no direct click action and the group from getPopupMenuActions
                // is the way to reach the actions.
                return null;
              }

              @Override
              public boolean isNavigateAction() {
                return true;
              }

              @NotNull
              @Override
              public ActionGroup getPopupMenuActions() {
                // Returns the group built for this element in getLineMarkerInfo.
                return group;
              }
            };
          }
        };
      }
    }

    return null;
  }

  @NotNull
  private static DumbAwareAction createAction(@NotNull PsiElement element, @NotNull GoRunGenerateCommentIntentionBase intention) {
    // The family name is only the starting text, and update replaces it with the intention's own
    // text.
    return new DumbAwareAction(intention.getFamilyName()) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        // The comment may have become invalid through edits after the marker was built, so the
        // action is then hidden instead of being offered on a stale element.
        if (!element.isValid() || editor == null) {
          e.getPresentation().setEnabledAndVisible(false);
          return;
        }
        // Visibility follows the intention's own availability check for this element and editor.
        e.getPresentation().setEnabledAndVisible(intention.isAvailable(element.getProject(), editor, element));
        e.getPresentation().setText(intention.getText());
        e.getPresentation().setIcon(intention.getIcon(0));
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The checks are repeated because the element or editor can change between update and
        // actionPerformed, and either one missing makes this a no-op.
        if (!element.isValid()) return;
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        if (editor == null) return;
        intention.invoke(element.getProject(), editor, element);
      }
    };
  }

  @Override
  public @Nullable String getName() {
    // The same message as the tooltip names this marker kind.
    return GoBundle.message("go.intention.run.go.generate.name");
  }

  @Override
  public @Nullable Icon getIcon() {
    // The same run icon the markers use.
    return AllIcons.RunConfigurations.TestState.Run;
  }
}
