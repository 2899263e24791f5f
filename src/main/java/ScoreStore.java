/*
 * Persists a six-entry score table and two settings values in device record stores through static
 * methods and shared static streams. Each store keeps a single record with id 1 that is
 * overwritten on each save. Scores are written as an int then a UTF string per entry, settings as
 * two ints. Any failure is swallowed, so arrays and settings keep their previous values.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
  static ByteArrayInputStream readStream;
  static ByteArrayOutputStream writeStream;
  static DataInputStream dataIn;
  static DataOutputStream dataOut;
  /**
   * loadScores reads exactly as many entries as these arrays hold, so the stored record must have
   * been written with the same count.
   */
  static String[] playerNames = { "A", "B", "C", "D", "E", "F" };
  static int[] playerScores = { 0, 0, 0, 0, 0, 0};
  static RecordStore scoreRecords;
  static RecordStore settingsRecords;
  static byte[] recordBuffer;

  static int savedLevel = 1;
  static int savedDifficulty = 1;

  /**
   * Index of the most recently saved entry after sorting.
   */
  static int newEntryIndex;

  /**
   * Selection-style swap sort, highest score first, that keeps names paired with their scores.
   * newEntryIndex tracks where the entry that started at index newEntryIndex (5 after a save) ends up.
   */
  static void sortScores(String[] playerNames, int[] playerScores)
  {
    // Equal scores are never swapped, so a new entry at index 5 stays below existing entries with
    // the same score. Example: scores 5, 3, 9 with newEntryIndex 2; outer 0, inner 2 swaps to 9,
    // 3, 5 and moves the index to 0.
    for(int outer = 0; outer < playerScores.length - 1;outer++)
    {
      for(int inner = outer + 1; inner < playerScores.length; inner++)
      {
        if(playerScores[outer] < playerScores[inner])
        {
          int swapScore = playerScores[outer];
          playerScores[outer] = playerScores[inner];

          if(newEntryIndex == inner)
            newEntryIndex = outer;

          playerScores[inner] = swapScore;

          String swapName = playerNames[outer];
          playerNames[outer] = playerNames[inner];
          playerNames[inner] = swapName;

        }
      }
    }
  }

  static void saveScores(String[] playerNames, int[] playerScores)
  {
    try
    {
      // The second argument creates the store when it does not yet exist.
      scoreRecords = RecordStore.openRecordStore("xbike", true);
      writeStream = new ByteArrayOutputStream();
      dataOut = new DataOutputStream(writeStream);

      // Sorts in place, so the caller's arrays come back reordered as well as being saved. The
      // top score screen sorts again on every paint, which must keep the new entry's place.
      newEntryIndex = 5;
      sortScores(playerNames, playerScores);

      for(int counter = 0; counter < playerNames.length; counter++)
      {
        dataOut.writeInt(playerScores[counter]);
        dataOut.writeUTF(playerNames[counter]);
      }

      recordBuffer = writeStream.toByteArray();

      // The first record added to a store gets id 1, which is why later saves overwrite id 1.
      if(scoreRecords.getNumRecords() > 0)
        scoreRecords.setRecord(1, recordBuffer, 0, recordBuffer.length);
      else
        scoreRecords.addRecord(recordBuffer, 0, recordBuffer.length);

      scoreRecords.closeRecordStore();

      dataOut = null;
      writeStream = null;
    }
    catch (Exception saveException) {}
  }

  static void loadScores(String[] playerNames, int[] playerScores)
  {
    try
    {
      scoreRecords= RecordStore.openRecordStore("xbike", true);

      if(scoreRecords.getNumRecords() > 0)
      {
        // Fields must be read in the order saveScores writes them: int score, then UTF name.
        recordBuffer = scoreRecords.getRecord(1);
        readStream = new ByteArrayInputStream(recordBuffer);
        dataIn= new DataInputStream(readStream);

        for(int counter = 0; counter < playerNames.length; counter++)
        {
          playerScores[counter] = dataIn.readInt();
          playerNames[counter] = dataIn.readUTF();
        }

        dataIn = null;
        readStream = null;
      }

      scoreRecords.closeRecordStore();
    }
    catch (Exception loadException) {}
  }

  static void saveSettings()
  {
    try
    {
      // Settings use a separate store from scores.
      settingsRecords = RecordStore.openRecordStore("retroracer", true);
      writeStream = new ByteArrayOutputStream();
      dataOut = new DataOutputStream(writeStream);

      dataOut.writeInt(savedLevel);
      dataOut.writeInt(savedDifficulty);

      recordBuffer = writeStream.toByteArray();

      if(settingsRecords.getNumRecords() > 0)
        settingsRecords.setRecord(1, recordBuffer, 0, recordBuffer.length);
      else
        settingsRecords.addRecord(recordBuffer, 0, recordBuffer.length);

      settingsRecords.closeRecordStore();     

      dataOut = null;
      writeStream = null;
    }
    catch (Exception saveSettingsException) {}
  }

  static void loadSettings()
  {
    try
    {
      settingsRecords= RecordStore.openRecordStore("retroracer", true);

      if(settingsRecords.getNumRecords() > 0)
      {
        recordBuffer = settingsRecords.getRecord(1);
        readStream = new ByteArrayInputStream(recordBuffer);
        dataIn= new DataInputStream(readStream);

        // Read as level then difficulty, matching saveSettings; if the store is empty the defaults
        // of 1 stay.
        savedLevel = dataIn.readInt();
        savedDifficulty = dataIn.readInt();

        dataIn = null;
        readStream = null;
      }

      settingsRecords.closeRecordStore();
    }
    catch (Exception loadException) {}
  }
}
