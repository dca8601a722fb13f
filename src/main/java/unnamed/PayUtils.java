/*
 * Holder class that cannot be instantiated because its constructor is private.
 */
package unnamed;

public final class PayUtils {
    private PayUtils() {
    }
}
