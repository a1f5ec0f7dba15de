/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package net.zenbebex.messaging;

public interface BatchMessageProcessor {
}
