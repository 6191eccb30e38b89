package com.dalvoza.hsyTask.cacheTask;

/**
 * 抽象类，不用理会
 */
public abstract class BaseCacheTask {
}
