/*
 * Declares a downloadable library type for Java EE transactions, built from three identifiers and
 * a classpath XML descriptor, with overrides supplying the icon and detection class.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class TransactionJavaeeLibraryType extends DownloadableLibraryType {

  public TransactionJavaeeLibraryType() {
    super("TransactionJavaee", "TransactionJavaee", "transactionJavaee",
          new URL[]{TransactionJavaeeLibraryType.class.getResource("/resources/versions/transaction_javaee.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    // Same value as JavaeeExtensionsConstants.TRANSACTION_JAVAEE_TRANSACTION.
    return new String[]{"javax.transaction.Transaction"};
  }
}
