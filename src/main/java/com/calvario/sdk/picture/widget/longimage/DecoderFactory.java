package com.calvario.sdk.picture.widget.longimage;

/**
 * The checked exceptions match those of reflective instantiation, so implementations may create T
 * that way.
 */
public interface DecoderFactory<T> {
    /**
     * Make a new instance of a decoder of type T.
     */
     T make() throws IllegalAccessException, InstantiationException;
}
