package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * How a transfer was started: CUSTOM is a transfer that the user asked for (an upload, download or sync action), in
 * which the prompts on overwriting local files apply.
 */
public enum DeploymentMode {
  CUSTOM;

  /** A source item that is gone: its target is deleted where the settings delete what the source lacks. */
  public void sourceNotExist(@NotNull FileObject target, @NotNull ExecutionContext context, @NotNull List<TransferOperation> result,
                             boolean isRoot) throws FileSystemException {
    if (!isDeleteMissingItemsPossible(context) || !target.exists()) return;
    result.add(new TransferOperation.Delete(target, target.getType() == FileType.FOLDER, true));
  }

  /** A source file is copied (the copy skips it where the target is up to date and the settings allow). */
  public void sourceIsFile(@NotNull FileObject source, @NotNull FileObject target, @NotNull ExecutionContext context,
                           @NotNull List<TransferOperation> result) {
    result.add(new TransferOperation.Copy(source, target));
  }

  public boolean isDeleteMissingItemsPossible(@NotNull ExecutionContext context) {
    return context.getConfig().isDeleteMissingItems();
  }
}
