import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings, level and scores persist in the "Settings" record store, which is opened and closed
 * around each access.
 */
class SaveData {
	/**
	 * setDifficulty keeps this within 1..4, so row 0 of levelTimes is never returned.
	 */
	private static short difficulty = 1;
	/** Starting clock, minutes and seconds, one row per difficulty.
	 */
	private static short[][] levelTimes = {
		  {0, 0}
		, {4, 30}
		, {2, 30}
		, {2, 0}
		, {0, 30}};
		

	/** The reference to the MIDlet's record store. */
	private static RecordStore store;


	private SaveData() {

	}//SaveData
	//---------------------------------------------
	//---------------------------------------------


	static private int savedHighScore = 0;
	static private int currentScore = 0; /* the player's score */
	/**
	 * The default ids match a fresh store, where addRecord hands out 1, 2, 3 and so on in creation
	 * order. openStore reassigns them only when it creates the records. Its creation order must
	 * therefore stay sound, vibration, level, high score, level score.
	 */
	private static int levelRecordId=3;
	private static int highScoreRecordId=4 ;
	private static int levelScoreRecordId =5 ;
 private static int  soundRecordId = 1;
 private static int vibrationRecordId = 2;
   /* This table contains the values of various types of game data
	 * that we store.
	 */
	private static final byte FALSE = (byte) 0;
	private static final byte TRUE = (byte) 1;
	/**
	 * addRecord with offset 1 writes TRUE and with offset 0 writes FALSE, one byte each.
	 */
	private static final byte[] GAME_VALUES = { FALSE, TRUE };
//*********************************************************
	static {
		// This runs after the fields above are initialised, because openStore may need GAME_VALUES
		// and the ids to build a fresh store. savedHighScore caches the stored value so
		// saveHighScore can skip needless writes.
		try{
   savedHighScore = loadHighScore();
    } catch (Exception e) {
    System.out.print("error in loading statics ...");
    }

	}//static


	/** Adds the amount to the current score.
	 *
	 * @param amount  the amount to add
	 */
	static void addScore(int amount) {
		currentScore += amount;
	}

	/**
	 * Utility method to close the record store.
	 */
	private static void closeStore() throws RecordStoreException {
		if (store != null) {
			store.closeRecordStore();
			store = null;
		}
	}//closeStore
	//---------------------------------------------
	//---------------------------------------------
	/** Returns the current difficulty.
	 */
	public static int getDifficulty() {
		return difficulty;
	}


	/** Reads the saved high score.
	 * @return score, or 0 on error
	 */
	static int loadHighScore() {
			int score = 0;

		try {

			openStore();
//get score
			byte[] scoreData = store.getRecord(highScoreRecordId);
			ByteArrayInputStream bais = new ByteArrayInputStream(scoreData);
			DataInputStream dis = new DataInputStream(bais);
			// Scores are stored as 16-bit shorts. writeShort keeps the low 16 bits, so 70000 is
			// saved as 4464, and values 32768..65535 read back negative.
			score = dis.readShort(); // read in the score
			dis.close();
			closeStore();
		} catch (Exception e) {
			System.out.println("error in getting highScore record !!!!e = " + e.toString());
			score = 0;
		}
		return score;
	}

	static int loadLevel() {
			// The method returns -1 if the level record cannot be read. On success it also loads
			// the level score into currentScore.
			int level = -1;

		try {

			openStore();
			// The level is a single byte written through a byte cast, so levels above 127 read
			// back negative.
			level = store.getRecord(levelRecordId)[0];
			byte[] scoreData = store.getRecord(levelScoreRecordId);
			ByteArrayInputStream bais = new ByteArrayInputStream(scoreData);
			DataInputStream dis = new DataInputStream(bais);
			 currentScore= dis.readShort(); // read in the score
			dis.close();
			closeStore();
		} catch (Exception e) {
		 e.printStackTrace();
			System.out.println("error in getting level e = " + e.toString());
		}
		return level;
	}

	//---------------------------------------------
	//---------------------------------------------
	/** Returns the starting clock of the current difficulty.
	 */

	public static short[] getLevelTime() {
		return levelTimes[difficulty];
	} //getLevelTime
	//---------------------------------------------
	//---------------------------------------------
	/** Returns the current score.
	 * @return score
	 */
	static int getScore() {
		return currentScore;
	} //getScore



	
	/** Loads the sound setting from the record store.
	 * @return sound on, true on error
	 */
	static boolean loadSoundSetting() {
		try {
			// Any byte other than 1 counts as off, and a read error turns sound on.
			return(readFlag( soundRecordId) == TRUE);
		} catch (Exception e) {
			System.out.println("error in getting sound record e= " + e.toString());
			return true;
		}
	} //loadSoundSetting()
	
	static boolean loadVibrationSetting() {
	 try {
      return(readFlag( vibrationRecordId) == TRUE);
    } catch (Exception e) {
    System.out.println("error in getting vibration record !!!!!!!!!!!!!!!!!!!");
    // A read error leaves vibration off.
    return false;
    }
  } //loadVibrationSettings

