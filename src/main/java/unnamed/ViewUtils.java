/*
 * Holder class with a private constructor, so it cannot be instantiated.
 */
package unnamed;

public final class ViewUtils {
    private ViewUtils() {
    }
}
