/*
 * Receives HttpWrapUtils's info messages and the exceptions it catches.
 */
package com.quavivel.proto;

public interface Log {
	public void info(String msg);

	public void exception(String msg, Throwable e);
}
