package com.calvario.sdk.hybridengine.model;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

/**
 * A HashMap that also keeps its keys, newest on top, as a stack.
 */
public class HDHashMap<K, V> extends HashMap<K, V> {
    private final Deque<K> keyStack = new ArrayDeque<>();

    @Override
    public V put(K key, V value) {
        // Only a new key is pushed; overwriting an existing key keeps its old place in the stack.
        if (!containsKey(key)) {
            // ArrayDeque rejects null, so put(null, v) throws here before the map changes.
            keyStack.push(key);
        }
        return super.put(key, value);
    }

    public void removeFromMapAndStack(K key) {
        remove(key);
        // Plain remove() leaves the key in the stack; only this method keeps the two in step.
        keyStack.remove(key);
    }
}
