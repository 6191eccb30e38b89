package com.google.inject.internal.guava.cache;

import com.google.inject.internal.guava.annotations.$Beta;
import com.google.inject.internal.guava.base.$Objects;
import com.google.inject.internal.guava.base.$Preconditions;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * A notification of the removal of a single entry. The key and/or value may be null.
 * 
 * <p>
 * Like other map entries, two instances are equal when their keys and values are equal, and the
 * cause is not taken into account.
 */
@$Beta
public final class $RemovalNotification<K, V> implements Map.Entry<K, V>
{

    @Nullable
    private final K key;
    @Nullable
    private final V value;

    private final $RemovalCause cause;

    $RemovalNotification(@Nullable K key, @Nullable V value, $RemovalCause cause)
    {
        this.key = key;
        this.value = value;
        // A null cause fails here at construction, so getCause and wasEvicted never see null. Key
        // and value may still be null.
        this.cause = $Preconditions.checkNotNull(cause);
    }

    /** Returns the cause for which the entry was removed. */
    public $RemovalCause getCause()
    {
        return cause;
    }

    /**
     * Returns {@code true} if the entry was removed automatically through eviction.
     */
    public boolean wasEvicted()
    {
        return cause.wasEvicted();
    }

    @Nullable
    @Override
    public K getKey()
    {
        return key;
    }

    @Nullable
    @Override
    public V getValue()
    {
        return value;
    }

    @Override
    public final V setValue(V value)
    {
        // Notifications are read-only: setValue always throws, whatever the argument.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(@Nullable Object object)
    {
        if (object instanceof Map.Entry)
        {
            Map.Entry<?, ?> that = (Map.Entry<?, ?>) object;
            // The cause is ignored. Any Map.Entry with equal key and value is equal, including
            // notifications with different causes.
            return $Objects.equal(this.getKey(), that.getKey()) && $Objects.equal(this.getValue(), that.getValue());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        K k = getKey();
        V v = getValue();
        // This follows the Map.Entry hash rule so it agrees with equals: a null part counts as 0.
        // For example, key hash 6 XOR value hash 3 gives 5.
        return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
    }

    /**
     * Returns a string representation of the form {@code <key>=<value>}.
     */
    @Override
    public String toString()
    {
        return getKey() + "=" + getValue();
    }

    private static final long serialVersionUID = 0;
}
