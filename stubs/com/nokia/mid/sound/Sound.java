package com.nokia.mid.sound;

/**
 * Stand-in for the phone's speaker from the Nokia UI API, which no registry serves: it keeps
 * the tune, its gain and whether it plays, and makes no sound.
 */
public class Sound
{
	private byte[] tune;
	private int type;
	private int gain;
	private boolean playing;

	public Sound(byte[] data, int type)
	{
		this.tune = data;
		this.type = type;
	}

	public void setGain(int gain)
	{
		this.gain = gain;
	}

	public void play(int loops)
	{
		playing = true;
	}

	public void stop()
	{
		playing = false;
	}

	public void release()
	{
		playing = false;
		tune = null;
	}
}
