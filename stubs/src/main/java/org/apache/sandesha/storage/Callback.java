package org.apache.sandesha.storage;

/**
 * Stand-in for the reliable messaging library's callback: told of each incoming and
 * outgoing RM message.
 */
public abstract class Callback
{
	public abstract void onIncomingMessage(CallbackData data);

	public abstract void onOutgoingMessage(CallbackData data);
}
