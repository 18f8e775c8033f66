package com.peldedex.crossover.sound;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.R;

/**
 * Wraps one SoundPool for short effects and tracks when a whole group of loads has finished. The
 * MediaPlayer field is only stopped and released here.
 */
public class SoundManager
{
	private static final String TAG = "SoundManager";

	private SoundPool soundPool;
	private MediaPlayer mediaPlayer;
	private GL2GameSurfaceRenderer renderer;
	
	private int soundLoadCount = 0;
	public boolean isObjectSoundLoading = false;
	public boolean isObjectSoundLoadComplete = false;
	private int curBackgroundSoundID = -1;
	
	/**
	 * Sound group constant
	 */
	public static final int SOUND_GROUP_COMMON				= 0;
	/**
	 * Sound ids
	 */
	public int buttonSoundID;
	public int tokenMoveSoundID;
	public int tiktikSoundID;
	public int passBudgerSoundID;
	public int scoreAnimationSoundID;

	public SoundManager(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		// SoundPool.Builder and AudioAttributes exist only from API 21, so older devices use the
		// deprecated constructor.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
		{
			createNewSoundPool();
		}
		else
		{
			createOldSoundPool();
		}
	}

	/**
	 * Create a new SoundPool that works for API >=21
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool()
	{
		AudioAttributes attrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attrib).build();
		setSoundPoolLoadCompleteListener();
	}

	/**
	 * Create the soundpool, here 10 is the number of stream supposed to play simultaniously
	 */
	protected void createOldSoundPool()
	{
		// Allows up to 10 simultaneous streams. A quality argument of 0 is the default.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		setSoundPoolLoadCompleteListener();
	}

	private void setSoundPoolLoadCompleteListener()
	{
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
			{
				// A nonzero status means the load failed. The counter is then not decremented, so
				// isObjectSoundLoadComplete stays false for that group.
				if( status != 0 )
				{
					Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
				}
				else
				{
					Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");

					soundLoadCount--;  // Decrement this check the count to ensure that all sounds are loaded and play when everything is finish

					if( soundLoadCount == 0 )
					{
						isObjectSoundLoading = false;
						isObjectSoundLoadComplete = true;
					}
				}
			}
		});
	}

	public void stopBackgroundSound()
	{
		if( mediaPlayer != null )
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

			// -1 marks that no background track is active.
			curBackgroundSoundID = -1;
		}
	}

	/**
	 * Load Sound from the list the sound ids where we need the sound to be play.
	 *
	 * @param soundGroup
	 */
	public void loadSounds(int soundGroup)
	{
		switch( soundGroup )
		{
			case SOUND_GROUP_COMMON:
				// Must equal the number of load calls below, or the completion flag is set early
				// or never. It is set before loading because completion callbacks arrive
				// asynchronously.
				soundLoadCount = 5;
				isObjectSoundLoading = true;
				isObjectSoundLoadComplete = false;
				buttonSoundID = soundPool.load(renderer.context, R.raw.button_sound, 1);
				tokenMoveSoundID = soundPool.load(renderer.context, R.raw.token_move_sound, 1);
				tiktikSoundID = soundPool.load(renderer.context, R.raw.tik_tik_sound, 1);
				passBudgerSoundID = soundPool.load(renderer.context, R.raw.pass_budger_sound, 1);
				scoreAnimationSoundID = soundPool.load(renderer.context, R.raw.score_count, 1);
				break;
		}
	}

	/**
	 * Unload the sound from the sound pool by giving that sound group
	 *
	 * @param soundGroup
	 */
	public void unloadSounds(int soundGroup)
	{
		/*
		 * Add other sound group checks here
		 */
		switch( soundGroup )
		{
			case SOUND_GROUP_COMMON:
				soundPool.unload(buttonSoundID);
				soundPool.unload(tokenMoveSoundID);
				soundPool.unload(tiktikSoundID);
				soundPool.unload(passBudgerSoundID);
				soundPool.unload(scoreAnimationSoundID);

				break;
		}
	}

	/**
	 * Play the sound by passing soundID, isLoop and Volume
	 *
	 * @param soundID
	 * @param isLoop
	 * @param volume
	 * @return the stream id, or 0 when object sound is off
	 */
	public int playSound(int soundID, boolean isLoop, float volume)
	{
		int streamID = 0;

		// Clamps only above 1, since SoundPool volume runs from 0.0 to 1.0.
		if( volume > 1 )
		{
			volume = 1.0f;
		}

		// When object sound is off nothing plays and 0 is returned instead of a stream id.
		if( renderer.dataSource.getIsObjectSoundOn() )
		{
			if( isLoop )
			{
				// A loop count of -1 repeats until stopped and 0 plays once. Priority is 0 and
				// rate 1 is normal speed.
				streamID = soundPool.play(soundID, volume, volume, 0, -1, 1);
			}
			else
			{
				streamID = soundPool.play(soundID, volume, volume, 0, 0, 1);
			}
		}

		return streamID;
	}

	/**
	 * Pause the sound by passing streamID
	 *
	 * @param streamID
	 */
	public void pauseSound(int streamID)
	{
		soundPool.pause(streamID);
	}

	/**
	 * Resumes the paused sound by passing the streamID
	 *
	 * @param streamID
	 */
	public void resumeSound(int streamID)
	{
		soundPool.resume(streamID);
	}

	/**
	 * Stop the sound by passing the streamID
	 *
	 * @param streamID
	 */
	public void stopSound(int streamID)
	{
		soundPool.stop(streamID);
	}

	/**
	 * Sets some media player listeners to support background sound play. like loop and no use right now
	 */
	private void setMediaPlayerLiseners()
	{
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// Looping and start wait for preparation to finish, because starting an unprepared
				// MediaPlayer is an error.
				mp.setLooping(true);
				mp.start();
			}
		});
	}
}
