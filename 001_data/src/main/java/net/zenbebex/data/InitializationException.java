/*
 * Unchecked exception carrying a message for failures while setting up clients.
 */
package net.zenbebex.data;

public class InitializationException extends RuntimeException {
  public InitializationException(String cause) {
    super(cause);
  }
}
