/*
 * Runs the game as a full-screen GLES 2.0 surface drawn by GL2GameSurfaceRenderer, with an ad
 * banner laid over its bottom centre. Touches, Back, activity results and lifecycle events are all
 * passed on to the renderer. The three public ad methods may be called from any thread: each posts
 * its work with runOnUiThread, because views may only be changed on the UI thread. Closing an
 * interstitial is reported back to the renderer through onInterstitialAdClosed.
 */
package com.peldedex.crossover;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The game's only activity: a GLSurfaceView running the renderer, with an ad banner over it.
 * Touches and Back go to the renderer, which acts on them in its next update.
 */
public class GameActivity extends Activity
{
	/**
	 * Set before the renderer is built, so it is ready for anything that reads it through this
	 * activity.
	 */
	public AssetManager assetManager;

	/**
	 * The tests' Device reads this field directly.
	 */
	GL2GameSurfaceRenderer renderer;
	private GLSurfaceView surfaceView;
	private AdView adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		assetManager = getAssets();

		renderer = new GL2GameSurfaceRenderer(this);
		surfaceView = new GLSurfaceView(this);
		// This must come before setRenderer. Version 2 gives the GLES20 context that the renderer
		// draws with.
		surfaceView.setEGLContextClientVersion(2);
		// Textures and the program stay valid across pauses.
		surfaceView.setPreserveEGLContextOnPause(true);
		surfaceView.setRenderer(renderer);

		adView = new AdView(this);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				renderer.onInterstitialAdClosed();
			}
		});

		FrameLayout layout = new FrameLayout(this);
		layout.addView(surfaceView);
		// FrameLayout draws its children in the order they were added, so the banner, added
		// second, sits over the surface.
		layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		renderer.onTouchEvent(event);
		// Returning true consumes every touch without calling super.
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so Back never finishes the activity by itself; what
		// it does is left to the renderer.
		renderer.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The manager may not exist yet, as this check allows; a result that arrives without it is
		// dropped.
		if (renderer.multiPlayManager != null)
			renderer.multiPlayManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		surfaceView.onPause();
		renderer.onSurfacePaused();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		surfaceView.onResume();
		renderer.onSurfaceResumed();
	}

	@Override
	protected void onDestroy()
	{
		renderer.onDestroy();
		super.onDestroy();
	}

	public void showHideAdView(final boolean show)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void changeAdPosition(final int gravity)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The cast holds because onCreate added the banner with FrameLayout.LayoutParams.
				// Setting the params again makes the layout use the new gravity.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
				params.gravity = gravity;
				adView.setLayoutParams(params);
			}
		});
	}

	public void showInterstitial()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				interstitialAd.show();
			}
		});
	}
}
