// Stand-in for the host platform: only what the parts call.
package org.cef;

public class CefSettings {
  public enum LogSeverity { LOGSEVERITY_DEFAULT, LOGSEVERITY_VERBOSE, LOGSEVERITY_INFO, LOGSEVERITY_WARNING, LOGSEVERITY_ERROR, LOGSEVERITY_DISABLE }
}
