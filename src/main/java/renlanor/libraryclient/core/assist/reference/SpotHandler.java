package renlanor.libraryclient.core.assist.reference;

/**
 * Supplies the places a FindStrategy searches, such as class loaders.
 */
public interface SpotHandler<T> {
    T get();
}
