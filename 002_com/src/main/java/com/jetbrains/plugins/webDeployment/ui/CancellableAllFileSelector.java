package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.plugins.webDeployment.WDBundle;
import org.apache.commons.vfs2.FileSelectInfo;
import org.apache.commons.vfs2.FileSelector;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Selects every file and folder of a tree, showing each one's path in the progress text (the message of the given
 * key, with the path as its argument) and, where the transfer can be cancelled, stopping when it is.
 */
public class CancellableAllFileSelector implements FileSelector {
  private final @Nullable ProgressIndicator myIndicator;
  private final @NonNls String myMessageKey;
  private final boolean myCancellable;

  public CancellableAllFileSelector(@Nullable ProgressIndicator indicator, @NonNls String messageKey, boolean cancellable) {
    myIndicator = indicator;
    myMessageKey = messageKey;
    myCancellable = cancellable;
  }

  @Override
  public boolean includeFile(FileSelectInfo fileInfo) {
    if (myIndicator != null) {
      if (myCancellable) {
        myIndicator.checkCanceled();
      }
      myIndicator.setText(WDBundle.message(myMessageKey, fileInfo.getFile().getName().getPath()));
    }
    return true;
  }

  @Override
  public boolean traverseDescendents(FileSelectInfo fileInfo) {
    if (myCancellable && myIndicator != null) {
      myIndicator.checkCanceled();
    }
    return true;
  }
}
