/*
 * Single-method callback that receives an AppState, usable as a lambda target.
 */
package ixnenia.feed;

public interface StateConsumer {

    void accept(AppState state);
}
