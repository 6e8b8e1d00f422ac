/*
 * Lists the script files in a plugin's extension resource directory and runs a chosen script
 * against the database objects selected in the database view. runScript reads the project and the
 * selection from the DataContext. prepareEngine finds an engine for the script and binds the
 * project, the selection, a clipboard, a logger and a file helper into it. A cancellable
 * background task then evaluates the script, unless the project was disposed or a selected element
 * stopped being valid first. The nested classes are what the script sees: FilesImpl asks for a
 * save target and refreshes the result, ScriptLoggerImpl writes to the engine's streams, and
 * ClipboardImpl exchanges plain text.
 */
package com.intellij.database.extensions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.extensionResources.ExtensionsRootType;
import com.intellij.ide.script.IdeScriptEngine;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.TextTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static entry points plus private helper classes that are handed to running scripts.
 */
public final class SchemaScripts {
    /**
     * Shared with the anonymous task in runScript, which reaches it as SchemaScripts.LOG from its
     * background thread.
     */
    private static final Logger LOG = Logger.getInstance(SchemaScripts.class);

    /**
     * Private so the class is never instantiated.
     */
    private SchemaScripts() {
    }

    /**
     * Returns the direct entries of the plugin's scripts directory that pass the
     * ExtensionsRootType regular-file filter, so subdirectories are skipped and nothing is
     * searched recursively. A missing directory and a listing failure both give an empty list.
     * Entries come in directory-listing order and are not sorted.
     */
    @NotNull
    public static List<Path> getScriptFiles(@NotNull PluginId pluginId, @NotNull String dirName) {
        // A null argument is reported through $$$reportNull$$$0 with index 0 or 1, which throws
        // IllegalArgumentException naming the parameter.
        if (pluginId == null) {
            $$$reportNull$$$0(0);
        }
        if (dirName == null) {
            $$$reportNull$$$0(1);
        }
        Path dir = getScriptsDirectory(pluginId, dirName);
        if (dir == null) {
            List<Path> emptyList = Collections.emptyList();
            // Indices 2, 3 and 4 mark return-value checks, which throw IllegalStateException
            // instead. An empty list is never null, so this check does not fire.
            if (emptyList == null) {
                $$$reportNull$$$0(2);
            }
            return emptyList;
        }
        // java.nio.file.Files is qualified because Files in this package is the scripts' file API
        try (Stream<Path> stream = java.nio.file.Files.list(dir)) {
            // The list is built before the try block ends, because the stream is closed on exit
            // and cannot be read after that.
            List<Path> list = stream.filter(ExtensionsRootType.regularFileFilter()).collect(Collectors.toList());
            if (list == null) {
                $$$reportNull$$$0(3);
            }
            return list;
        } catch (IOException e) {
            // Listing failures are logged at error level, while a failed directory lookup in
            // getScriptsDirectory is only a warning.
            LOG.error(e);
            List<Path> emptyList2 = Collections.emptyList();
            if (emptyList2 == null) {
                $$$reportNull$$$0(4);
            }
            return emptyList2;
        }
    }

    /**
     * Asks ExtensionsRootType for the plugin's resource directory named dirName. On IOException it
     * logs a warning and returns null, and getScriptFiles treats that null as "no scripts".
     */
    @Nullable
    public static Path getScriptsDirectory(@NotNull PluginId pluginId, @NotNull String dirName) {
        if (pluginId == null) {
            $$$reportNull$$$0(5);
        }
        if (dirName == null) {
            $$$reportNull$$$0(6);
        }
        try {
            return ExtensionsRootType.getInstance().findResourceDirectory(pluginId, dirName, true);
        } catch (IOException ex) {
            LOG.warn("Unable to find extension scripts directory", ex);
            return null;
        }
    }

    /**
     * True when at least one selected database-view element is a DasObject. If the selection holds
     * only other kinds of elements, the result is false because getSelection filters them out.
     */
    public static boolean areAvailableIn(@NotNull DataContext context) {
        if (context == null) {
            $$$reportNull$$$0(7);
        }
        return !getSelection(context).isEmpty();
    }

