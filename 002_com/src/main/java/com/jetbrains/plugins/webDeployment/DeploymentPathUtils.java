/*
 * Builds the list of transfer operations (copy decisions, folder creation, permission changes,
 * deletions) that bring one side of a deployment in line with the other, following path mappings
 * and exclusions. processOutgoing and processIncoming pick the mapping that covers a root path, or
 * the child mappings below it, and hand each mapped source/target pair to a fresh
 * DeploymentPathProcessor. The processor walks source folders recursively, passes file-level
 * decisions to the context's DeploymentMode, can add deletions for target children that no longer
 * exist on the source side, and gathers errors and excluded paths into ErrorsAndExclusions. Every
 * branch reads context.isServerSideModification(): when true, the source is the local side and the
 * target is remote, otherwise the sides are swapped. The remaining static helpers convert between
 * VFS names, local paths and slash-separated path strings.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.Mappable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeploymentPathUtils {
  private static final Logger LOG = Logger.getInstance(DeploymentPathUtils.class);

  /**
   * Shared empty result used when a folder is not walked, or when listing its children fails with
   * something other than a FileSystemException.
   */
  public static final FileObject[] NO_CHILDREN = new FileObject[0];

  private DeploymentPathUtils() {
    /* Restricting instantiation */
  }

  /**
   * Returns whichever of source or target lies under one of the server's excluded paths, or null
   * if neither does. Local exclusions are tested against the local file's path and remote
   * exclusions against the remote file's name, and the first matching entry in the configured list
   * decides.
   */
  @Nullable
  public static FileObject getExcludedFile(ExecutionContext context, FileObject source, FileObject target) {
    String serverId = context.getServer().getId();
    List<ExcludedPath> paths = context.getConfig().getExcludedPaths(serverId);

    FileObject localFile;
    FileObject remoteFile;
    // In server-side modification the source is local and the target remote; otherwise the roles
    // are reversed, so the exclusion check always compares each rule against the file on its own
    // side.
    if (context.isServerSideModification()) {
      localFile = source;
      remoteFile = target;
    } else {
      localFile = target;
      remoteFile = source;
    }

    for (ExcludedPath path : paths) {
      if (path.isLocal()) {
        if (path.isParentForLocalPath(getLocalPath(localFile))) {
          LOG.debug("Skipping excluded local path in process: " + localFile.getName().getPath());
          return localFile;
        }
      } else if (path.isParentForRemotePath(remoteFile.getName(), false, context.getServer())) {
        LOG.debug("Skipping excluded remote path in process: " + remoteFile.getName().getPath());
        return remoteFile;
      }
    }
    return null;
  }

  /**
   * When the caller already knows the target is absent, IMAGINARY is returned without asking the
   * file system, which spares a lookup for every descendant of a folder that does not exist yet.
   */
  public static FileType getType(FileObject target, boolean targetExists) throws FileSystemException {
    return targetExists ? target.getType() : FileType.IMAGINARY;
  }

  /**
   * Public entry point that also refreshes the file itself, not only its parent.
   */
  public static void refreshRemoteFile(FileObject file, ExecutionContextBase context) throws FileSystemException {
    refreshRemoteFile(file, context, true);
  }

  /**
   * Refreshes cached VFS state and records affected roots. When the file is still missing after
   * the refresh, the method climbs to the parent with refreshFile set to false, because that
   * parent was already refreshed one level down. It keeps climbing until an existing file or the
   * root is reached, and each level records its own parent as affected. With the filesystem cache
   * disabled there is nothing to refresh, so only the file is recorded.
   */
  private static void refreshRemoteFile(FileObject file, ExecutionContextBase context, boolean refreshFile) throws FileSystemException {
    if (PublishUtils.DISABLE_FILESYSTEM_CACHE) {
      context.addAffectedRoot(file.getName(), true);
    } else {
      FileObject parent = file.getParent();
      if (parent != null) {
        parent.refresh();
        if (refreshFile) {
          file.refresh();
        }
        // A missing file can mean missing ancestors too, and their parents' listings must be
        // reloaded as well.
        if (!file.exists()) {
          refreshRemoteFile(parent, context, false);
        }
        context.addAffectedRoot(parent.getName(), true);
      } else {
        file.refresh();
        context.addAffectedRoot(file.getName(), true);
      }
    }
  }

  /**
   * Accumulates results from a walk. Errors go into a list that keeps order and duplicates, and
   * excluded paths go into a set, so the same presentable path is reported only once.
   */
  public static class ErrorsAndExclusions {
    private final Collection<String> myErrors = new ArrayList<>();
    private final Collection<String> myPaths = new HashSet<>();

    /**
     * Returns true if at least one error or new path was added. process relies on this to find out
     * whether the duplicate check produced an error.
     */
    public boolean addAll(ErrorsAndExclusions errorsAndExclusions) {
      boolean changed = myErrors.addAll(errorsAndExclusions.myErrors);
      changed |= myPaths.addAll(errorsAndExclusions.myPaths);
      return changed;
    }

    public void importDataFrom(@NotNull TransferTask.ListBased.ResultWithErrors resultWithErrors) {
      myErrors.addAll(resultWithErrors.errorMessages);
      myPaths.addAll(resultWithErrors.excludedPaths);
    }

    /**
     * Local paths are stored in system-dependent form and remote paths in the server's presentable
     * form, so the same file always gives the same string and the set removes duplicates.
     */
    public boolean addExcludedPath(FileObject path, boolean isLocal, ExecutionContext context) {
      return myPaths.add(isLocal ? getLocalPath(path) : context.getServer().getPresentablePath(path));
    }

    public boolean addExcludedPath(WebServerConfig.RemotePath path, WebServerConfig server) {
      return myPaths.add(server.getPresentablePath(path));
    }

    public void addError(String message) {
      myErrors.add(message);
    }

    public Collection<String> getReadOnlyErrors() {
      return Collections.unmodifiableCollection(myErrors);
    }

    public Collection<String> getReadOnlyPaths() {
      return Collections.unmodifiableCollection(myPaths);
    }

    /**
     * Copies only the excluded paths; the child's errors are left out.
     */
    public void addAllPaths(ErrorsAndExclusions childErrorsAndExclusions) {
      myPaths.addAll(childErrorsAndExclusions.myPaths);
    }

    /**
     * Factory for a result that holds only the given errors and no excluded paths.
     */
    public static ErrorsAndExclusions reportErrors(Collection<String> errors) {
      ErrorsAndExclusions errorsAndExclusions = new ErrorsAndExclusions();
      errorsAndExclusions.myErrors.addAll(errors);
      return errorsAndExclusions;
    }

    /**
     * Factory for a result that holds one excluded path; local chooses local or presentable remote
     * formatting.
     */
    public static ErrorsAndExclusions reportExcluded(FileObject excluded, Boolean local, ExecutionContext context) {
      ErrorsAndExclusions errorsAndExclusions = new ErrorsAndExclusions();
      errorsAndExclusions.addExcludedPath(excluded, local, context);
      return errorsAndExclusions;
    }
  }


  /**
   * Handles a root whose source is known. It first rejects unsupported names, then looks for the
   * nearest mapping covering the source. If there is one, the counterpart target is derived
   * through that mapping and the whole subtree is processed with child mappings included. If there
   * is none, each mapping rooted below the source is processed as a separate root, each with its
   * own processor and therefore its own duplicate tracking.
   */
  public static ErrorsAndExclusions processOutgoing(FileObject source, List<TransferOperation> result, ExecutionContext context)
    throws FileSystemException {
    String errorMessage = getErrorMessageForUnsupportedName(source.getName(), context.getServer());
    if (errorMessage != null) {
      return ErrorsAndExclusions.reportErrors(Collections.singletonList(errorMessage));
    }

    Pair<DeploymentPathMapping, Boolean> mappingPair;
    if (context.isServerSideModification()) {
      mappingPair = context.getConfig().getNearestMappingForLocal(source, false, true, false, context.getServer());
    } else {
      mappingPair = context.getConfig().getNearestMappingDeploy2Local(source, false, context.getServer());
    }
    // A null mapping together with a TRUE flag means the source sits under an exclusion, so
    // nothing is walked. A null flag does not count as excluded here.
    if (mappingPair.getFirst() == null && Boolean.TRUE == mappingPair.getSecond()) {
      return ErrorsAndExclusions.reportExcluded(source, context.isServerSideModification(), context);
    }

    DeploymentPathMapping mapping = mappingPair.getFirst();
    if (mapping != null) {
      FileObject target;

      if (context.isServerSideModification()) {
        target = context.findRemoteFile(mapping.mapToDeployPath(source, context.getServer()), true);
      } else {
        target = getLocalFile(mapping.mapToLocalPath(source.getName(), context.getServer()));
      }
      return new DeploymentPathProcessor(context, result, true).processPath(source, target, mapping);
    }

    Pair<List<DeploymentPathMapping>, Boolean> childMappingsPair;
    if (context.isServerSideModification()) {
      childMappingsPair = context.getConfig().getChildMappingsForLocal(source, true, false, context.getServer());
    } else {
      childMappingsPair = context.getConfig().getChildMappingsDeploy2Local(source, context.getServer());
    }
    ErrorsAndExclusions errorsAndExclusions = new ErrorsAndExclusions();
    // The source is excluded and no mapping lies below it, so it is recorded; the loop below is
    // then empty and this result is returned.
    if (childMappingsPair.getFirst().isEmpty() && Boolean.TRUE == childMappingsPair.getSecond()) {
      errorsAndExclusions.addExcludedPath(source, context.isServerSideModification(), context);
    }
    for (DeploymentPathMapping childMapping : childMappingsPair.getFirst()) {
      // Cancellation is checked between mapping roots, so a cancelled run stops before it starts
      // the next subtree.
      context.getProgressIndicator().checkCanceled();

      FileObject sourceChild, targetChild;
      if (context.isServerSideModification()) {
        sourceChild = getLocalFile(childMapping.getLocalPath());
        targetChild = context.findRemoteFile(childMapping.getFullDeployPath(context.getServer()), true);
      } else {
        sourceChild = context.findRemoteFile(childMapping.getFullDeployPath(context.getServer()), true);
        targetChild = getLocalFile(childMapping.getLocalPath());
      }
      ErrorsAndExclusions e = new DeploymentPathProcessor(context, result, true).processPath(sourceChild, targetChild, childMapping);
      errorsAndExclusions.addAll(e);
    }
    return errorsAndExclusions;
  }

  /**
   * Mirror of processOutgoing for a root whose target is known: the source is derived from the
   * mapping instead. Processors are built with processChildMappings false, so the walk stays
   * inside each mapping and skips children owned by other mappings. Unlike the outgoing path, the
   * root name is not checked here; process checks it once the source has been derived.
   */
  public static ErrorsAndExclusions processIncoming(FileObject target, ExecutionContext context, List<TransferOperation> result)
    throws FileSystemException {
    Pair<DeploymentPathMapping, Boolean> mappingPair;
    if (context.isServerSideModification()) {
      mappingPair = context.getConfig().getNearestMappingDeploy2Local(target, false, context.getServer());
    } else {
      mappingPair = context.getConfig().getNearestMappingForLocal(target, false, true, false, context.getServer());
    }
    if (mappingPair.getFirst() == null && Boolean.TRUE == mappingPair.getSecond()) {
      return ErrorsAndExclusions.reportExcluded(target, context.isServerSideModification(), context);
    }

    DeploymentPathMapping mapping = mappingPair.getFirst();
    if (mapping != null) {
      FileObject source;

      if (context.isServerSideModification()) {
        source = getLocalFile(mapping.mapToLocalPath(target.getName(), context.getServer()));
      } else {
        source = context.findRemoteFile(mapping.mapToDeployPath(target, context.getServer()), true);
      }
      return new DeploymentPathProcessor(context, result, false).processPath(source, target, mapping);
    }

    Pair<List<DeploymentPathMapping>, Boolean> childMappings;
    if (context.isServerSideModification()) {
      childMappings = context.getConfig().getChildMappingsDeploy2Local(target, context.getServer());
    } else {
      childMappings = context.getConfig().getChildMappingsForLocal(target, true, false, context.getServer());
    }
    if (childMappings.getFirst().isEmpty() && Boolean.TRUE == childMappings.getSecond()) {
      return ErrorsAndExclusions.reportExcluded(target, context.isServerSideModification(), context);
    }
    ErrorsAndExclusions errorsAndExclusions = new ErrorsAndExclusions();
    for (DeploymentPathMapping childMapping : childMappings.getFirst()) {
      context.getProgressIndicator().checkCanceled();

      FileObject sourceChild, targetChild;
      if (context.isServerSideModification()) {
        sourceChild = getLocalFile(childMapping.getLocalPath());
        targetChild = context.findRemoteFile(childMapping.getFullDeployPath(context.getServer()), true);
      } else {
        sourceChild = context.findRemoteFile(childMapping.getFullDeployPath(context.getServer()), true);
        targetChild = getLocalFile(childMapping.getLocalPath());
      }
      ErrorsAndExclusions e = new DeploymentPathProcessor(context, result, false).processPath(sourceChild, targetChild, childMapping);
      errorsAndExclusions.addAll(e);
    }
    return errorsAndExclusions;
  }

  /**
   * Converts a local path to a VFS FileObject through the connection manager. On a
   * FileSystemException it logs an error and returns null.
   */
  @Nullable
  public static FileObject getLocalFile(String localPath) {
    File file = new File(localPath);

    try {
      return RemoteConnectionManager.getInstance().getManager().toFileObject(file);
    } catch (FileSystemException e) {
      LOG.error(e);
      return null;
    }
  }

  /**
   * Separators are normalised before searching, so on Windows "a\b\c.txt" gives "c.txt". A path
   * with no separator is returned whole.
   */
  public static String getFileName(WebServerConfig.RemotePath remotePath) {
    String path = remotePath.path.replace(File.separatorChar, '/');

    int i = path.lastIndexOf('/');

    return i != -1 ? path.substring(i + 1) : path;
  }

  /**
   * Walks one mapping root. The checker instance lives as long as the processor, so every
   * recursive process call shares the same record of visited paths.
   */
  private static final class DeploymentPathProcessor {
    private final ExecutionContext myContext;
    private final List<TransferOperation> myResult;
    /**
     * When false, any child whose nearest mapping is not the mapping currently being processed is
     * skipped.
     */
    private final boolean myProcessChildMappings;

    private final DeploymentPathChecker myChecker = new DeploymentPathChecker();

    private DeploymentPathProcessor(ExecutionContext context, List<TransferOperation> result, boolean processChildMappings) {
      myContext = context;
      myResult = result;
      myProcessChildMappings = processChildMappings;
    }

    public ErrorsAndExclusions processPath(FileObject source, FileObject target, DeploymentPathMapping mapping) throws FileSystemException {

      // Prepares the checker for a new walk. The target's existence is queried once here; deeper
      // levels receive a derived flag instead.
      myChecker.initProcessing();
      boolean targetExists = target.exists();
      return process(source, target, targetExists, mapping);
    }

    /**
     * Checks run in a fixed order: unsupported name, exclusion, duplicate visit, name-based
     * exclusion. Only then is the source classified as missing, a file or a folder. Folders
     * additionally recurse into their children and may queue deletions of target children.
     */
    private ErrorsAndExclusions process(FileObject source, FileObject target, boolean targetExists, DeploymentPathMapping mapping)
      throws FileSystemException {
      String errorMessage = getErrorMessageForUnsupportedName(source.getName(), myContext.getServer());
      if (errorMessage != null) {
        return ErrorsAndExclusions.reportErrors(Collections.singletonList(errorMessage));
      }

      FileObject excludedFile = getExcludedFile(myContext, source, target);
      if (excludedFile != null) {
        // The excluded file is local when it is the source in server-side mode, or the target
        // otherwise.
        boolean local = myContext.isServerSideModification() ? excludedFile == source : excludedFile == target;
        return ErrorsAndExclusions.reportExcluded(excludedFile, local, myContext);
      }
      ErrorsAndExclusions errorsAndExclusions = new ErrorsAndExclusions();
      // addAll returns true only if the duplicate check reported an error, meaning this source was
      // already visited in this walk; stopping here prevents endless recursion through looping
      // symlinks.
      if (errorsAndExclusions.addAll(storeCheckAndReportDuplicatePath(source))) {
        return errorsAndExclusions;
      }
      myContext.getProgressIndicator().checkCanceled();

      // The source is shown in local form when it is local and in the server's presentable form
      // when it is remote. The same string drives the progress text and the name-based exclusion.
      String sourcePath = myContext.isServerSideModification() ?
                          getLocalPath(source) : myContext.getServer().getPresentablePath(source);

      myContext.getProgressIndicator().setText(WDBundle.message("collecting.files.0", sourcePath));
      // Name-based exclusions are skipped silently and are not recorded as excluded paths.
      if (myContext.getConfig().isExcludedByName(sourcePath)) {
        return errorsAndExclusions;
      }

      DeploymentMode mode = myContext.getDeploymentMode();

      // A missing source and a plain file are both left to the deployment mode, with true marking
      // this as a root-level call. Any other source type is handled as a folder below.
      if (!source.exists()) {
        mode.sourceNotExist(target, myContext, myResult, true);
      } else if (source.getType() == FileType.FILE) {
        mode.sourceIsFile(source, target, myContext, myResult);
      } else {
        // A folder is queued for creation when the configuration asks for empty directories or
        // sets folder permissions (-1 means none), and the target is not already a folder.
        // Otherwise, in server-side mode, an existing target folder only gets its permissions
        // changed.
        if ((myContext.getConfig().isCreateEmptyDirectories() || myContext.getConfig().getFolderPermissions() != -1) &&
            getType(target, targetExists) != FileType.FOLDER) {
          myResult.add(new TransferOperation.CreateFolder(target));
        } else if (myContext.isServerSideModification() &&
                   getType(target, targetExists) == FileType.FOLDER &&
                   myContext.getConfig().getFolderPermissions() != -1) {
          myResult.add(new TransferOperation.ChangePermissions(target));
        }

        // The type is checked again, so a source that exists but is neither file nor folder yields
        // no children to walk.
        FileObject[] sourceChildren = source.getType() == FileType.FOLDER ? getChildren(source) : NO_CHILDREN;

        for (FileObject sourceChild : sourceChildren) {

          // A child with an unsupported name is recorded as an error and skipped, while its
          // siblings are still processed.
          String nameErrorMessage = getErrorMessageForUnsupportedName(sourceChild.getName(), myContext.getServer());
          if(nameErrorMessage != null) {
            errorsAndExclusions.addError(nameErrorMessage);
            continue;
          }

          String sourceChildPath = myContext.isServerSideModification() ?
                                   getLocalPath(sourceChild) : myContext.getServer().getPresentablePath(sourceChild);

          if (myContext.getConfig().isExcludedByName(sourceChildPath)) {
            continue;
          }
          Pair<DeploymentPathMapping, Boolean> childMappingPair;
          if (myContext.isServerSideModification()) {
            childMappingPair =
              myContext.getConfig().getNearestMappingForLocal(sourceChild, false, true, false, myContext.getServer());
          } else {
            childMappingPair = myContext.getConfig().getNearestMappingDeploy2Local(sourceChild, false, myContext.getServer());
          }
          // A child that no mapping covers is skipped; it is reported only when the flag marks it
          // as excluded.
          if (childMappingPair.getFirst() == null) {
            if (Boolean.TRUE == childMappingPair.getSecond()) {
              errorsAndExclusions.addExcludedPath(sourceChild, myContext.isServerSideModification(), myContext);
            }
            continue;
          }
          DeploymentPathMapping childMapping = childMappingPair.getFirst();
          // An incoming walk leaves a child that belongs to a nested mapping to that mapping's own
          // pass, so the child is not processed twice.
          if (!myProcessChildMappings && childMapping != mapping) {
            continue;
          }

          FileObject targetChild;

          if (myContext.isServerSideModification()) {
            // The flag passed here is false only when the child shares the parent's mapping and
            // the parent target is known not to exist.
            targetChild = myContext.findRemoteFile(
              childMapping.mapToDeployPath(sourceChild, myContext.getServer()),
              childMapping != mapping || getType(target, targetExists) != FileType.IMAGINARY);
          } else {
            targetChild = childMapping.mapToLocalFile(sourceChild, myContext.getServer());
          }

          FileObject excludedChildFile = getExcludedFile(myContext, sourceChild, targetChild);
          if (excludedChildFile != null) {
            boolean local = myContext.isServerSideModification() ? excludedChildFile == sourceChild : excludedChildFile == targetChild;
            errorsAndExclusions.addExcludedPath(excludedChildFile, local, myContext);
            continue;
          }

          try {
            ErrorsAndExclusions childErrorsAndExclusions =
              process(sourceChild, targetChild, getType(target, targetExists) != FileType.IMAGINARY, childMapping);
            // Both the excluded paths and the error messages of the child are merged here.
            errorsAndExclusions.addAll(childErrorsAndExclusions);
          }
          catch (FileSystemException e) {
            // A fatal error or a stop-on-first-error setting aborts the whole walk. Otherwise the
            // failure is logged, an error naming the child is recorded, and the loop moves on to
            // the next sibling.
            if (PublishUtils.isFatal(e) || myContext.getConfig().isStopOnFirstError()) {
              throw e;
            } else {
              LOG.warn(e);
              errorsAndExclusions.myErrors.add(WDBundle.message("failed.to.process", sourceChildPath, PublishUtils.getMessage(e, false)));
            }
          }
        }

        // Deletion pass, only when the mode allows it. Each existing target child is mapped back
        // to its source counterpart, and a child whose counterpart no longer exists is deleted,
        // unless it is excluded or another mapping owns it.
        if (mode.isDeleteMissingItemsPossible(myContext)) {
          FileObject[] targetChildren = getType(target, targetExists) == FileType.FOLDER ? getChildren(target) : NO_CHILDREN;

          for (FileObject targetChild : targetChildren) {
            // The sides are swapped here: target children are remote in server-side mode and local
            // otherwise, and the path string is formatted to match.
            if (myContext.getConfig().isExcludedByName(myContext.isServerSideModification() ?
                                                       myContext.getServer().getPresentablePath(targetChild) :
                                                       getLocalPath(targetChild))) {
              continue;
            }

            if (myContext.isServerSideModification()) {
              Pair<DeploymentPathMapping, Boolean> childMapping =
                myContext.getConfig().getNearestMappingDeploy2Local(targetChild, false, myContext.getServer());
              // A target child under an exclusion is recorded as excluded on its own side and is
              // never deleted.
              if (childMapping.getFirst() == null && childMapping.getSecond()) {
                errorsAndExclusions.addExcludedPath(targetChild, false, myContext);
                continue;
              }

              // Only children governed by this same mapping may be deleted, so content that
              // belongs to another mapping, or to none, is left untouched.
              if (mapping != childMapping.getFirst()) {
                continue;
              }
            } else {
              Pair<DeploymentPathMapping, Boolean> childMapping =
                myContext.getConfig().getNearestMappingForLocal(targetChild, false, true, false, myContext.getServer());
              if (childMapping.getFirst() == null && childMapping.getSecond()) {
                errorsAndExclusions.addExcludedPath(targetChild, true, myContext);
                continue;
              }

              if (mapping != childMapping.getFirst()) {
                continue;
              }
            }

            FileObject sourceChild;

            if (myContext.isServerSideModification()) {
              sourceChild = mapping.mapToLocalFile(targetChild, myContext.getServer());
            } else {
              sourceChild = myContext.findRemoteFile(mapping.mapToDeployPath(targetChild, myContext.getServer()),
                                                     getType(target, targetExists) != FileType.IMAGINARY);
            }

            // A missing counterpart makes the target child a deletion candidate. It is kept anyway
            // when the counterpart path is itself excluded on the source side, because the source
            // file may be missing only because it is excluded.
            if (!sourceChild.exists()) {
              if (myContext.isServerSideModification()) {
                Pair<DeploymentPathMapping, Boolean> childMapping = myContext.getConfig().getNearestMappingForLocal(sourceChild,
                                                                                                                    false,
                                                                                                                    true,
                                                                                                                    false,
                                                                                                                    myContext.getServer());
                if (childMapping.getFirst() == null && childMapping.getSecond()) {
                  errorsAndExclusions.addExcludedPath(sourceChild, true, myContext);
                  continue;
                }
              } else {
                Pair<DeploymentPathMapping, Boolean> childMapping = myContext.getConfig().getNearestMappingDeploy2Local(sourceChild,
                                                                                                                        false,
                                                                                                                        myContext.getServer());
                if (childMapping.getFirst() == null && childMapping.getSecond()) {
                  errorsAndExclusions.addExcludedPath(sourceChild, false, myContext);
                  continue;
                }
              }
              // Files go to the mode with false, marking a nested call rather than a root call.
              // Folders are deleted here directly.
              if (targetChild.getType() == FileType.FILE) {
                mode.sourceNotExist(targetChild, myContext, myResult, false);
              } else {
                Pair<List<DeploymentPathMapping>, Boolean> descendantMappings;
                if (myContext.isServerSideModification()) {
                  descendantMappings = myContext.getConfig().getChildMappingsDeploy2Local(targetChild, myContext.getServer());
                } else {
                  descendantMappings = myContext.getConfig().getChildMappingsForLocal(targetChild, true, false, myContext.getServer());
                }
                // A folder is kept if any mapping rooted inside it exists on the target side. For
                // example, if a missing source folder maps to /www/a while another mapping deploys
                // to /www/a/lib, which exists, then /www/a is not deleted.
                boolean canDelete = true;
                for (DeploymentPathMapping descendantMapping : descendantMappings.getFirst()) {
                  FileObject descendant;
                  if (myContext.isServerSideModification()) {
                    descendant = myContext.findRemoteFile(descendantMapping.getFullDeployPath(myContext.getServer()),
                                                          getType(target, targetExists) != FileType.IMAGINARY);
                  } else {
                    descendant = getLocalFile(descendantMapping.getLocalPath());
                  }
                  if (descendant.exists()) {
                    canDelete = false;
                    break;
                  }
                }
                if (canDelete) {
                  // The folder flag is taken from the target's actual type; the last argument is
                  // always true in this class.
                  myResult.add(new TransferOperation.Delete(targetChild, targetChild.getType() == FileType.FOLDER, true));
                }
              }
            }
          }
        }
      }
      return errorsAndExclusions;
    }

    /**
     * Asks the checker whether an earlier FileObject matches this source. If one does, a warning
     * naming both paths is logged and a single-error result is returned; otherwise the result is
     * empty.
     */
    private ErrorsAndExclusions storeCheckAndReportDuplicatePath(@NotNull FileObject source) {
      FileObject previousObject = myChecker.getAlreadyProcessedFileObject(source);
      if (previousObject != null) {
        String errorMessage = WDBundle.message("skipping.duplicate.path.0.looks.like.a.recursive.symlink.to.1",
                                               source.getName().getPath(),
                                               previousObject.getName().getPath());
        LOG.warn(errorMessage);

        return ErrorsAndExclusions.reportErrors(Collections.singletonList(errorMessage));
      }
      return new ErrorsAndExclusions();
    }
  }

  /**
   * Compares whole path components after normalising separators, and after lowercasing when
   * case-insensitive, then returns the child's extra components joined with '/'. For example,
   * parent "/var/www" and child "/VAR/www/site/a.txt" compared case-insensitively give
   * "site/a.txt". An empty parent gives null, equal paths give "", and "/var/w" is not a prefix of
   * "/var/www" because components must match in full. A trailing slash has no effect, since split
   * drops trailing empty strings.
   */
  @Nullable
  public static String getPathRemainder(String parentPath, String childPath, boolean caseSensitive) {
    if (StringUtil.isEmpty(parentPath)) {
      return null;
    }
    LOG.assertTrue(StringUtil.isNotEmpty(childPath));
    String parentPathIndependent = parentPath.replace(File.separatorChar, '/');
    String childPathIndependent = childPath.replace(File.separatorChar, '/');

    if (!caseSensitive) {
      parentPathIndependent = StringUtil.toLowerCase(parentPathIndependent);
      childPathIndependent = StringUtil.toLowerCase(childPathIndependent);
    }
    String[] parentComponents = parentPathIndependent.split("/");
    String[] childComponents = childPathIndependent.split("/");

    if (!ArrayUtil.startsWith(childComponents, parentComponents)) {
      return null;
    }

    // split the original child path again so the remainder keeps its case
    childComponents = childPath.replace(File.separatorChar, '/').split("/");

    // startsWith guarantees the child has at least as many components as the parent, so the length
    // is never negative.
    String[] remainder = new String[childComponents.length - parentComponents.length];
    System.arraycopy(childComponents, parentComponents.length, remainder, 0, remainder.length);
    return StringUtil.join(remainder, "/");
  }

  /**
   * Also true when both paths are equal, since the remainder is then empty; false for an empty
   * root.
   */
  public static boolean isAncestor(String deployRoot, String target, boolean caseSensitive) {
    return getPathRemainder(deployRoot, target, caseSensitive) != null;
  }

  public static String getParentPath(WebServerConfig.RemotePath remotePath) {
    return getParentPath(remotePath.path);
  }

  /**
   * The last separator is found in the normalised copy, but the substring is cut from the
   * original. replace changes characters one for one, so the index still fits and the original
   * separators are kept. "a/b/c" gives "a/b", "/a" gives "", and a path with no separator comes
   * back unchanged.
   */
  public static String getParentPath(String path) {
    String pathIndependent = path.replace(File.separatorChar, '/');
    int i = pathIndependent.lastIndexOf('/');

    return i != -1 ? path.substring(0, i) : path;
  }

  public static String getLocalPath(FileObject file) {
    return getLocalPath(file.getName());
  }

  public static String getLocalPath(final FileName filename) {
    String path = filename.getPath();
    if (SystemInfo.isWindows) {
      if (filename.getRootURI().startsWith("file:////wsl$")) {
        path = StringUtil.trimStart(filename.getRootURI(), "file://") + StringUtil.trimStart(path, "/");
      }
      else {

        path = StringUtil.trimStart(filename.getRootURI(), "file:///") + StringUtil.trimStart(path, "/");
      }
    }
    return FileUtil.toSystemDependentName(path);
  }

  public static @NlsSafe String join(@NlsSafe @NotNull String head, @NlsSafe @NotNull String tail) {
    return join(head, tail, '/');
  }

  public static @NlsSafe String join(@NlsSafe @NotNull String head, @NlsSafe @NotNull String tail, char separator) {
    if (tail.isEmpty()) {
      return head;
    }

    head = head.replace('/', separator).replace('\\', separator);
    tail = tail.replace('/', separator).replace('\\', separator);

    tail = StringUtil.trimEnd(tail, String.valueOf(separator));

    if (head.length() > 0 && head.charAt(head.length() - 1) == separator) {
      head = head.substring(0, head.length() - 1);
    }

    if (tail.length() > 0 && tail.charAt(0) == separator) {
      tail = tail.substring(1);
    }

    return head + separator + tail;
  }

  public static @NlsSafe String joinWebPath(@NlsSafe @NotNull String serverUrl, @NlsSafe String path) {
    if (!serverUrl.contains("://")) {
      serverUrl = "http://" + serverUrl;
    }
    return join(serverUrl, path);
  }

  /**
   * On failure the folder is refreshed so the next attempt reads fresh state. A
   * FileSystemException is rethrown, so process can record it or abort the walk. Any other
   * throwable is logged and the folder is treated as empty.
   */
  public static FileObject[] getChildren(FileObject file) throws FileSystemException {
    try {
      return file.getChildren();
    }
    catch (FileSystemException e) {
      file.refresh();
      throw e;
    }
    catch (Throwable t) {
      file.refresh();
      LOG.warn(t);
      return NO_CHILDREN;
    }
  }

  /**
   * A VFS path that contains a backslash is reported as unsupported. The message shows the raw VFS
   * path for protocol-based access and the local path form otherwise. Null means the name is
   * acceptable.
   */
  public static @Nullable String getErrorMessageForUnsupportedName(@NotNull FileName fileName, @NotNull Mappable mappable) {
    if (fileName.getPath().contains("\\")) {
      String presentablePath;
      if (mappable.getAccessType().isProtocolBased()) {
        presentablePath = fileName.getPath();
      } else {
        presentablePath = getLocalPath(fileName);
      }
      return WDBundle.message("path.0.is.not.supported.because.it.contains", presentablePath);
    }
    return null;
  }
}
