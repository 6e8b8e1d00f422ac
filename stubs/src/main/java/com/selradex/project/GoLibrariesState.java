// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

public class GoLibrariesState {
}
