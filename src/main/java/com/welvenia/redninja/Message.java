/*
 * Bundles three final ints set once in the constructor; readers tell the kind of event from type
 * and code, and take its payload from value.
 */
package com.welvenia.redninja;

/**
 * One event passed through SwapQueue. Type 500 is a sound (code 501 blood, 502 weapon with value
 * as its 1-based index, 503 pickup); type 1 with code 1 is a hero action whose value goes to
 * PlayerNinja.performAction.
 */
final class Message
{
    final int type;
    final int code;
    final int value;

    Message(int type, int code, int value)
    {
        this.type = type;
        this.code = code;
        this.value = value;
    }
}
