package com.zenmeno.thread;

/**
 * Queues the diagnosis library's paged data-stream pages (34) and hands them on as MemoryThread does.
 */
public class MemoryThreadPage extends MemoryThread {
}
