/*
 * Packs and unpacks five-byte game messages: byte 0 holds the type and the rest hold type-specific
 * values. The sending constructors translate values into the receiver's viewpoint (mirrored
 * coordinates, the other token, inverted turn order and result), while the byte-array constructor
 * reads them back into the public fields for its type.
 */
package com.peldedex.crossover.data;

import android.util.Log;

public class BroadcastData {

	private static final String TAG = "BroadcastData";
	
	public static final int TYPE_CHOICE = 0;
	public static final int TYPE_CHOICE_CHOSEN = 1;
	public static final int TYPE_OPP_CHOSEN_SHOW_WAIT_COMPLETE = 2;
	public static final int TYPE_TOKEN_MOVE = 3;
	public static final int TYPE_TURN_CHANGE = 4;
	public static final int TYPE_TIMER_UPDATE = 5;
	public static final int TYPE_GAME_OVER = 6;
	
	public int type;
	
	//For TYPE_CHOICE
	public boolean canChoose;
	
	//For TYPE_TOKEN_MOVE
	public int cr;
	public int cc;
	public int tr;
	public int tc;
	
	//For TYPE_CHOICE_CHOSEN
	public int token;
	public boolean isMeFirst;
	
	//For TYPE_TIMER_UPDATE
	public int timeRemaing;
	
	//For TYPE_GAME_OVER
	public boolean isMeWon;
	
	
	public byte[] mMsgBuf;
	
	public BroadcastData(int type)
	{
		mMsgBuf = new byte[5];
				
		this.type = type;
		mMsgBuf[0] = (byte)this.type;
	}
	
	public BroadcastData(int type, int timeRemaining)
	{
		mMsgBuf = new byte[5];
				
		this.type = type;
		mMsgBuf[0] = (byte)this.type;
		// The cast keeps only the low byte and decoding reads it as signed, so 200 arrives as -56.
		mMsgBuf[1] = (byte)timeRemaining;
	}
	
	public BroadcastData(int type, int cr, int cc, int tr, int tc)
	{
		mMsgBuf = new byte[5];
				
		this.type = type;
		mMsgBuf[0] = (byte)this.type;
		// Coordinates are mirrored for the opponent's view of the board
		mMsgBuf[1] = (byte)(4-cr);
		mMsgBuf[2] = (byte)(4-cc);
		mMsgBuf[3] = (byte)(4-tr);
		mMsgBuf[4] = (byte)(4-tc);
	}
	
	public BroadcastData(int type, int token, boolean isMeFirst)
	{
		mMsgBuf = new byte[5];
		
		this.type = type;
		
		Log.d(TAG, "is me first: " + isMeFirst);
		
		mMsgBuf[0] = (byte)this.type;
		// The opponent receives the other token and the inverted turn order
		if(token == 0) mMsgBuf[1] = 1; else mMsgBuf[1] = 0;
		// isMeFirst true sends 0, which the decoder reads as false, so the receiver learns it goes
		// second.
		if(isMeFirst) mMsgBuf[2] = 0; else mMsgBuf[2] = 1;
	}
	
	public BroadcastData(int type, boolean isMeWon)
	{
		mMsgBuf = new byte[5];
		
		this.type = type;
		mMsgBuf[0] = (byte)this.type;
		// Same inversion: a win here is decoded as isMeWon false on the other side.
		if(isMeWon) mMsgBuf[1] = 0; else mMsgBuf[1] = 1;
	}
	
	public BroadcastData(byte[] msgBuf)
	{
		// The received bytes are not copied; this array stays zeroed and only the fields of the
		// decoded type are set, so types without a case, such as TYPE_TURN_CHANGE, set nothing
		// beyond type.
		this.mMsgBuf = new byte[5];
		
		type = msgBuf[0];
		
		switch(type)
		{
		case TYPE_CHOICE:
			canChoose = (msgBuf[1] != 0)?true:false;
			break;
		case TYPE_CHOICE_CHOSEN:
			token = msgBuf[1];
			isMeFirst = (msgBuf[2] == 1)?true:false;
			break;
		case TYPE_TOKEN_MOVE:
			cr = msgBuf[1];
			cc = msgBuf[2];
			tr = msgBuf[3];
			tc = msgBuf[4];
			break;
		case TYPE_TIMER_UPDATE:
			timeRemaing = msgBuf[1];
			break;
		case TYPE_GAME_OVER:
			isMeWon = (msgBuf[1] != 0)?true:false;
			break;
		}
	}
	
}
