package com.google.inject.internal.guava.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javax.annotation.Nullable;

/**
 * {@code ListenableFutureTask} is a version of {@link FutureTask} that implements
 * {@link com.google.inject.internal.guava.util.concurrent.$ListenableFuture ListenableFuture}.
 */
public final class $ListenableFutureTask<V> extends FutureTask<V> implements $ListenableFuture<V>
{
    /**
     * Creates a {@code ListenableFutureTask} that will upon running, execute the given
     * {@code Runnable}, and arrange that {@code get} will return the given result on successful
     * completion.
     * 
     * @param runnable the runnable task
     * @param result the result to return on successful completion. If you don't need a particular
     *        result, consider using constructions of the form:
     *        {@code ListenableFuture<?> f = ListenableFutureTask.create(runnable, null)}
     */
    public static <V> $ListenableFutureTask<V> create(Runnable runnable, @Nullable V result)
    {
        return new $ListenableFutureTask<V>(runnable, result);
    }

    /**
     * Creates a {@code ListenableFutureTask} that will upon running, execute the given
     * {@code Callable}.
     * 
     * @param callable the callable task
     */
    public static <V> $ListenableFutureTask<V> create(Callable<V> callable)
    {
        return new $ListenableFutureTask<V>(callable);
    }

    /**
     * Listeners collect here and are run by execute() from done().
     */
    private final $ExecutionList executionList = new $ExecutionList();

    /**
     * The constructors are private, so instances only come from the create factories.
     */
    private $ListenableFutureTask(Runnable runnable, @Nullable V result)
    {
        super(runnable, result);
    }

    private $ListenableFutureTask(Callable<V> callable)
    {
        super(callable);
    }

    @Override
    public void addListener(Runnable listener, Executor exec)
    {
        executionList.add(listener, exec);
    }

    /**
     * Internal implementation detail used to invoke the listeners.
     */
    @Override
    protected void done()
    {
        // FutureTask calls done() once the task finishes, whether it returns normally, throws or
        // is cancelled. Listeners therefore run on every outcome.
        executionList.execute();
    }
}
