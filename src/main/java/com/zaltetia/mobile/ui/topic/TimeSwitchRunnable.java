/*
 * Makes the receiver's fragment rebuild its adapter and reload through onSwitchBw.
 */
package com.zaltetia.mobile.ui.topic;

class TimeSwitchRunnable implements Runnable
{
	final TimeSwitchReceiver receiver;
	TimeSwitchRunnable(TimeSwitchReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void run() 
	{
		receiver.fragment.onSwitchBw();
	}
}
