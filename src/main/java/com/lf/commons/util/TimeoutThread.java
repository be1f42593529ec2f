package com.lf.commons.util;

/**
 * Thread, welcher nach Ablauf der Wartezeit den
 * angegebenen Thread unterbricht.
 */
public class TimeoutThread extends Thread
{
    private final int timeout;

    private final Thread toInterrupt;

    /**
     * @param name
     *            Name des Threads
     * @param timeout
     *            Wartezeit in Millisekunden
     * @param toInterrupt
     *            zu unterbrechender Thread
     */
    public TimeoutThread(String name, int timeout, Thread toInterrupt)
    {
	super(name);
	this.timeout = timeout;
	this.toInterrupt = toInterrupt;
	// hält die Applikation nicht am Leben
	setDaemon(true);
    }

    @Override
    public void run()
    {
	try
	{
	    Thread.sleep(timeout);
	    toInterrupt.interrupt();
	}
	catch (InterruptedException e)
	{
	    // Timeout abgebrochen
	}
    }
}
