/*
 * Declares an empty interface; implementing it adds no methods to a class.
 */
package com.welvenia.gameservices;

public interface GameServicesListener {
}
