// Stand-in for the maker's crash-reporting kit handed to Fabric: it reports nothing.
package com.obnotix.kit;

public class CrashKit {
}
