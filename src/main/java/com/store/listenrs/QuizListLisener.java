/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.store.listenrs;

public interface QuizListLisener {
}
