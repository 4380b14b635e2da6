/* Stand-in for IronSource's error, which the listeners are handed. */
package com.ironsource.mediationsdk.logger;

/**
 * Unlike IronSource's, carries no error code or message.
 */
public class IronSourceError {
}
