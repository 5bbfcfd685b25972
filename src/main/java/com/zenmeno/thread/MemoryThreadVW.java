package com.zenmeno.thread;

/**
 * Queues the diagnosis library's VW data-stream pages (0x13) and hands them on as MemoryThread does.
 */
public class MemoryThreadVW extends MemoryThread {
}
