/*
 * Double-buffered message queue: enqueue adds to pending, and swap makes those messages readable
 * by poll and clears the other deque, dropping any messages not yet polled.
 */
package com.welvenia.redninja;

import java.util.ArrayDeque;

public final class SwapQueue
{
    private ArrayDeque<Message> pending = new ArrayDeque<Message>();
    private ArrayDeque<Message> spare = new ArrayDeque<Message>();

    SwapQueue()
    {

    }

    void swap()
    {
        ArrayDeque<Message> temp = pending;
        pending = spare;
        spare = temp;
        pending.clear();
    }

    void enqueue(Message msg)
    {
        pending.addLast(msg);
    }

    Message poll()
    {
        return spare.pollFirst();
    }
}
