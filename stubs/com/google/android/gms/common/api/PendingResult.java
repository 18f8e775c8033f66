package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result (part of the Play Games stand-in in stubs/):
 * the result is delivered on the client's main looper.
 */
public class PendingResult<R extends Result>
{
	private final GoogleApiClient client;
	private final R result;

	public PendingResult(GoogleApiClient client, R result)
	{
		this.client = client;
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback)
	{
		client.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onResult(result);
			}
		});
	}
}
