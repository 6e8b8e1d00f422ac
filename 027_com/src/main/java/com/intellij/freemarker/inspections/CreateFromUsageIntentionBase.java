/*
 * Chooses a file to receive a new declaration for a usage in a FreeMarker template, and runs a
 * subclass's insertion into that file. chooseTargetFile looks up the module's implicitly included
 * FTL files. With one, it uses that file. With several, it shows a popup to pick one. With none,
 * it creates a new file in the first source (or content) root. The three-argument addDeclaration
 * opens the target's editor, commits its document and calls the abstract four-argument
 * addDeclaration inside a write command. prepareInsertionPlace then places the caret, using the
 * editor's Enter handler to open blank lines.
 */
package com.intellij.freemarker.inspections;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.text.CharArrayUtil;

import icons.FreemarkerIcons;

import java.io.IOException;
import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CreateFromUsageIntentionBase {

    /**
     * Subclass hook that writes the declaration. It receives PSI files looked up again inside the
     * write command, plus the source editor and the target editor, which is the same object as the
     * source editor when both files are one file.
     */
    protected abstract void addDeclaration(PsiFile file, Editor editor, PsiFile targetFile, Editor targetEditor) throws IncorrectOperationException;

    protected final void addDeclaration(@NotNull final PsiFile sourceFile,
                                        @NotNull final Editor sourceEditor,
                                        @NotNull final PsiFile targetFile)
    {
        final Project project = targetFile.getProject();
        final VirtualFile sourceVFile = sourceFile.getViewProvider().getVirtualFile();
        final VirtualFile targetVFile = targetFile.getViewProvider().getVirtualFile();
        // The caller's editor is reused when the target is the source file; otherwise the target
        // is opened at offset 0 and focused. If no text editor can be opened, nothing is added.
        final Editor editor = sourceFile == targetFile ?
                sourceEditor : FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, targetVFile, 0), true);
        if (editor == null) {
            return;
        }

        WriteCommandAction.writeCommandAction(project, targetFile).run(() -> {
            // The document is committed so the PSI matches the editor text. Both files are then
            // fetched again from their virtual files, and if either no longer resolves the hook is
            // not called.
            PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
            PsiManager manager = PsiManager.getInstance(project);
            PsiFile targetFile2 = manager.findFile(targetVFile);
            PsiFile sourceFile2 = manager.findFile(sourceVFile);
            if (sourceFile2 == null || targetFile2 == null) {
                return;
            }
            addDeclaration(sourceFile2, sourceEditor, targetFile2, editor);
        });
    }

    /**
     * Reports false so the caller does not wrap the call in a write action; the writes here run in
     * their own WriteCommandAction blocks, and the chooser popup is shown outside them.
     */
    public boolean startInWriteAction() {
        return false;
    }

    protected void chooseTargetFile(final PsiFile file, final Editor editor) {
        Module module = ModuleUtilCore.findModuleForPsiElement(file);
        // Implicitly included files are looked up per module, so the file must belong to one.
        assert module != null;

        Collection<FtlFile> files = FtlFile.getImplicitlyIncludedFiles(module);
        // A single candidate is used without asking the user.
        if (files.size() == 1) {
            addDeclaration(file, editor, files.iterator().next());
        }
        else if (files.size() > 1) {
            BaseListPopupStep<FtlFile> step = new BaseListPopupStep<FtlFile>(
                    FreeMarkerBundle.message("choose.external.definitions.file"),
                    files.toArray(new FtlFile[0]))
            {
                @Override
                public PopupStep onChosen(FtlFile selectedValue, boolean finalChoice) {
                    // Only the final choice inserts anything; the base step still handles the
                    // returned step.
                    if (finalChoice) {
                        addDeclaration(file, editor, selectedValue);
                    }
                    return super.onChosen(selectedValue, finalChoice);
                }

                // Lets the user type to filter the list of file names shown by getTextFor.
                public boolean isSpeedSearchEnabled() {
                    return true;
                }

                @NotNull
                @Override
                public String getTextFor(FtlFile value) {
                    return value.getViewProvider().getVirtualFile().getName();
                }

                @Override
                public Icon getIconFor(FtlFile aValue) {
                    return FreemarkerIcons.Freemarker_icon;
                }
            };
            JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(editor);
        }
        else {
            FtlFile newTargetFile;
            try {
                // When no implicitly included file exists, a new one is created under a write
                // command. The result is null if the created file is not parsed as an FtlFile, and
                // then nothing is inserted.
                newTargetFile = (FtlFile)WriteCommandAction.writeCommandAction(file.getProject()).compute(() -> {
                    VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
                    // Source roots are preferred and content roots are the fallback; the assertion
                    // requires at least one root.
                    if (roots.length == 0) {
                        roots = ModuleRootManager.getInstance(module).getContentRoots();
                    }
                    assert roots.length > 0;
                    VirtualFile root = roots[0];
                    String fileName = "freemarker_implicit.ftl";
                    // Names are tried as freemarker_implicit.ftl, then freemarker_implicit2.ftl, 3
                    // and so on. For example, if the first two names already exist in the root,
                    // the new file becomes freemarker_implicit3.ftl.
                    if (root.findChild(fileName) != null) {
                        for (int i = 2; ; i++) {
                            fileName = "freemarker_implicit" + i + ".ftl";
                            if (root.findChild(fileName) == null) {
                                break;
                            }
                        }
                    }
                    VirtualFile vf = root.createChildData(this, fileName);
                    // Seeds the file with an [#ftl] header and an "@implicitly included" comment
                    // before it is looked up as PSI.
                    VfsUtil.saveText(vf, "[#ftl]\n" +
                                            "[#-- @implicitly included --]\n");
                    PsiFile psiFile = file.getManager().findFile(vf);
                    return psiFile instanceof FtlFile ? (FtlFile)psiFile : null;
                });
            }
            catch (IOException e) {
                // An IOException from createChildData or saveText is rethrown unchecked.
                throw new RuntimeException(e);
            }
            if (newTargetFile != null) {
                addDeclaration(file, editor, newTargetFile);
            }
        }
    }

    @Nullable
    public static FtlQualifiedReference findQualifiedReference(final Editor editor, final PsiFile file) {
        // Uses the adjusted offset so a caret placed just after an identifier still finds the
        // reference.
        PsiReference ref = file.findReferenceAt(getAdjustedCaretOffset(editor));
        return ref instanceof FtlQualifiedReference ? (FtlQualifiedReference) ref : null;
    }

    protected static int getAdjustedCaretOffset(final Editor editor) {
        int offset = editor.getCaretModel().getOffset();
        CharSequence charSequence = editor.getDocument().getCharsSequence();
        // If the character under the caret is not part of an identifier, the offset steps back
        // one. For example, with the caret on '}' just after "user" in "${user}", it moves onto
        // 'r'. At the end of the document no adjustment is made.
        if (charSequence.length() > offset && !Character.isJavaIdentifierPart(charSequence.charAt(offset))) {
            offset--;
        }
        return offset;
    }

    protected static void prepareInsertionPlace(final PsiFile sourceFile, final PsiFile targetFile, final Editor editor) {
        // In the same file, the declaration goes above the interpolation or tag that contains the
        // usage. The asserts require the caret to still be on such a qualified reference.
        if (sourceFile == targetFile) {
            editor.getSelectionModel().removeSelection();

            FtlQualifiedReference qualifiedReference = findQualifiedReference(editor, sourceFile);
            assert qualifiedReference != null;
            FtlCompositeElement root = (FtlCompositeElement) PsiTreeUtil.getParentOfType(qualifiedReference.getElement(),
                    FtlInterpolation.class, FtlXmlTag.class);
            assert root != null;
            PsiElement sibling = root.getPrevSibling();
            editor.getCaretModel().moveToOffset(root.getTextRange().getStartOffset());
            // Saves the element's line and column so the caret can return there after lines are
            // inserted above it.
            LogicalPosition pos = editor.getCaretModel().getLogicalPosition();

            int offset1;
            // If template text precedes the element, insertion starts just after that text's last
            // newline, that is, at the start of the element's line. For example, a sibling "\n  "
            // gives i = 0 and offset1 = start + 1. Without a newline, insertion starts at the
            // sibling's own start.
            if (sibling != null && sibling.getNode().getElementType() == FtlElementTypes.TEMPLATE_TEXT) {
                int i = sibling.getText().lastIndexOf('\n');
                if (i < 0) {
                    offset1 = sibling.getTextRange().getStartOffset();
                }
                else {
                    offset1 = sibling.getTextRange().getStartOffset() + i + 1;
                }
            }
            else {
                offset1 = root.getTextRange().getStartOffset();
            }
            editor.getCaretModel().moveToOffset(offset1);

            // Two Enters push the element down two lines. The saved logical position then falls on
            // the new empty line above it, at the element's original column.
            doEnter(editor);
            doEnter(editor);
            editor.getCaretModel().moveToLogicalPosition(pos);
            // Columns the new line lacks are filled with real whitespace. For example, if the
            // element sat at column 4 and the new line holds 2 characters, 2 columns are filled.
            int virtualSpaceLen = pos.column - editor.getCaretModel().getLogicalPosition().column;
            if (virtualSpaceLen > 0) {
                String str = EditorModificationUtil.calcStringToFillVirtualSpace(editor, virtualSpaceLen);
                editor.getDocument().insertString(editor.getCaretModel().getOffset(), str);
                editor.getCaretModel().moveToLogicalPosition(pos);
            }
        }
        else {
            // In another file, the caret goes just after the last non-whitespace character, and
            // trailing whitespace up to the end is selected before Enter runs. The clamp keeps the
            // offset at least 0.
            int offset = editor.getDocument().getTextLength();
            offset = CharArrayUtil.shiftBackward(editor.getDocument().getCharsSequence(), offset - 1, " \t\n") + 1;
            if (offset < 0) {
                offset = 0;
            }
            editor.getCaretModel().moveToOffset(offset);
            editor.getSelectionModel().setSelection(offset, editor.getDocument().getTextLength());
            // Files that are not implicitly included get one extra Enter, so the declaration is
            // preceded by two Enters instead of one.
            if (!((FtlFile) targetFile).isImplicitlyIncluded()) {
                doEnter(editor);
            }
            doEnter(editor);
        }
    }

    /**
     * Runs the editor's own Enter action on the current caret, so inserted line breaks follow the
     * editor's Enter behaviour, including indentation.
     */
    private static void doEnter(final Editor sourceEditor) {
        DataContext dataContext = DataManager.getInstance().getDataContext();
        EditorActionHandler enterHander = EditorActionManager.getInstance().getActionHandler(IdeActions.ACTION_EDITOR_ENTER);
        enterHander.execute(sourceEditor, sourceEditor.getCaretModel().getCurrentCaret(), dataContext);
    }
}
