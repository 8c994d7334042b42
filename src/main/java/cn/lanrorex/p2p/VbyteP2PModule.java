/*
 * Returns a version string from native code, caching the first non-null result for later calls.
 */
package cn.lanrorex.p2p;

public final class VbyteP2PModule {
    private static String version;
    private static native String _version();

	public static String getVersion() {
		// If the native method returns null, nothing is cached and the next call asks native code
		// again.
		if (version == null) {
			version = _version();
		}
		return version;
	}
}
