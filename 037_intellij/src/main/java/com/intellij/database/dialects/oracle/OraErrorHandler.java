/*
 * Generates Oracle-specific error handling: it finds where in a script an error occurred, rewrites
 * driver error messages, and decides whether a failed connection should prompt for a password.
 * getErrorOffsetFromException first looks for an absolute position in the message and falls back
 * to a line and column match handled by the base class. getErrorMessage starts from the base
 * generic message, offers a locale fix for ORA-12705, and otherwise appends a normalized line,
 * column or position taken from the cause. Both paths use the same two regex constants.
 */
package com.intellij.database.dialects.oracle;

import com.intellij.analysis.AnalysisBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.dialects.base.BaseDatabaseErrorHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraErrorHandler extends BaseDatabaseErrorHandler {
  @RegExp
  private static final String LINE_COLUMN_PATTERN = "(ORA-\\d+: line|Line:) (\\d+), column:? (\\d+)";
  @RegExp
  private static final String OFFSET_PATTERN = "(Error : \\d+, Position :|Position:) (\\d+)";

  public int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable throwable, @NotNull String script) {
    String errorMessage = StringUtil.notNullize(throwable.getMessage());
    int offset = getOffset(errorMessage);
    // A result of -1 means no position was found, and only then is the line and column pattern
    // tried, with groups 2 and 3 passed as the line and column group indices.
    return offset == -1 ? getOffsetFromMessageImpl(LINE_COLUMN_PATTERN, -1, 2, 3, errorMessage, script, null) : offset;
  }

  private static int getOffset(@NotNull String errorMessage) {
    Pattern pattern = Pattern.compile(OFFSET_PATTERN);
    Matcher matcher = pattern.matcher(errorMessage);
    // Only the first match is used, and a group that does not parse as an integer falls back to -1
    // through parseInt's default.
    return matcher.find() ? StringUtil.parseInt(matcher.group(2), -1) : -1;
  }

  @NotNull
  @Override
  public String getErrorMessage(@Nullable LocalDataSource dataSource,
                                @NotNull Throwable original,
                                @NotNull Throwable cause,
                                @Nullable Consumer<? super DatabaseErrorHandler.Fix> fix) {
    // With no message there is nothing to parse, so the base handler formats the error.
    if (original.getMessage() == null) return super.getErrorMessage(dataSource, original, cause, fix);
    StringBuilder message = new StringBuilder();
    appendGenericMessage(original, message);
    // For the NLS error ORA-12705, a hint naming the data source is appended, with an empty name
    // when there is no data source. A fix that adds English and US locale VM options is also
    // offered.
    if (StringUtil.contains(message, "ORA-12705:")) {
      message.append("\n").append(DatabaseBundle.message("error.message.ora.nls", dataSource == null ? "" : dataSource.getName()));
      addSettingsFix(
        fix,
        AnalysisBundle.message("OraErrorHandler.set.locale"),
        dataSource,
        (DataSourceConfigurable configurable) -> {
          String value = "-Duser.language=en -Duser.region=US -Duser.country=en";
          DataSourceUiUtil.modify(configurable, (LocalDataSource dataSource1) -> {
            String vmOptions = dataSource1.getVmOptions();
            // The locale options are appended after any existing VM options, separated by a space.
            // Empty options receive the value alone.
            dataSource1.setVmOptions(StringUtil.isEmpty(vmOptions) ? value : vmOptions + " " + value);
          });
          JComponent panel = configurable.selectAdvancedPanel();
          // The editor search runs after focus settles, once the advanced panel has been selected.
          IdeFocusManager.getInstance(configurable.getProject()).doWhenFocusSettlesDown(() -> {
            JBIterable<RawCommandLineEditor> editors = UIUtil.uiTraverser(panel).filter(RawCommandLineEditor.class).collect();
            // An editor whose text already contains the options comes first. Appending all editors
            // makes first() fall back to any editor in the panel, and it gives null only when the
            // panel has none.
            RawCommandLineEditor editor = editors.filter(e -> e.getText().contains(value)).append(editors).first();
            if (editor != null) {
              IdeFocusManager.getInstance(configurable.getProject()).requestFocus(editor.getTextField(), true);
            }
          });
        }
      );
    }
    else {
      Pattern patternLineColumn = Pattern.compile(LINE_COLUMN_PATTERN);
      Pattern patternOffset = Pattern.compile(OFFSET_PATTERN);
      Matcher matcher1 = patternLineColumn.matcher(message);
      Matcher matcher2 = patternOffset.matcher(message);
      // If the generic message already carries a line, column or position, it is returned as is,
      // so no second location is added.
      if (matcher1.find() || matcher2.find()) {
        return message.toString();
      }
      String causeMessageText = cause.getMessage();
      if (causeMessageText == null) return super.getErrorMessage(dataSource, original, cause, fix);
      String OCI_PREFIX = "oracle.jdbc.OracleDatabaseException:";
      // A cause with the OCI exception prefix has the prefix stripped and the text trimmed, so the
      // Oracle text can be matched and, if nothing matches, returned on its own.
      boolean ociException = causeMessageText.startsWith(OCI_PREFIX);
      if (ociException) {
        causeMessageText = causeMessageText.substring(OCI_PREFIX.length()).trim();
      }
      matcher1 = patternLineColumn.matcher(causeMessageText);
      if (matcher1.find()) {
        String line = matcher1.group(2);
        String column = matcher1.group(3);
        // The line and column are rewritten as "Line: N, column: M", which the second alternative
        // of LINE_COLUMN_PATTERN itself matches.
        String lineText = String.format("Line: %s, column: %s", line, column);
        message.append(lineText);
        return message.toString();
      }
      matcher2 = patternOffset.matcher(causeMessageText);
      if (matcher2.find()) {
        String offset = matcher2.group(2);
        String offsetText = String.format("Position: %s", offset);
        message.append(offsetText);
        return message.toString();
      }
      // When neither pattern matches, a stripped OCI message replaces the whole message; any other
      // cause is left to the base handler.
      return ociException ? causeMessageText : super.getErrorMessage(dataSource, original, cause, fix);
    }
    return message.toString();
  }

  @Nullable
  @Override
  public Boolean mayRequestPassword(@NotNull SQLException e) {
    // ORA-28001 = The password has expired
    // ORA-12705 = Cannot access NLS data files or invalid environment specified
    if (e.getErrorCode() == 28001) return true;
    // An NLS environment error does not call for a new password, so no prompt is made; every other
    // code defers to the base handler.
    if (e.getErrorCode() == 12705) return false;
    return super.mayRequestPassword(e);
  }

  @Override
  public boolean isPasswordExpired(@NotNull SQLException e) {
    // ORA-28001 = The password has expired
    return e.getErrorCode() == 28001;
  }
}
