package com.peldedex.crossover;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the game in Robolectric as its host and plays the user's actions.
 * Not part of the test run; see README.md. Properties: devices (count, default 1), accounts
 * (comma-separated, one per device) and actions, separated by ';', each optionally prefixed with
 * a device number and ':': "tap x,y", "slide x1,y1 x2,y2", "back", "wait n" (frames).
 */
@RunWith(RobolectricTestRunner.class)
public class Host
{
	private final List<Device> devices = new ArrayList<>();
	/** The device acted on last: the system screens that open are shown there. */
	private Device acting;
	private String[] accounts;

	@Test
	public void run()
	{
		accounts = System.getProperty("accounts", "Alice,Bob,Carol").split(",");
		for (int i = 0; i < Integer.getInteger("devices", 1); i++)
			devices.add(new Device());
		print("start");
		for (String action : System.getProperty("actions", "").split(";"))
		{
			action = action.trim();
			if (action.isEmpty())
				continue;
			Device device = devices.get(0);
			acting = device;
			String[] parts = action.split(":", 2);
			if (parts.length == 2)
			{
				device = devices.get(Integer.parseInt(parts[0].trim()) - 1);
				acting = device;
				action = parts[1].trim();
			}
			String[] words = action.split("[ ,]+");
			switch (words[0])
			{
			case "tap":
				device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				break;
			case "slide":
				device.slide(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[4]));
				break;
			case "back":
				device.back();
				break;
			case "wait":
				for (int i = 0; i < Integer.parseInt(words[1]); i++)
					frame();
				break;
			default:
				throw new IllegalArgumentException("unknown action: " + action);
			}
			// Transitions take a few frames.
			for (int i = 0; i < 30; i++)
				frame();
			print(action);
		}
	}

	/** One frame on every device, then the system screens they started are answered. */
	private void frame()
	{
		for (Device device : devices)
			device.frame();
		for (Device device : devices)
			answerSystemScreen(device);
	}

	private void answerSystemScreen(Device device)
	{
		// Screens opened since the last look are the acting device's; then the queue is empty.
		acting.systemScreen();
		Intent screen = device.systemScreen();
		if (screen == null)
			return;
		Intent result = new Intent();
		switch (screen.getAction())
		{
		case "com.google.android.gms.common.account.CHOOSE_ACCOUNT":
			result.putExtra(AccountManager.KEY_ACCOUNT_NAME, accounts[devices.indexOf(device)]);
			break;
		case "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM":
			// The waiting room closes once the room is connected and the choice begins.
			if (!device.main().equals("CHOICE"))
				return;
			break;
		case "com.google.android.gms.games.SELECT_OPPONENTS":
			ArrayList<String> players = screen.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
			result.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(players.subList(0, 1)));
			break;
		case "com.google.android.gms.games.SHOW_INVITATIONS":
			ArrayList<Invitation> invitations = screen.getParcelableArrayListExtra("invitations");
			result.putExtra(Multiplayer.EXTRA_INVITATION, invitations.get(0));
			break;
		}
		System.out.println("device " + (devices.indexOf(device) + 1) + " answered " + screen.getAction());
		device.answer(Device.OK, result);
	}

	private void print(String action)
	{
		StringBuilder line = new StringBuilder("> " + action + "\n");
		for (Device device : devices)
		{
			line.append("  device ").append(devices.indexOf(device) + 1).append(": ").append(device.main())
					.append(" + popup ").append(device.popup());
			if (device.main().equals("PLAY"))
				line.append(", board ").append(device.boardRows());
			Object banner = device.main().equals("GET_A_OPPONENT")
					? Device.field(Device.field(device.renderer, "getAOpponentScreen"), "invitationButton") : null;
			if (banner != null)
				line.append(", invitation from ").append(Device.field(banner, "participantName"));
			for (String page : device.opened())
				line.append(", opened ").append(page);
			if (device.isFinishing())
				line.append(", finished");
			line.append('\n');
		}
		System.out.print(line);
	}
}