	/** Read and return a settings flag from the record store.
	 *
	 * @param id  the sound or vibration record id
	 * @return <code>a FALSE or TRUE</code>
	 * @throws RecordStoreException
	 */
	private static int readFlag(int id) throws RecordStoreException {
		openStore();
		int retVal =-1;
		if ( id != vibrationRecordId && id != soundRecordId) {
			closeStore();
			throw new IllegalArgumentException("getValue(id) - invalid id: " + id);
		}

		byte[] bytes = store.getRecord(id);
		retVal = bytes[0];

		closeStore();
		return retVal;
	} //readFlag


	/** Utility method to open the record store.
	 */
	private static void openStore() throws RecordStoreException {

	
		if (store == null) {
			store = RecordStore.openRecordStore("Settings", true);
		}
		// An empty store gets its five records here: sound on, vibration off, level 1 and both
		// scores 0.
		if (store.getNumRecords() == 0) {
			// we initialize the sound, vibration, level,
			//     high score and level score records
			soundRecordId = store.addRecord(GAME_VALUES, 1,
					1);
			
			 vibrationRecordId = store.addRecord(GAME_VALUES, 0,
					1);
levelRecordId=store.addRecord(GAME_VALUES, 1,
					1);
	 byte[] requiredArray = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  try{
     dos.writeShort(0);
requiredArray =baos.toByteArray();
 dos.close();
 highScoreRecordId=store.addRecord(requiredArray,0,requiredArray.length);
 levelScoreRecordId=store.addRecord(requiredArray,0,requiredArray.length);
  }catch(IOException ioe){throw new RecordStoreException();}


		}//if(store.getNumRecords() == 0)
	}//openStore()
	/** Resets the stored high score to 0.*/
	static void resetHighScore() {
		try{ openStore();
		 byte[] requiredArray = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  dos.writeShort(0);
  requiredArray =baos.toByteArray();
 dos.close();
  store.setRecord(highScoreRecordId,requiredArray,0,requiredArray.length);
  savedHighScore = 0;
  closeStore();
    } catch (Exception e) {
    System.out.println("error in reseting highScore");}

	}



	/** Sets the difficulty, if it is between 1 and 4.
	 *
	 * @param x  the new difficulty
	 */
	public static void setDifficulty(int x) {
		if (1 <= x && x <= 4) {
			difficulty = (short)x;
		}
	}

	/** Sets the difficulty  back to 1.
	 */
	public static void resetDifficulty() {
		setDifficulty(1);
	}



	/** Stores the current score as high score if it beats the saved one.
	 */
	static void saveHighScore() {
		try {
		// The check uses the cached value, not the store, and an equal score is not written.
		if(savedHighScore>=currentScore)
		return ;	
			openStore();

		 byte[] requiredArray = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  dos.writeShort(currentScore);
  requiredArray =baos.toByteArray();
 dos.close();
			store.setRecord( highScoreRecordId, requiredArray
					, 0, requiredArray.length);
			savedHighScore = currentScore;
			closeStore();
		} catch (Exception e) {
			System.out.println("error int setting highScore e = " + e.toString());
		}
	}//saveHighScore


	static void saveLevel( int level) {
		try {
	

			openStore();
			byte[] requiredArray = new byte[1];
		requiredArray[0] = (byte)level;
			
			store.setRecord( levelRecordId, requiredArray, 0, 1);
			requiredArray = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  dos.writeShort(currentScore);
  requiredArray =baos.toByteArray();
 dos.close();
			store.setRecord( levelScoreRecordId, requiredArray
					, 0, requiredArray.length);

			closeStore();
		} catch (Exception e) {
		 e.printStackTrace();
			System.out.println("error in keeping level e = " + e.toString());
		}
	}//saveLevel

static void resetScore(){
currentScore=0;
}
	/** Advances to the next difficulty.
	 */
	public static void nextDifficulty() {
		// At 4 this has no effect, since setDifficulty ignores 5.
		setDifficulty(difficulty + 1);
	} //nextDifficulty


	/** Saves the sound setting into the record store.
	 *
	 * @param value  the new sound setting
	 */
	static void saveSound( boolean value ) {
		try {
			writeFlag(soundRecordId, value);
		} catch (Exception e) {
			System.out.println("error setting sound e = " + e.toString());
		}
	}

	/** Write a settings flag to the record store.
	 *
	 * @param id  the sound or vibration record id
	 * @param flag  the value to write
	 * @throws RecordStoreException
	 */
	private static void writeFlag(int id, boolean flag) throws RecordStoreException {

		openStore();

		if ( id != vibrationRecordId && id != soundRecordId) {
			throw new IllegalArgumentException("setValue(id) - invalid id: " + id);
		}

		byte[] bytes = new byte[1];
		bytes[0] = flag ? TRUE : FALSE;
		store.setRecord( id, bytes, 0, bytes.length);

		closeStore();
	}
}//class
