/*
 * Single-method callback that CollectionUtils.joinToString applies to each item.
 */
package functions;

/** Maps one item to its text, as joinToString's transform. */
public interface Transformer {
    Object transform(Object value);
}