    /**
     * Builds the engine and its bindings on the calling thread before anything is queued. If no
     * engine is found for the script, it returns silently and starts no task. Only the evaluation
     * itself runs in the background.
     */
    public static void runScript(@NotNull DataContext context, @NotNull File scriptFile, @NotNull PluginId hostPluginId) {
        if (context == null) {
            $$$reportNull$$$0(8);
        }
        if (scriptFile == null) {
            $$$reportNull$$$0(9);
        }
        if (hostPluginId == null) {
            $$$reportNull$$$0(10);
        }
        // May be null when the context carries no project. prepareEngine, FilesImpl and the task
        // all accept a null project.
        Project project = CommonDataKeys.PROJECT.getData(context);
        JBIterable<DasObject> selection = getSelection(context);
        IdeScriptEngine engine = prepareEngine(project, scriptFile, hostPluginId, selection);
        if (engine == null) {
            return;
        }
        // Runs only once an engine exists, so a script without an engine is never prepared.
        ExtensionScriptsUtil.prepareScript(scriptFile);
        // The title includes the script's file name, and the true argument makes the task
        // cancellable.
        Task.Backgroundable task = new Task.Backgroundable(project, DatabaseBundle.message("progress.title.running", scriptFile.getName()), true) {
            // Starting in the background keeps the task from opening a modal progress dialog.
            public boolean shouldStartInBackground() {
                return true;
            }

            @Override
            public void run(@NotNull ProgressIndicator indicator) {
                if (indicator == null) {
                    $$$reportNull$$$0(0);
                }
                // skip the run if the project is gone or any selected element became invalid
                if ((project != null && project.isDisposed()) || selection.find(o -> {
                    // Each selected DasObject is cast to DbElement, so every element in the
                    // selection must also be a DbElement when the task runs.
                    return !((DbElement) o).isValid();
                }) != null) {
                    return;
                }
                try {
                    // The engine and its bindings were created earlier on the calling thread, and
                    // here they are used from the background thread.
                    ExtensionScriptsUtil.evalScript(project, engine, scriptFile);
                } catch (Exception ex) {
                    // Script failures are only logged at warn level, so the task ends normally and
                    // shows no error to the user.
                    SchemaScripts.LOG.warn(ex);
                }
            }

            // Reports only the indicator parameter and always throws IllegalArgumentException,
            // whatever index it gets.
            private void $$$reportNull$$$0(int i) {
                String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "indicator", "com/intellij/database/extensions/SchemaScripts$1", "run");
                throw new IllegalArgumentException(format);
            }
        };
        // Returns without waiting for the task, because the task runs in the background.
        ProgressManager.getInstance().run(task);
    }

    /**
     * Returns null when ExtensionScriptsUtil finds no engine for the script, and in that case no
     * bindings are made. Every binding object is created fresh for each call, so no clipboard,
     * logger or file helper is shared between runs. The logger is tied to this engine's streams,
     * and FilesImpl keeps the project and script file for its notifications.
     */
    @Nullable
    private static IdeScriptEngine prepareEngine(@Nullable Project project, @NotNull File scriptFile, @NotNull PluginId hostPluginId, @NotNull JBIterable<DasObject> selection) {
        if (scriptFile == null) {
            $$$reportNull$$$0(11);
        }
        if (hostPluginId == null) {
            $$$reportNull$$$0(12);
        }
        if (selection == null) {
            $$$reportNull$$$0(13);
        }
        IdeScriptEngine engine = ExtensionScriptsUtil.getEngineFor(project, hostPluginId, scriptFile);
        if (engine != null) {
            ExtensionScriptsUtil.setBindings(engine).bind(SchemaGeneratorBindings.PROJECT, project).bind(SchemaGeneratorBindings.SELECTION, selection).bind(SchemaGeneratorBindings.CLIPBOARD, new ClipboardImpl()).bind(SchemaGeneratorBindings.LOG, new ScriptLoggerImpl(engine)).bind(SchemaGeneratorBindings.FILES, new FilesImpl(project, scriptFile));
        }
        return engine;
    }

    @NotNull
    private static JBIterable<DasObject> getSelection(@NotNull DataContext context) {
        if (context == null) {
            $$$reportNull$$$0(14);
        }
        // The always-true condition takes every selected element, and the filter then keeps only
        // the DasObject instances.
        JBIterable<DasObject> fromDataContext = DatabaseView.getSelectedElements(context, Conditions.alwaysTrue()).filter(DasObject.class);
        if (fromDataContext == null) {
            $$$reportNull$$$0(15);
        }
        return fromDataContext;
    }

    private static void $$$reportNull$$$0(int i) {
        String format;
        switch (i) {
            case 2:
            case 3:
            case 4:
            case 15:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        Object[] objArr = new Object[3];
        // For parameter checks, the first slot holds the parameter name. For return checks, it
        // holds the class name, and the method name goes in the second slot.
        switch (i) {
            case 1:
            case 6:
                objArr[0] = "dirName";
                break;
            case 2:
            case 3:
            case 4:
            case 15:
                objArr[0] = "com/intellij/database/extensions/SchemaScripts";
                break;
            case 7:
            case 8:
            case 14:
                objArr[0] = "context";
                break;
            case 9:
            case 11:
                objArr[0] = "scriptFile";
                break;
            case 10:
            case 12:
                objArr[0] = "hostPluginId";
                break;
            case 13:
                objArr[0] = "selection";
                break;
            default:
                objArr[0] = "pluginId";
                break;
        }
        switch (i) {
            case 2:
            case 3:
            case 4:
                objArr[1] = "getScriptFiles";
                break;
            case 15:
                objArr[1] = "getSelection";
                break;
            default:
                objArr[1] = "com/intellij/database/extensions/SchemaScripts";
                break;
        }
        // Return checks leave the third slot null. Their format has only two placeholders, so
        // index 15 produces "@NotNull method
        // com/intellij/database/extensions/SchemaScripts.getSelection must not return null".
        switch (i) {
            case 2:
            case 3:
            case 4:
            case 15:
                break;
            case 5:
            case 6:
                objArr[2] = "getScriptsDirectory";
                break;
            case 7:
                objArr[2] = "areAvailableIn";
                break;
            case 8:
            case 9:
            case 10:
                objArr[2] = "runScript";
                break;
            case 11:
            case 12:
            case 13:
                objArr[2] = "prepareEngine";
                break;
            case 14:
                objArr[2] = "getSelection";
                break;
            default:
                objArr[2] = "getScriptFiles";
                break;
        }
        String format2 = String.format(format, objArr);
        switch (i) {
            case 2:
            case 3:
            case 4:
            case 15:
                throw new IllegalStateException(format2);
            default:
                throw new IllegalArgumentException(format2);
        }
    }

    /**
     * The file API a script uses to pick a save target. It keeps the nullable project for dialogs
     * and notifications, and the script file so the notification can link back to it.
     */
    private static class FilesImpl implements Files {
        private final Project myProject;
        private final File myScriptFile;

        FilesImpl(@Nullable Project project, @NotNull File scriptFile) {
            if (scriptFile == null) {
                $$$reportNull$$$0(0);
            }
            this.myProject = project;
            this.myScriptFile = scriptFile;
        }

        /**
         * Builds a save dialog with an empty extension array and passes it to the shared
         * choose-then-save path.
         */
        @Override
        public void chooseFileAndSave(@NlsContexts.DialogTitle @NotNull String title, @NlsContexts.Label @NotNull String description, @NotNull Consumer<File> saveAction) {
            if (title == null) {
                $$$reportNull$$$0(1);
            }
            if (description == null) {
                $$$reportNull$$$0(2);
            }
            if (saveAction == null) {
                $$$reportNull$$$0(3);
            }
            FileSaverDescriptor descriptor = new FileSaverDescriptor(title, description, new String[0]);
            chooseFileAndSaveImpl(descriptor, saveAction);
        }

        /**
         * Builds a single-folder chooser, so saveAction receives the chosen directory rather than
         * a file.
         */
        @Override
        public void chooseDirectoryAndSave(@NlsContexts.DialogTitle @NotNull String title, @NlsContexts.Label @NotNull String description, @NotNull Consumer<File> saveAction) {
            if (title == null) {
                $$$reportNull$$$0(4);
            }
            if (description == null) {
                $$$reportNull$$$0(5);
            }
            if (saveAction == null) {
                $$$reportNull$$$0(6);
            }
            FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor().withTitle(title).withDescription(description);
            chooseFileAndSaveImpl(descriptor, saveAction);
        }

        /**
         * The lookup passes true so that a file just written outside the VFS can still be found.
         * If it still cannot be found, there is no refresh and no notification. The refresh is
         * synchronous and non-recursive, and it is applied only to the found file.
         */
        @Override
        public void refresh(@NotNull File file) {
            if (file == null) {
                $$$reportNull$$$0(7);
            }
            VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
            if (virtualFile == null) {
                return;
            }
            VfsUtil.markDirtyAndRefresh(false, false, true, virtualFile);
            // the "generator" link opens the script, any other link opens the generated output
            DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification("", DatabaseBundle.message("notification.content.href.generator.generated.to.href.dir", PathUtil.getFileName(this.myScriptFile.getPath()), virtualFile.getPath()), NotificationType.INFORMATION, (NotificationListener) (notification, event) -> {
                if ("generator".equals(event.getDescription())) {
                    ExtensionScriptsUtil.navigateToFile(this.myProject, this.myScriptFile);
                } else if (!ExtensionScriptsUtil.navigateToFile(this.myProject, file)) {
                    notification.expire();
                }
            }).notify(this.myProject);
        }

        /**
         * The chooser must run on the UI thread, so invokeAndWait blocks the script's background
         * thread until the dialog closes. The Ref carries the choice back out of the runnable.
         * Cancelling leaves the Ref empty, and then nothing is saved or refreshed.
         */
        private void chooseFileAndSaveImpl(@NotNull final FileChooserDescriptor descriptor, @NotNull final Consumer<File> saveAction) {
            if (descriptor == null) {
                $$$reportNull$$$0(8);
            }
            if (saveAction == null) {
                $$$reportNull$$$0(9);
            }
            final Ref<VirtualFile> fileRef = Ref.create();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // No file is preselected, and only the first chosen file is kept.
                    FileChooserFactory.getInstance().createPathChooser(descriptor, FilesImpl.this.myProject, null).choose(null, files -> {
                        fileRef.set(ContainerUtil.getFirstItem(files));
                    });
                }
            };
            try {
                ApplicationManager.getApplication().invokeAndWait(runnable);
                if (!fileRef.isNull()) {
                    VirtualFile virtualFile = fileRef.get();
                    // Converted to java.io.File because saveAction and refresh both work on plain
                    // files.
                    File file = VfsUtilCore.virtualToIoFile(virtualFile);
                    saveAction.consume(file);
                    // The refresh must follow the save, so that the VFS sees the written output
                    // and the notification links to it.
                    refresh(file);
                }
            } catch (Throwable t) {
                // Any throwable, including one from saveAction, goes back to the script, and
                // runScript's task catch then logs it.
                ExceptionUtil.rethrow(t);
            }
        }

        /**
         * Always throws IllegalArgumentException. Index 0 is the constructor check on scriptFile,
         * which is reported as "<init>".
         */
        private static void $$$reportNull$$$0(int i) {
            String format;
            switch (i) {
                default:
                    format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
            }
            Object[] objArr = new Object[3];
            switch (i) {
                case 1:
                case 4:
                    objArr[0] = "title";
                    break;
                case 2:
                case 5:
                    objArr[0] = "description";
                    break;
                case 3:
                case 6:
                case 9:
                    objArr[0] = "saveAction";
                    break;
                case 7:
                    objArr[0] = "file";
                    break;
                case 8:
                    objArr[0] = "descriptor";
                    break;
                default:
                    objArr[0] = "scriptFile";
                    break;
            }
            objArr[1] = "com/intellij/database/extensions/SchemaScripts$FilesImpl";
            switch (i) {
                case 1:
                case 2:
                case 3:
                    objArr[2] = "chooseFileAndSave";
                    break;
                case 4:
                case 5:
                case 6:
                    objArr[2] = "chooseDirectoryAndSave";
                    break;
                case 7:
                    objArr[2] = "refresh";
                    break;
                case 8:
                case 9:
                    objArr[2] = "chooseFileAndSaveImpl";
                    break;
                default:
                    objArr[2] = "<init>";
                    break;
            }
            String format2 = String.format(format, objArr);
            throw new IllegalArgumentException(format2);
        }
    }

    /**
     * Sends script log messages to the engine's standard output and standard error. Write failures
     * are ignored, so logging never stops a script.
     */
    private static class ScriptLoggerImpl implements ScriptLogger {
        private final IdeScriptEngine myEngine;

        ScriptLoggerImpl(@NotNull IdeScriptEngine engine) {
            if (engine == null) {
                $$$reportNull$$$0(0);
            }
            this.myEngine = engine;
        }

        @Override
        public void print(@NotNull String message) {
            if (message == null) {
                $$$reportNull$$$0(1);
            }
            try {
                this.myEngine.getStdOut().append(message);
            } catch (IOException e) {
            }
        }

        @Override
        public void error(@NotNull String message) {
            if (message == null) {
                $$$reportNull$$$0(2);
            }
            error(message, null);
        }

        @Override
        public void error(@NotNull String message, @Nullable Throwable th) {
            if (message == null) {
                $$$reportNull$$$0(3);
            }
            try {
                Writer err = this.myEngine.getStdErr();
                err.append(message).append("\n");
                if (th != null) {
                    err.append(ExceptionUtil.getThrowableText(th));
                }
            } catch (IOException e) {
            }
        }

        /**
         * Always throws IllegalArgumentException. Index 0 names the engine parameter of the
         * constructor, and the other indices name the message parameter.
         */
        private static void $$$reportNull$$$0(int i) {
            String format;
            switch (i) {
                default:
                    format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
            }
            Object[] objArr = new Object[3];
            switch (i) {
                case 1:
                case 2:
                case 3:
                    objArr[0] = "message";
                    break;
                default:
                    objArr[0] = "engine";
                    break;
            }
            objArr[1] = "com/intellij/database/extensions/SchemaScripts$ScriptLoggerImpl";
            switch (i) {
                case 1:
                    objArr[2] = "print";
                    break;
                case 2:
                case 3:
                    objArr[2] = "error";
                    break;
                default:
                    objArr[2] = "<init>";
                    break;
            }
            String format2 = String.format(format, objArr);
            throw new IllegalArgumentException(format2);
        }
    }

    /**
     * Plain-text clipboard access for scripts through the IDE's CopyPasteManager.
     */
    private static class ClipboardImpl implements Clipboard {
        @Override
        @NotNull
        public String get() {
            try {
                Transferable contents = CopyPasteManager.getInstance().getContents();
                return contents != null ? (String) contents.getTransferData(DataFlavor.stringFlavor) : "";
            } catch (UnsupportedFlavorException | IOException e) {
                return "";
            }
        }

        @Override
        public void set(@Nullable String text) {
            CopyPasteManager.getInstance().setContents(new TextTransferable(StringUtil.notNullize(text)));
        }
    }
}
