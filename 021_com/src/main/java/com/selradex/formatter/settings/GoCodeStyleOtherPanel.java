/*
 * Builds the Go code-style settings page for comment spacing and paragraph fill width, next to a
 * live preview of sample Go code. createPanel runs from a field initializer, which wires a
 * checkbox, an editable list of comment prefixes and an integer field into a form. resetImpl
 * copies a GoCodeStyleSettings into those controls, isModified compares them with it, and apply
 * writes them back. doReformat first strips the text after "//" in each line comment of the
 * preview file, then hands the file to the normal reformat. The nested list panel converts between
 * its list model and a GoCommentsWithoutLeadingSpace.
 */
package com.selradex.formatter.settings;

import com.selradex.GoFileType;
import com.selradex.GoParserDefinition;
import com.selradex.configuration.GoUIUtil;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.ide.highlighter.HighlighterFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.ui.AddEditDeleteListPanel;
import com.intellij.ui.components.fields.IntegerField;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCodeStyleOtherPanel extends CodeStyleAbstractPanel {

  /**
   * This runs as a field initializer, before the constructor body, and createPanel assigns the
   * three fields below. They must stay without initializers of their own: Java would apply those
   * after this line and replace the components already placed in the form.
   */
  private final JPanel myPanel = createPanel();

  private JCheckBox myAddLeadingSpaceToComments;
  private AddLeadingSpaceToCommentsExceptionsPanel myAddLeadingSpaceExceptionsPanel;
  protected IntegerField myFillParagraphWidth;

  public GoCodeStyleOtherPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  private JPanel createPanel() {
    myAddLeadingSpaceToComments = new JCheckBox(GoBundle.message("go.fmt.add.leading.space.to.comments"));
    myAddLeadingSpaceExceptionsPanel = new AddLeadingSpaceToCommentsExceptionsPanel();
    // The exception list is editable only while the checkbox is ticked. The listener fires only on
    // an actual state change, so resetImpl sets the enabled state again itself.
    myAddLeadingSpaceToComments.addItemListener(
      e -> myAddLeadingSpaceExceptionsPanel.setEnabled(myAddLeadingSpaceToComments.isSelected()));
    // No initial value and a range of 0 to Integer.MAX_VALUE, so negative widths are rejected by
    // the field.
    myFillParagraphWidth = new IntegerField(null, 0, Integer.MAX_VALUE);
    myFillParagraphWidth.setColumns(4);
    FormBuilder builder = FormBuilder.createFormBuilder()
      .addComponent(myAddLeadingSpaceToComments).setFormLeftIndent(10)
      .addComponent(myAddLeadingSpaceExceptionsPanel).setFormLeftIndent(0)
      .addLabeledComponent(GoBundle.message("go.fmt.fill.paragraph.width.label"), myFillParagraphWidth)
      .addComponentFillVertically(new JPanel(), 0);
    JPanel previewPanel = new JPanel();
    installPreviewPanel(previewPanel);
    return GoUIUtil.wrapWithPreviewPanel(builder.getPanel(), previewPanel);
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    return HighlighterFactory.createHighlighter(new GoSyntaxHighlighter(), scheme);
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    return GoFileType.INSTANCE;
  }

  /**
   * Rewrites every line comment in the preview file before formatting. For example, "//   Foo
   * docs" is cut to "   Foo docs", then to "Foo docs", and that text is passed to the factory to
   * build the replacement comment. Block comments keep their token type and are left as they are.
   */
  @Override
  protected PsiFile doReformat(Project project, PsiFile psiFile) {
    // Strip whitespace after "//" in line comments before the formatter runs
    GoPsiTreeUtil.goTraverser().withRoot(psiFile).filter(PsiComment.class)
      .forEach(comment -> {
        if (comment.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT) {
          String text = comment.getText();
          text = StringUtil.trimLeading(StringUtil.trimStart(text, "//"));
          comment.replace(GoElementFactory.createLineCommentFromText(project, text));
        }
      });
    return super.doReformat(project, psiFile);
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    return  "package foo\n" +
            "\n" +
            "import \"fmt\"\n" +
            "\n" +
            "// Foo docs\n" +
            "func Foo() {\n" +
            "\tfmt.Println(\"Hello\")\n" +
            "}";
  }

  @Override
  public void apply(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    // The exception list is written even when the checkbox is off. Disabling the list only blocks
    // editing and does not clear the stored prefixes.
    settings.ADD_LEADING_SPACE_TO_COMMENTS = myAddLeadingSpaceToComments.isSelected();
    myAddLeadingSpaceExceptionsPanel.applyTo(settings.COMMENTS_WITHOUT_LEADING_SPACE);
    settings.FILL_PARAGRAPH_WIDTH = myFillParagraphWidth.getValue();
  }

  @Override
  public boolean isModified(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    // The prefix check compares sets, so changing only the order or adding a duplicate does not
    // mark the page as modified.
    return myAddLeadingSpaceToComments.isSelected() != settings.ADD_LEADING_SPACE_TO_COMMENTS ||
           myAddLeadingSpaceExceptionsPanel.isModified(settings.COMMENTS_WITHOUT_LEADING_SPACE) || 
           settings.FILL_PARAGRAPH_WIDTH != myFillParagraphWidth.getValue();
  }

  @Nullable
  @Override
  public JComponent getPanel() {
    return myPanel;
  }

  @Override
  protected void resetImpl(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    myAddLeadingSpaceToComments.setSelected(settings.ADD_LEADING_SPACE_TO_COMMENTS);
    myAddLeadingSpaceExceptionsPanel.resetFrom(settings.COMMENTS_WITHOUT_LEADING_SPACE);
    myAddLeadingSpaceExceptionsPanel.setEnabled(myAddLeadingSpaceToComments.isSelected());
    myFillParagraphWidth.setValue(settings.FILL_PARAGRAPH_WIDTH);
  }

  /**
   * Editable list of comment prefixes shown under the checkbox. It is filled from and written back
   * to a GoCommentsWithoutLeadingSpace.
   */
  private static final class AddLeadingSpaceToCommentsExceptionsPanel extends AddEditDeleteListPanel<String> {
    private AddLeadingSpaceToCommentsExceptionsPanel() {
      super(GoBundle.message("go.settings.formatter.add.space.except.for.comments.label"), new ArrayList<>());
      getEmptyText().setText(GoBundle.message("go.settings.formatter.no.exceptions.empty.text"));

      // Ensure a minimum preferred width
      Dimension preferredSize = getPreferredSize();
      // Keeps the computed height and raises the width to at least 300 scaled pixels, so an empty
      // list still has a usable width.
      setPreferredSize(new Dimension(Math.max(preferredSize.width, JBUI.scale(300)), preferredSize.height));
    }

    @Nullable
    @Override
    protected String editSelectedItem(String item) {
      return showEditDialog(item);
    }

    @Nullable
    @Override
    protected String findItemToAdd() {
      // Adding starts the same dialog with an empty value. A null result from a cancelled dialog
      // adds nothing.
      return showEditDialog("");
    }

    /**
     * Replaces the model contents with the stored prefixes, sorted case-insensitively, so "b", "A"
     * is shown as "A", "b". The stored list itself is not reordered.
     */
    void resetFrom(@NotNull GoCommentsWithoutLeadingSpace comments) {
      myListModel.clear();
      comments
        .getPrefixes()
        .stream()
        .sorted(String.CASE_INSENSITIVE_ORDER)
        .forEach(myListModel::addElement);
    }

    /**
     * Clears the stored prefixes and adds the items in list order. Duplicates in the list are kept
     * as separate entries.
     */
    void applyTo(@NotNull GoCommentsWithoutLeadingSpace comments) {
      comments.reset();
      for (String item : getListItems()) {
        comments.add(item);
      }
    }

    boolean isModified(@NotNull GoCommentsWithoutLeadingSpace comments) {
      // Both sides become HashSets, so ["a", "a"] against a stored ["a"] counts as unchanged.
      return !ContainerUtil.newHashSet(getListItems()).equals(new HashSet<>(comments.getPrefixes()));
    }

    @Nullable
    private String showEditDialog(String initialValue) {
      // Shows a modal input dialog; both the OK button and closing require a non-empty string.
      // Only zero-length input is rejected, so a string of spaces is accepted as a prefix.
      return Messages.showInputDialog(this, null,
                                      GoBundle.message("go.settings.formatter.comment.prefix.dialog.title"),
                                      null, initialValue, new InputValidatorEx() {
            @Override
            public boolean checkInput(String inputString) {
              return !StringUtil.isEmpty(inputString);
            }

            @Override
            public boolean canClose(String inputString) {
              return !StringUtil.isEmpty(inputString);
            }

            @Nullable
            @Override
            public String getErrorText(String inputString) {
              if (!checkInput(inputString)) {
                return GoBundle.message("go.settings.formatter.comment.prefix.cannot.be.empty.validation.message");
              }
              return null;
            }
          });
    }

    @Override
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // In Swing, disabling a container does not disable its children, so the list and every child
      // component are set explicitly.
      myList.setEnabled(enabled);
      for (Component child : getComponents()) {
        UIUtil.setEnabled(child, enabled, true);
      }
    }
  }
}
