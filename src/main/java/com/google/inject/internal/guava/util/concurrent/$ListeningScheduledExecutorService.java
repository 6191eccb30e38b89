package com.google.inject.internal.guava.util.concurrent;

import com.google.inject.internal.guava.annotations.$Beta;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A {@link ScheduledExecutorService} that is also a {@code $ListeningExecutorService}.
 */
@$Beta
public interface $ListeningScheduledExecutorService extends ScheduledExecutorService, $ListeningExecutorService
{
}
