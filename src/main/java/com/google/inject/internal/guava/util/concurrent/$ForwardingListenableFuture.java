package com.google.inject.internal.guava.util.concurrent;

import com.google.inject.internal.guava.base.$Preconditions;

import java.util.concurrent.Executor;

/**
 * A {@link com.google.inject.internal.guava.util.concurrent.$ListenableFuture ListenableFuture} which forwards all
 * its method calls to another listenable future. Subclasses should override one or more methods to
 * modify the behavior of the backing future as desired.
 */
public abstract class $ForwardingListenableFuture<V> extends $ForwardingFuture<V> implements $ListenableFuture<V>
{

    protected $ForwardingListenableFuture()
    {
    }

    /**
     * Narrowing the return type lets addListener forward without a cast.
     */
    @Override
    protected abstract $ListenableFuture<V> delegate();

    @Override
    public void addListener(Runnable listener, Executor exec)
    {
        // This wrapper keeps no listeners of its own; each one is registered directly on the
        // delegate.
        delegate().addListener(listener, exec);
    }

    /**
     * A simplified version of {@link $ForwardingListenableFuture} where subclasses can pass in an
     * already constructed {@link $ListenableFuture} as the delegate.
     */
    public abstract static class SimpleForwardingListenableFuture<V> extends $ForwardingListenableFuture<V>
    {
        private final $ListenableFuture<V> delegate;

        protected SimpleForwardingListenableFuture($ListenableFuture<V> delegate)
        {
            // A null delegate is rejected at construction rather than on the first forwarded call.
            this.delegate = $Preconditions.checkNotNull(delegate);
        }

        @Override
        final protected $ListenableFuture<V> delegate()
        {
            return delegate;
        }
    }
}
