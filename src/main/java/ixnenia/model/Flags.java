package ixnenia.model;

/**
 * Flag read by the settings and script stores; it is never set.
 */
public class Flags {
	public static boolean isTextFlag;
}
