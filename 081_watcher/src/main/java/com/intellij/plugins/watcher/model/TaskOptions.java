/*
 * Holds the settings of one file-watcher task as a mutable bean: the program and its arguments,
 * working directory, search scope, file extension, output, environment, output filters and console
 * behaviour. Its getters and setters are read and written by XML serialization. The file extension
 * is resolved to a FileType by getFileType, and that type drives two things: the FileTypeScope
 * that getFileScope intersects with the named scope, and the consumer lookup in getOutputSettings.
 * equals, hashCode and createCopy all cover the same set of fields.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.ide.util.scopeChooser.ScopeChooserUtils;
import com.intellij.ide.util.scopeChooser.ScopePresentableNameToSerializationIdMapper;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.config.FileTypeBackgroundTaskConsumer;
import com.intellij.plugins.watcher.problems.FwOutputSettings;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.tools.FilterInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskOptions {

  @NlsSafe private String name;
  private @NlsContexts.Label String description;
  private String myProgram;
  private String myArguments;
  private String myWorkingDir;
  private boolean myCheckSyntaxErrors = true;
  private boolean myImmediateSync = true;
  private boolean myRunOnExternalChanges = true;
  private boolean myTrackOnlyRoot = true;
  private boolean myOutputFromStdout;
  /**
   * Holds a scope serialization id, not a display name. setScopeName can store an empty string
   * here, which getScopeName turns back into null.
   */
  private @NotNull @NonNls String myScopeSerializationId = "Project Files";
  /**
   * May list several extensions separated by ';', but only the part before the first ';' is used
   * for the extension lookup. It may also hold the default extension of
   * TaskUtils.FAKE_ANY_FILE_TYPE, or the name of a registered file type.
   */
  private String myFileExtension;
  private @NlsSafe String myOutput;
  /**
   * Defaults to showing the console only on error.
   */
  private ExitCodeBehavior myExitCodeBehavior = ExitCodeBehavior.ERROR;
  private EnvironmentVariablesData myEnvData = EnvironmentVariablesData.DEFAULT;
  /**
   * Starts as an empty array, because createCopy reads its length and elements directly.
   */
  private FilterInfo[] myOutputFilters = new FilterInfo[0];

  public @NlsSafe String getName() {
    return name;
  }

  public void setName(@NlsSafe String name) {
    this.name = name;
  }

  public @NlsContexts.Label String getDescription() {
    return description;
  }

  public void setDescription(@NlsContexts.Label String description) {
    this.description = description;
  }

  public String getProgram() {
    return myProgram;
  }

  public void setProgram(String program) {
    // Null becomes an empty string, and separators are made system-independent. For example,
    // C:\tools\run.exe is stored as C:/tools/run.exe.
    myProgram = FileUtil.toSystemIndependentName(StringUtil.notNullize(program));
  }

  public void setArguments(String arguments) {
    myArguments = arguments;
  }

  public String getArguments() {
    return myArguments;
  }

  public void setWorkingDir(String workingDir) {
    // Unlike the program path, a null working directory stays null and is not turned into an empty
    // string.
    myWorkingDir = workingDir == null ? null : FileUtil.toSystemIndependentName(workingDir);
  }

  public String getWorkingDir() {
    return myWorkingDir;
  }

  public void setTrackOnlyRoot(boolean trackOnlyRoot) {
    myTrackOnlyRoot = trackOnlyRoot;
  }

  public boolean isTrackOnlyRoot() {
    return myTrackOnlyRoot;
  }

  public void setScopeSerializationId(@NonNls @NotNull String scopeSerializationId) {
    myScopeSerializationId = scopeSerializationId;
  }

  /**
   * The id is persisted under the option name scopeName, while setScopeName and getScopeName work
   * with presentable names.
   */
  @OptionTag("scopeName")
  public @NonNls @NotNull String getScopeSerializationId() {
    return myScopeSerializationId;
  }

  public void setScopeName(@Nls @Nullable String presentableScopeName) {
    // A null presentable name is stored as an empty id, which is the only case that getScopeName
    // maps back to null.
    myScopeSerializationId = presentableScopeName == null ? ""
                                                          : ScopePresentableNameToSerializationIdMapper.getScopeSerializationId(presentableScopeName);
  }

  /**
   * Excluded from serialization because the value is derived from myScopeSerializationId, which is
   * already persisted.
   */
  @Transient
  public @Nls @Nullable String getScopeName() {
    return myScopeSerializationId.isEmpty() ? null
                                            : ScopePresentableNameToSerializationIdMapper.getPresentableScopeName(myScopeSerializationId);
  }

  public void setFileExtension(String fileMask) {
    myFileExtension = fileMask;
  }

  public @Nullable String getFileExtension() {
    return myFileExtension;
  }

  public void setOutput(@NlsSafe String output) {
    myOutput = output;
  }

  public @NlsSafe String getOutput() {
    return myOutput;
  }

  public boolean isOutputFromStdout() {
    return myOutputFromStdout;
  }

  public void setOutputFromStdout(boolean outputFromStdout) {
    myOutputFromStdout = outputFromStdout;
  }

  public void setEnvData(@NotNull EnvironmentVariablesData envData) {
    myEnvData = envData;
  }

  public @NotNull EnvironmentVariablesData getEnvData() {
    return myEnvData;
  }

  public FilterInfo[] getOutputFilters() {
    return myOutputFilters;
  }

  public void setOutputFilters(FilterInfo[] outputFilters) {
    myOutputFilters = outputFilters;
  }

  public @NotNull ExitCodeBehavior getExitCodeBehavior() {
    return myExitCodeBehavior;
  }

  public void setExitCodeBehavior(@NotNull ExitCodeBehavior exitCodeBehavior) {
    myExitCodeBehavior = exitCodeBehavior;
  }

  public boolean isCheckSyntaxErrors() {
    return myCheckSyntaxErrors;
  }

  public void setCheckSyntaxErrors(boolean checkSyntaxErrors) {
    myCheckSyntaxErrors = checkSyntaxErrors;
  }

  public boolean isImmediateSync() {
    return myImmediateSync;
  }

  public void setImmediateSync(boolean immediateSync) {
    myImmediateSync = immediateSync;
  }

  public boolean isRunOnExternalChanges() {
    return myRunOnExternalChanges;
  }

  public void setRunOnExternalChanges(boolean runOnExternalChanges) {
    myRunOnExternalChanges = runOnExternalChanges;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TaskOptions options = (TaskOptions)o;

    if (myOutputFromStdout != options.myOutputFromStdout) return false;
    if (myTrackOnlyRoot != options.myTrackOnlyRoot) return false;
    if (myCheckSyntaxErrors != options.myCheckSyntaxErrors) return false;
    if (myImmediateSync != options.myImmediateSync) return false;
    if (myRunOnExternalChanges != options.myRunOnExternalChanges) return false;
    if (!Objects.equals(description, options.description)) return false;
    if (!Objects.equals(myArguments, options.myArguments)) return false;
    // Called directly on myEnvData, so it depends on the field never being null, as the @NotNull
    // setter requires.
    if (!myEnvData.equals(options.myEnvData)) return false;
    if (myExitCodeBehavior != options.myExitCodeBehavior) return false;
    if (!Objects.equals(myFileExtension, options.myFileExtension)) return false;
    if (!Objects.equals(myOutput, options.myOutput)) return false;
    // Compares the filters element by element, using each FilterInfo's own equals.
    if (!Arrays.equals(myOutputFilters, options.myOutputFilters)) return false;
    if (!Objects.equals(myProgram, options.myProgram)) return false;
    if (!Objects.equals(myScopeSerializationId, options.myScopeSerializationId)) return false;
    if (!Objects.equals(myWorkingDir, options.myWorkingDir)) return false;
    if (!Objects.equals(name, options.name)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same fields that equals compares, using the 31-multiplier scheme, so equal
    // options produce equal hash codes.
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + (myProgram != null ? myProgram.hashCode() : 0);
    result = 31 * result + (myArguments != null ? myArguments.hashCode() : 0);
    result = 31 * result + (myWorkingDir != null ? myWorkingDir.hashCode() : 0);
    result = 31 * result + (myCheckSyntaxErrors ? 1 : 0);
    result = 31 * result + (myImmediateSync ? 1 : 0);
    result = 31 * result + (myRunOnExternalChanges ? 1 : 0);
    result = 31 * result + (myTrackOnlyRoot ? 1 : 0);
    result = 31 * result + (myOutputFromStdout ? 1 : 0);
    result = 31 * result + myScopeSerializationId.hashCode();
    result = 31 * result + (myFileExtension != null ? myFileExtension.hashCode() : 0);
    result = 31 * result + (myOutput != null ? myOutput.hashCode() : 0);
    result = 31 * result + (myExitCodeBehavior != null ? myExitCodeBehavior.hashCode() : 0);
    result = 31 * result + myEnvData.hashCode();
    result = 31 * result + (myOutputFilters != null ? Arrays.hashCode(myOutputFilters) : 0);
    return result;
  }

  /**
   * Goes through the setters, so the program path and working directory pass through normalization
   * again, which leaves already-normalized values unchanged. The EnvironmentVariablesData instance
   * is shared with the copy, not duplicated.
   */
  public TaskOptions createCopy() {
    TaskOptions result = new TaskOptions();
    result.setName(name);
    result.setDescription(description);
    result.setProgram(myProgram);
    result.setArguments(myArguments);
    result.setWorkingDir(myWorkingDir);
    result.setCheckSyntaxErrors(myCheckSyntaxErrors);
    result.setImmediateSync(myImmediateSync);
    result.setRunOnExternalChanges(myRunOnExternalChanges);
    result.setTrackOnlyRoot(myTrackOnlyRoot);
    result.setOutputFromStdout(myOutputFromStdout);
    result.setScopeSerializationId(myScopeSerializationId);
    result.setFileExtension(myFileExtension);
    result.setOutput(myOutput);
    result.setExitCodeBehavior(myExitCodeBehavior);
    result.setEnvData(myEnvData);
    // Copies each filter with FilterInfo.createCopy, so editing the copy's filters leaves this
    // object's filters untouched.
    FilterInfo[] filterInfos = new FilterInfo[myOutputFilters.length];
    for (int i = 0; i < myOutputFilters.length; i++) {
      filterInfos[i] = myOutputFilters[i].createCopy();
    }
    result.setOutputFilters(filterInfos);
    return result;
  }

  @Override
  public String toString() {
    return "TaskOptions{" +
           "name='" +
           name +
           '\'' +
           ", description='" +
           description +
           '\'' +
           ", myProgram='" +
           myProgram +
           '\'' +
           ", myArguments='" +
           myArguments +
           '\'' +
           ", myWorkingDir='" +
           myWorkingDir +
           '\'' +
           ", myCheckSyntaxErrors=" +
           myCheckSyntaxErrors +
           ", myImmediateSync=" +
           myImmediateSync +
           ", myRunOnExternalChanges=" +
           myRunOnExternalChanges +
           ", myTrackOnlyRoot=" +
           myTrackOnlyRoot +
           ", myOutputFromStdout=" +
           myOutputFromStdout +
           ", myScopeSerializationId='" +
           myScopeSerializationId +
           '\'' +
           ", myFileExtension='" +
           myFileExtension +
           '\'' +
           ", myOutput='" +
           myOutput +
           '\'' +
           ", myExitCodeBehavior=" +
           myExitCodeBehavior +
           '}';
  }

  @NotNull
  public GlobalSearchScope getFileScope(@NotNull Project project) {
    // findScopeByName looks a scope up by its presentable name, so the stored id is converted back
    // to that name first.
    final String scopePresentableName = ScopePresentableNameToSerializationIdMapper.getPresentableScopeName(myScopeSerializationId);
    GlobalSearchScope scope = ScopeChooserUtils.findScopeByName(project, scopePresentableName);
    // Limits the named scope to files of the task's file type, as decided by
    // FileTypeScope.contains.
    return scope.intersectWith(new FileTypeScope());
  }

  public @NotNull FileType getFileType() {
    // With no extension configured, the task matches no file type, and FileTypeScope then rejects
    // every file.
    if (StringUtil.isEmpty(myFileExtension)) {
      return UnknownFileType.INSTANCE;
    }
    // The pseudo "any" type is matched case-insensitively against its default extension and is
    // returned before any manager lookup.
    if (TaskUtils.FAKE_ANY_FILE_TYPE.getDefaultExtension().equalsIgnoreCase(myFileExtension)) {
      return TaskUtils.FAKE_ANY_FILE_TYPE;
    }
    String extension = myFileExtension;
    final int index = extension.indexOf(';');
    // The split happens only when ';' is not the first character. So "scss;sass" is looked up as
    // "scss", while ";x" is kept whole.
    if (index > 0) {
      extension = extension.substring(0, index);
    }
    FileType fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
    if (fileType == UnknownFileType.INSTANCE) {
      // A second attempt through a dummy file name. This lets the manager's file-name matching
      // resolve an extension that the plain extension lookup returned as unknown.
      fileType = FileTypeManager.getInstance().getFileTypeByFileName("foo." + extension);
    }
    if (fileType == UnknownFileType.INSTANCE) {
      // The last fallback compares the whole configured string, not the truncated one, against
      // file type names ignoring case. For example, "javascript" would match a type named
      // JavaScript.
      final FileType typeByName = ContainerUtil.find(FileTypeManager.getInstance().getRegisteredFileTypes(),
                                                     registeredType -> myFileExtension.equalsIgnoreCase(registeredType.getName()));
      return typeByName == null ? UnknownFileType.INSTANCE : typeByName;
    }
    return fileType;
  }

  public @NotNull FwOutputSettings getOutputSettings() {
    // Finds the consumer registered for the resolved file type.
    final FileTypeBackgroundTaskConsumer taskConsumer = BackgroundTaskConsumer.findConsumerByFileType(getFileType());
    // Falls back to FwOutputSettings.DEFAULT when no consumer exists or when the consumer returns
    // null settings.
    return ObjectUtils.notNull(taskConsumer != null ? taskConsumer.getOutputSettings() : null, FwOutputSettings.DEFAULT);
  }

  /**
   * As an inner class it calls the enclosing options' getFileType on every contains check, so a
   * later change to the file extension affects scopes that were created earlier.
   */
  private class FileTypeScope extends GlobalSearchScope {
    @Override
    public boolean contains(@NotNull VirtualFile file) {
      // Resolution runs once for each file tested, because getFileType is not cached.
      final FileType fileType = getFileType();
      // The pseudo "any" type accepts every file in the scope it is intersected with.
      if (fileType == TaskUtils.FAKE_ANY_FILE_TYPE) return true;

      if (fileType == UnknownFileType.INSTANCE) return false;

      if (FileTypeRegistry.getInstance().isFileOfType(file, fileType)) {
        return true;
      }
      else if (ScratchUtil.isScratch(file)) {
        // A scratch file that the registry does not report as the task's type is still accepted
        // when its own extension maps to that same type.
        String extension = file.getExtension();
        return extension != null && FileTypeManager.getInstance().getFileTypeByExtension(extension) == fileType;
      }
      return false;
    }

    @Override
    public boolean isSearchInModuleContent(@NotNull Module aModule) {
      // Module content is always searched; the actual narrowing is left to contains.
      return true;
    }

    @Override
    public boolean isSearchInLibraries() {
      // Library files are excluded from the scope.
      return false;
    }
  }

  /**
   * Decides when the console is shown for a task run: always, only on error, or never.
   */
  public enum ExitCodeBehavior {
    ALWAYS(BackgroundTaskBundle.messagePointer("file.watcher.dialog.list.item.show.console.always")),
    ERROR(BackgroundTaskBundle.messagePointer("file.watcher.dialog.list.item.show.console.on.error")),
    NEVER(BackgroundTaskBundle.messagePointer("file.watcher.dialog.list.item.show.console.never"));

    /**
     * Kept as a supplier so the localized label is looked up each time getDisplayName is called,
     * not when the enum is initialized.
     */
    private final @NotNull Supplier<@NlsContexts.Label String> myDisplayNameSupplier;

    ExitCodeBehavior(@NotNull Supplier<@NlsContexts.Label String> nameSupplier) {
      myDisplayNameSupplier = nameSupplier;
    }

    public @NlsContexts.Label String getDisplayName() {return myDisplayNameSupplier.get();}
  }
}
