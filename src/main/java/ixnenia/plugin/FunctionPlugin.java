package ixnenia.plugin;

/**
 * Marks a class whose {@code @Function} methods are callable from scripts.
 */
public interface FunctionPlugin {
}
