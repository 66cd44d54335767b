/*
 * Acts as the MIDlet entry point. The constructor builds the canvas, loads settings through
 * SettingsScreen and parses the saved top-score text into five name and score slots, and startApp
 * shows the canvas. Game status, score, sound and country are kept in static fields that other
 * classes read and set.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class DoomsDay_S3 extends MIDlet

{

	 public GameCanvas canvas ;

	 public static boolean isPaused,isGameOver,isRunning;

	 public static int score,lives;

	 public static boolean soundEnabled;

	 // Chosen on the country screen and sent with a global score
	 public static String country;

	public DoomsDay_S3()

	{
		 canvas = new GameCanvas(this);
		// Must run before parseTopScores, which reads topScoreText.
		SettingsScreen.init();
		parseTopScores(SettingsScreen.topScoreText);

	}

	public void destroyApp ( boolean unconditional ) throws MIDletStateChangeException

	{

		// The MIDlet is only reported destroyed when unconditional is true.
		if ( unconditional )

		{

			notifyDestroyed();

		}

	}

	public final void showMainMenu(){
		GameCanvas.state=0;
	}

	protected void pauseApp()

	{}

	protected void startApp() throws MIDletStateChangeException
	{
		// Runs on start and again on each resume, and shows the same canvas each time.
		Display.getDisplay(this).setCurrent(canvas);
	}

	// format: name@value/name*value~name^value(name)value!name#value%
	static void parseTopScores(String table){
		System.out.println("temp " + table);

		try{

			// The text is cut at the first occurrence of each delimiter, so
			// "AL@120/BO*90~CY^80(DE)70!EV#60%" gives names AL, BO, CY, DE, EV and scores 120, 90,
			// 80, 70, 60; a name that contains a delimiter character moves the cuts.
			topScoreNames[0] = table.substring(0,table.indexOf('@'));
			topScores[0] = Integer.parseInt(table.substring(table.indexOf('@')+1,table.indexOf('/')));
			topScoreNames[1] = table.substring(table.indexOf('/')+1,table.indexOf('*'));
			topScores[1] = Integer.parseInt(table.substring(table.indexOf('*')+1,table.indexOf('~')));
			topScoreNames[2] = table.substring(table.indexOf('~')+1,table.indexOf('^'));
			topScores[2] = Integer.parseInt(table.substring(table.indexOf('^')+1,table.indexOf('(')));
			topScoreNames[3] = table.substring(table.indexOf('(')+1,table.indexOf(')'));
			topScores[3] = Integer.parseInt(table.substring(table.indexOf(')')+1,table.indexOf('!')));
			topScoreNames[4] = table.substring(table.indexOf('!')+1,table.indexOf('#'));
			topScores[4] = Integer.parseInt(table.substring(table.indexOf('#')+1,table.indexOf('%')));
		}
		catch(Exception e){
			// A missing delimiter, a non-numeric score or null text stops parsing here; slots
			// filled before the failure keep their new values and the rest keep their old ones.
			e.printStackTrace();
			System.out.println("Here is an exception in reading Game settings"+e);
		}


	}

	public static String[] topScoreNames = { "A", "B", "C","D","E" };

	public static int[] topScores = { 0, 0, 0,0,0 };

	public static String firstSetting,secondSetting,thirdSetting;

}
