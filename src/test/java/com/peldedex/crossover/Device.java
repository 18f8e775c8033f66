package com.peldedex.crossover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * One device for the tests and the start command: a GameActivity under Robolectric, with the
 * host's part played. Frames are drawn by hand, the sounds are reported loaded, and the main
 * looper runs between frames. Touch coordinates are game units (the surface is 540x960).
 */
class Device
{
	static final int[] SOUNDS = { R.raw.button_sound, R.raw.token_move_sound, R.raw.tik_tik_sound,
			R.raw.pass_budger_sound, R.raw.score_count };

	final GameActivity activity;
	final GL2GameSurfaceRenderer renderer;
	final SoundPool soundPool;
	private final List<Intent> systemScreens = new ArrayList<>();

	Device()
	{
		this(true);
	}

	Device(boolean soundsLoaded)
	{
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		renderer = activity.renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 540, 960);
		soundPool = (SoundPool) field(renderer.soundManager, "soundPool");
		if (soundsLoaded)
			loadSounds();
	}

	/** SoundPool never finishes loading here by itself. */
	void loadSounds()
	{
		for (int sound : SOUNDS)
			shadowOf(soundPool).notifyResourceLoaded(sound, true);
		frame();
	}

	/** Whether any of the game's sounds was played since the last call. */
	boolean soundPlayed()
	{
		boolean played = false;
		for (int sound : SOUNDS)
			played |= shadowOf(soundPool).wasResourcePlayed(sound);
		shadowOf(soundPool).clearPlayed();
		return played;
	}

	/** The data of the activities started since the last call, such as a browser's page. */
	List<String> opened()
	{
		List<String> opened = new ArrayList<>();
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			if (Intent.ACTION_VIEW.equals(started.getAction()))
				opened.add(started.getDataString());
		return opened;
	}

	void frame()
	{
		renderer.onDrawFrame(null);
		ShadowLooper.idleMainLooper();
	}

	void frames(int count)
	{
		for (int i = 0; i < count; i++)
			frame();
	}

	/** Frames on each device in turn, as devices running side by side. */
	static void frames(int count, Device... devices)
	{
		for (int i = 0; i < count; i++)
			for (Device device : devices)
				device.frame();
	}

	/** Draws frames until the condition holds, for at most 60 s of frames; returns the condition. */
	static boolean frameUntil(BooleanSupplier condition, Device... devices)
	{
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++)
			frames(1, devices);
		return condition.getAsBoolean();
	}

	void tap(float x, float y)
	{
		slide(x, y, x, y);
	}

	void slide(float x1, float y1, float x2, float y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	private void touch(int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The main screen that is up, as its constant's name without the prefix: START, PLAY, ... */
	String main()
	{
		return name("MAIN_SCREEN_", renderer.mainScreenIndex);
	}

	/** The popup that is up: NOTHING, QUIT, PAUSED, ... */
	String popup()
	{
		return name("POPUP_SCREEN_", (Integer) field(renderer, "popupScreenIndex"));
	}

	/** The play screen's board, by row and column: 0 empty, 1 white, 2 black. */
	int[][] board()
	{
		return (int[][]) field(field(renderer, "playScreen"), "boardMap");
	}

	/** The board as rows of digits, top row first, as the start command prints it. */
	String boardRows()
	{
		StringBuilder rows = new StringBuilder();
		for (int[] row : board())
		{
			for (int square : row)
				rows.append(square);
			rows.append(' ');
		}
		return rows.toString().trim();
	}

	/**
	 * The first system screen started for a result that waits for this device's answer. The
	 * screens started since the last call are taken as this device's, so call it right after
	 * acting on the device: Robolectric keeps one list for every activity.
	 */
	Intent systemScreen()
	{
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null)
			// startActivity is startActivityForResult with no request code: nothing waits for those.
			if (started.requestCode >= 0)
				systemScreens.add(started.intent);
		return systemScreens.isEmpty() ? null : systemScreens.get(0);
	}

	/** Answers the first system screen, as the user leaving it would. */
	void answer(int resultCode, Intent data)
	{
		shadowOf(activity).receiveResult(systemScreens.remove(0), resultCode, data);
		frame();
	}

	void answer(int resultCode)
	{
		answer(resultCode, new Intent());
	}

	boolean isFinishing()
	{
		return activity.isFinishing();
	}

	private static String name(String prefix, int index)
	{
		for (Field field : GL2GameSurfaceRenderer.class.getDeclaredFields())
		{
			field.setAccessible(true);
			try
			{
				if (field.getName().startsWith(prefix) && field.getType() == int.class && field.getInt(null) == index)
					return field.getName().substring(prefix.length()).replace("_INDEX", "");
			}
			catch (IllegalAccessException e)
			{
				throw new AssertionError(e);
			}
		}
		return "?" + index;
	}

	static Object field(Object object, String name)
	{
		try
		{
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static final int OK = Activity.RESULT_OK;
}
