package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.internal.InProcessServer;

/**
 * Stand-in for Google Play services' client, which needs the Google Play services app of a real
 * device. Each client belongs to one device (its context) and talks to the Play Games stand-in's
 * in-process server; callbacks come on the main looper.
 */
public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final GoogleApiClient client;

		public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener)
		{
			client = new GoogleApiClient(context, connectedListener, connectionFailedListener);
		}

		/** The account to sign in with, as the account picker returned it. */
		public Builder setAccountName(String accountName)
		{
			client.accountName = accountName;
			return this;
		}

		public GoogleApiClient build()
		{
			return client;
		}
	}

	public final Context context;
	public final Handler handler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks connectedListener;
	private final OnConnectionFailedListener connectionFailedListener;
	private String accountName;
	private boolean connected;

	private GoogleApiClient(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener)
	{
		this.context = context;
		this.connectedListener = connectedListener;
		this.connectionFailedListener = connectionFailedListener;
	}

	/**
	 * A device whose player has never signed in fails with SIGN_IN_REQUIRED, resolved by the
	 * account picker.
	 */
	public void connect()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (InProcessServer.get().signIn(GoogleApiClient.this, accountName) == null)
				{
					Intent picker = new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
					picker.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
					connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, picker));
					return;
				}
				connected = true;
				connectedListener.onConnected(null);
			}
		});
	}

	public void disconnect()
	{
		connected = false;
		InProcessServer.get().disconnect(this);
	}

	public boolean isConnected()
	{
		return connected;
	}
}
