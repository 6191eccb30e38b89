package com.google.inject.internal.guava.util.concurrent;

import com.google.inject.internal.guava.annotations.$Beta;
import com.google.inject.internal.guava.annotations.$GwtCompatible;

/**
 * {@link Error} variant of {@code ExecutionException}.
 */
@$Beta
@$GwtCompatible
public class $ExecutionError extends Error
{
    /**
     * Creates a new instance with {@code null} as its detail message.
     */
    protected $ExecutionError()
    {
    }

    /**
     * Creates a new instance with the given detail message.
     */
    protected $ExecutionError(String message)
    {
        super(message);
    }

    /**
     * Creates a new instance with the given detail message and cause.
     */
    public $ExecutionError(String message, Error cause)
    {
        // The cause is typed as Error, so only errors can be wrapped, never checked or runtime
        // exceptions.
        super(message, cause);
    }

    /**
     * Creates a new instance with the given cause.
     */
    public $ExecutionError(Error cause)
    {
        // With a non-null cause, Throwable sets the detail message to cause.toString().
        super(cause);
    }

    private static final long serialVersionUID = 0;
}
