// Stand-in for the host platform: only what the parts call.
package com.selradex.dep;

/** The settings of a new Go project whose dependencies dep manages. */
public class GoNewDepProjectSettings {
}
