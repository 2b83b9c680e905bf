/*
 * Callbacks reporting a finished or stopped transfer by type codes, order id and local path.
 */
package com.bralalio;

public interface TransferListener {
	public void complete(int listenertype, int transtype,
			String electronOrder, String localUrl, String filename);
	public void stop(int listenertype, int transtype,
			String electronOrder, String localUrl);
}
