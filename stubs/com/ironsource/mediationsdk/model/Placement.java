/* Stand-in for IronSource's placement of a rewarded video: nothing of it is read. */
package com.ironsource.mediationsdk.model;

/**
 * Unlike IronSource's, carries no reward name or amount.
 */
public class Placement {
}
