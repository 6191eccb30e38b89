package com.google.inject.internal.guava.util.concurrent;

import com.google.inject.internal.guava.annotations.$Beta;
import com.google.inject.internal.guava.annotations.$GwtCompatible;

/**
 * Unchecked variant of {@code ExecutionException}.
 */
@$Beta
@$GwtCompatible
public class $UncheckedExecutionException extends RuntimeException
{
    /**
     * Creates a new instance with {@code null} as its detail message.
     */
    protected $UncheckedExecutionException()
    {
    }

    /**
     * Creates a new instance with the given detail message.
     */
    protected $UncheckedExecutionException(String message)
    {
        super(message);
    }

    /**
     * Creates a new instance with the given detail message and cause.
     */
    public $UncheckedExecutionException(String message, Throwable cause)
    {
        // Unlike ExecutionError, the cause may be any Throwable, checked exceptions included.
        super(message, cause);
    }

    /**
     * Creates a new instance with the given cause.
     */
    public $UncheckedExecutionException(Throwable cause)
    {
        // With a non-null cause, the detail message becomes cause.toString().
        super(cause);
    }

    private static final long serialVersionUID = 0;
}
