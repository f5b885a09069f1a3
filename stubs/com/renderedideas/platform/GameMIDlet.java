/*
 * Stand-in for com.renderedideas.platform.GameMIDlet, the base MIDlet of the maker's platform library,
 * which is not served anywhere. Written from the game's calls only: it holds the shared instance, the
 * billing flag, the tracker and the game canvas, and does the generic services on MIDP (modal dialogs,
 * text input, the feedback form, exit). What needs the game's own classes is left to the game's MIDlet.
 */
package com.renderedideas.platform;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class GameMIDlet extends MIDlet implements CommandListener
{
	public static GameMIDlet instance;
	/** Ads removed by a purchase: this phone has no store, so nothing here sets it. */
	public static boolean iap;
	public static Tracker tracker;
	public Canvas gameCanvas;

	private static final String FEEDBACK_ADDRESS = "http://www.studio.example/feedback/feedback.php";
	private int choice;
	private Command right, left, send, ok, back;
	private TextField feedbackField;
	private TextBox nameBox;

	protected GameMIDlet()
	{
		instance = this;
		tracker = new Tracker();
	}

	public abstract boolean isAccelerometerAvailable();

	public abstract void startAccelerometer();

	public abstract void enableGestures();

	public abstract void disableGestures();

	/** The text the player typed in the box getUserInput showed. */
	protected abstract void onUserInput(String text);

	public boolean isTouchSupported()
	{
		return gameCanvas.hasPointerEvents();
	}

	public void exit()
	{
		try
		{
			destroyApp(true);
		}
		catch (MIDletStateChangeException e)
		{
		}
		notifyDestroyed();
	}

	/**
	 * Shows a modal dialog and waits for the player's answer: 2 for the right soft key (rightLabel),
	 * 1 for the left one (leftLabel, which may be null for a plain message). It waits on the game canvas's
	 * monitor, which the game holds while it runs a frame: the canvas can still be painted meanwhile.
	 */
	public int showOptionsDialog(String title, ImageSprite image, String message, String rightLabel, String leftLabel)
	{
		Form form = new Form(title);
		if (image != null)
			form.append(image.image);
		form.append(message);
		right = new Command(rightLabel, Command.OK, 1);
		form.addCommand(right);
		left = null;
		if (leftLabel != null)
		{
			left = new Command(leftLabel, Command.BACK, 1);
			form.addCommand(left);
		}
		form.setCommandListener(this);
		final Display display = Display.getDisplay(this);
		synchronized (gameCanvas)
		{
			choice = 0;
			display.setCurrent(form);
			try
			{
				while (choice == 0)
					gameCanvas.wait();
				// the canvas again, shown before a dialog that may follow
				display.setCurrent(gameCanvas);
				display.callSerially(new Runnable()
				{
					public void run()
					{
						synchronized (gameCanvas)
						{
							gameCanvas.notifyAll();
						}
					}
				});
				gameCanvas.wait(1000);
			}
			catch (InterruptedException e)
			{
				choice = 1;
			}
		}
		return choice;
	}

	/** Opens the phone's text input; the text typed reaches onUserInput. */
	public void getUserInput()
	{
		nameBox = new TextBox("Your name", "", 12, TextField.ANY);
		ok = new Command("OK", Command.OK, 1);
		back = new Command("Back", Command.BACK, 1);
		nameBox.addCommand(ok);
		nameBox.addCommand(back);
		nameBox.setCommandListener(this);
		Display.getDisplay(this).setCurrent(nameBox);
	}

	/** Opens the feedback form; what the player writes is posted to the studio's feedback address. */
	public void showFeedbackForm()
	{
		Form form = new Form("Feedback");
		feedbackField = new TextField("Your feedback", "", 500, TextField.ANY);
		form.append(feedbackField);
		send = new Command("Send", Command.OK, 1);
		back = new Command("Back", Command.BACK, 1);
		form.addCommand(send);
		form.addCommand(back);
		form.setCommandListener(this);
		Display.getDisplay(this).setCurrent(form);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == right || command == left)
		{
			synchronized (gameCanvas)
			{
				choice = command == right ? 2 : 1;
				gameCanvas.notifyAll();
			}
			return;
		}
		if (command == ok)
			onUserInput(nameBox.getString());
		else if (command == send)
			postFeedback(feedbackField.getString());
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	private static void postFeedback(final String text)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					HttpConnection connection = (HttpConnection) Connector.open(FEEDBACK_ADDRESS);
					connection.setRequestMethod(HttpConnection.POST);
					connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
					OutputStream out = connection.openOutputStream();
					out.write(text.getBytes("UTF-8"));
					out.close();
					connection.getResponseCode();
					connection.close();
				}
				catch (Exception e)
				{
					System.out.println("feedback not sent: " + e);
				}
			}
		}).start();
	}
}
