package ixnenia.feed;

/**
 * Build mode read by the proxy settings; it stays zero.
 */
class BuildFlags {
	static int mode;
}
