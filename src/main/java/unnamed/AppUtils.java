/*
 * Static and instance helpers for a MIDlet: splitting, joining and padding strings, unescaping XML
 * entities, formatting dates in a fixed GMT+07:00 zone and validating them, turning kXML parses
 * into KeyValueStore trees and then into RecordData, StringTriple, SongInfo or GameInfo objects,
 * storing records in RMS, and loading images from resources or a URL. Records written by
 * saveRecord begin with an int id and an int payload length. readRecordData and deleteRecordById
 * find records by scanning every record for that leading id. Parsed trees are walked as a root
 * whose items are elements carrying attribute keys. Images loaded by name are shared through
 * StartupLoader.cache.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.kxml2.io.KXmlParser;

public class AppUtils
{
  /**
   * Returns the widest measured width among the strings, or 0 for an empty vector; the first
   * element seeds the maximum, so every width is compared whatever its sign.
   */
  public static int findMaxValue(Vector items, TextUtil textUtil)
  {
    int val = 0;
    for (int i = 0; i < items.size(); i++) {
      String temp = (String)items.elementAt(i);
      int tempWidth = textUtil.measureWidth(temp);
      Log.log("***" + tempWidth + "***");
      if (i == 0) {
        val = tempWidth;
      } else if (val < tempWidth) {
        val = tempWidth;
      }
    }

    return val;
  }

  /**
   * Returns the image for a resource name from the shared StartupLoader.cache, creating and
   * storing it on first use; a failed load logs the name and returns null without caching it, so a
   * later call tries again.
   */
  public static Image loadCachedImage(String imageName)
  {
    try {
      if (StartupLoader.cache.containsKey(imageName)) {
        return (Image)StartupLoader.cache.get(imageName);
      }
      Image image = Image.createImage(imageName);
      StartupLoader.cache.put(imageName, image);
      return image;
    } catch (IOException e) {
      Log.log(imageName);
    }return null;
  }

  /**
   * Left-pads the decimal form of num with pad once per missing character; e.g. padLeft(7, "0", 2)
   * gives "07", and a number already len or more characters long, such as 123 with len 2, comes
   * back unchanged rather than truncated.
   */
  public static String padLeft(int num, String pad, int len)
  {
    String store = Integer.toString(num);
    String result = "";
    if (store.length() < len) {
      for (int i = 0; i < len - store.length(); i++) {
        result = result + pad;
      }
    }
    result = result + store;
    return result;
  }

  /**
   * Formats the current time in the fixed GMT+07:00 zone: i equal to 0 gives dd/MM/yyyy, and any
   * other value gives a 16-digit yyyyMMddHHmmss stamp followed by hundredths of a second.
   */
  public final String formatGmtDate(int i)
  {
    String date = null;
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+07:00"));
    calendar.setTime(new Date());
    if (i == 0)
    {
      // Calendar months are zero-based, hence the +1 here and in the stamp below.
      date = padLeft(calendar.get(Calendar.DAY_OF_MONTH), "0", 2) + "/" + padLeft(calendar.get(Calendar.MONTH) + 1, "0", 2) + "/" + padLeft(calendar.get(Calendar.YEAR), "0", 4);
    }
    else
    {
      // Milliseconds divided by 10 give hundredths from 0 to 99, so 345 ms becomes "34" and two
      // digits always suffice.
      date = "" + padLeft(calendar.get(Calendar.YEAR), "0", 4) + padLeft(calendar.get(Calendar.MONTH) + 1, "0", 2) + padLeft(calendar.get(Calendar.DAY_OF_MONTH), "0", 2) + padLeft(calendar.get(Calendar.HOUR_OF_DAY), "0", 2) + padLeft(calendar.get(Calendar.MINUTE), "0", 2) + padLeft(calendar.get(Calendar.SECOND), "0", 2) + padLeft(calendar.get(Calendar.MILLISECOND) / 10, "0", 2);
    }

    return date;
  }

  /**
   * Replaces the five predefined XML entities, each through a split on the entity and a join with
   * its character.
   */
  public final String unescapeXml(String entityRef)
  {
    String result = entityRef;
    String[] aux = split(result, "&quot;");
    result = join(aux, "\"");
    aux = split(result, "&lt;");
    result = join(aux, "<");
    aux = split(result, "&gt;");
    result = join(aux, ">");
    aux = split(result, "&apos;");
    result = join(aux, "'");
    // &amp; is handled last so that an escaped entity is unescaped only one level: "&amp;lt;"
    // becomes "&lt;", not "<".
    aux = split(result, "&amp;");
    result = join(aux, "&");
    return result;
  }

  /**
   * Cuts the string at each occurrence of separator and keeps empty pieces: "a,,b" with "," gives
   * ["a", "", "b"]. A string without the separator gives a one-element array, so the result is
   * never empty.
   */
  public static String[] split(String original, String separator)
  {
  
    Vector nodes = new Vector();
    int index = original.indexOf(separator);
    while (index >= 0) {
      nodes.addElement(original.substring(0, index));
      // Searching resumes just after the match, so matches never overlap.
      original = original.substring(index + separator.length());
      index = original.indexOf(separator);
    }
    nodes.addElement(original);

    String[] result = new String[nodes.size()];
    if (nodes.size() > 0) {
      for (int loop = 0; loop < nodes.size(); loop++) {
        result[loop] = ((String)nodes.elementAt(loop));
      }
    }

    return result;
  }

  /**
   * Concatenates the pieces with delimiter between them by appending it after each piece and
   * trimming the trailing copy; an empty array yields "". Joining split's output with the same
   * separator rebuilds the input.
   */
  public static String join(String[] s, String delimiter) {
    String result = "";
    for (int i = 0; i < s.length; i++) {
      result = result + s[i] + delimiter;
    }

    if (result.length() > 0) {
      result = result.substring(0, result.length() - delimiter.length());
    }
    return result;
  }

  /**
   * Reads the payload of record recordID from the SERVICE_RS store as an ISO-8859-1 string. A
   * non-numeric id, or a missing or empty record whose null from readRecordData reaches
   * toByteArray, ends in the catch and gives null.
   */
  public final String readRecordString(String recordID)
  {
    String args = "";
    try {
      Log.log("Yes 151: '" + recordID + "'");
      ByteArrayOutputStream baos = readRecordData("SERVICE_RS", Integer.parseInt(recordID));
      Log.log("No 153: '" + recordID + "'  " + baos);
      args = new String(baos.toByteArray(), "ISO-8859-1");
      Log.log("RMS 155: '" + recordID + "'");
      Log.log("RMS: " + args);
    } catch (Exception e) {
      Log.log("RMS READING : " + e);
      args = null;
    }return args;
  }

  /**
   * Loads /xml/<id>.xml from the application's resources as ISO-8859-1 text, or gives null if the
   * resource is absent or reading fails.
   */
  public final String readXmlResource(String id)
  {
    String args = "";
    Log.log("FILE READING id: " + id);
    try {
      InputStream is = getClass().getResourceAsStream("/xml/" + id + ".xml");
      Log.log("FILE READING : " + "/xml/" + id + ".xml");
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] b = new byte[100];
      int i = is.read(b);
      // Reading stops at the first read that returns 0 or -1.
      while (i > 0) {
        baos.write(b, 0, i);
        b = new byte[100];
        i = is.read(b);
      }
      is.close();
      args = new String(baos.toByteArray(), "ISO-8859-1");
    } catch (Exception e) {
      Log.log("FILE READING : " + e);
      args = null;
    }
   
    return args;
  }

  /**
   * Parses the stream as ISO-8859-1 XML with kXML and builds a KeyValueStore tree; any exception
   * is logged and gives null.
   */
  public static KeyValueStore parseXml(ByteArrayInputStream stream)
  {
    try
    {
      InputStreamReader reader = new InputStreamReader(stream, "ISO-8859-1");
      KXmlParser xml = new KXmlParser();
      xml.setInput(reader);
      XmlBuilder builder = new XmlBuilder();
      return builder.build(xml, true);
    }
    catch (Exception e) {
      Log.log("error: " + e);
    }return null;
  }

  /**
   * Turns each child of the root into a RecordData, matching attribute names in any case and
   * ignoring unknown ones; any exception gives null for the whole list.
   */
  public final Vector parseContentList(KeyValueStore xml)
  {
    try {
      Vector list = new Vector();
      KeyValueStore tempStore = null;
      for (int i = 0; i < xml.items.size(); i++) {
        RecordData item = new RecordData();
        tempStore = (KeyValueStore)xml.items.elementAt(i);
        String[] keys = tempStore.keys();
        for (int j = 0; j < keys.length; j++) {
          if (keys[j].equalsIgnoreCase("contenttitle")) {
            item.title = tempStore.get(keys[j]);
          } else if (keys[j].equalsIgnoreCase("contenttype")) {
            item.type = tempStore.get(keys[j]);
          } else if (keys[j].equalsIgnoreCase("gameurl")) {
            item.gameUrl = tempStore.get(keys[j]);
          } else if (keys[j].equalsIgnoreCase("pageindex")) {
            item.pageIndex = tempStore.get(keys[j]);
          } else if (keys[j].equalsIgnoreCase("pagesum")) {
            item.pageSum = tempStore.get(keys[j]);
          }
        }
        
        // When the item has children, content is the first child's text; if that text is null or
        // the type is "3", the children are serialized back to markup instead. Items without
        // children keep RecordData's default content.
        if (tempStore.items.size() > 0) {
          item.content = ((KeyValueStore)tempStore.items.elementAt(0)).text;
          if ((item.content == null) || (item.type.equals("3")))
          {
            item.content = toXmlString(tempStore);
          }
        }
        list.addElement(item);
      }
      return list;
    }
    catch (Exception e) {
      Log.log("error: " + e);
    }return null;
  }

  /**
   * Serializes an element's children back to XML text recursively. A child with no serialized
   * content becomes a self-closing tag when it has a name, or its text when it has none; otherwise
   * it is wrapped in opening and closing tags. E.g. a child named b with attribute x=1 and no
   * children yields <b x="1" />.
   */
  private String toXmlString(KeyValueStore curElement)
  {
    String result = "";
    for (int i = 0; i < curElement.items.size(); i++) {
      KeyValueStore store = (KeyValueStore)curElement.items.elementAt(i);
      String tempResult = toXmlString(store);
      if (tempResult.equals(""))
        if (store.name != null) {
          result = result + "<" + store.name + buildAttributes(store.keys(), store) + " />";
        }
        else
        {
          result = result + store.text;
        }
      else {
        result = result + "<" + store.name + buildAttributes(store.keys(), store) + ">";
        result = result + tempResult + "</" + store.name + ">";
      }
    }

    return result;
  }

  /**
   * Renders each key as key="value" with a leading space, so the result can follow a tag name
   * directly.
   */
  private static String buildAttributes(String[] keys, KeyValueStore curElement) {
    String result = "";
    for (int i = 0; i < keys.length; i++) {
      result = result + " " + keys[i] + "=\"" + curElement.get(keys[i]) + "\"";
    }

    return result;
  }


  /**
   * Appends a record of id, payload length and payload to the named store, creating the store if
   * needed; an id of -1 saves nothing. A record whose id already exists is added beside it, not
   * replaced. Exceptions are swallowed, and the store is closed in finally once it has been
   * opened.
   */
  public static void saveRecord(String storeName, int id, byte[] bstr)
  {
    RecordStore rs = null;
    if (id == -1) {
      return;
    }
    try
    {
      String s = new String(bstr, "ISO-8859-1");
      Log.log("Save to RMS: " + s);
      rs = RecordStore.openRecordStore(storeName, true);

      // Record layout: id, payload length, payload
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dataOut = new DataOutputStream(baos);
      dataOut.writeInt(id);
      dataOut.writeInt(bstr.length);
      dataOut.write(bstr, 0, bstr.length);
      dataOut.flush();
      dataOut.close();
      byte[] b = baos.toByteArray();
      rs.addRecord(b, 0, b.length);

      s = new String(bstr, "ISO-8859-1");
      Log.log("Save to RMS ok: " + s); } catch (Exception e) {
    }
    finally {
      try {
        if (rs != null)
          rs.closeRecordStore();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Builds one StringTriple per child of the root, filling id, name and url from the attributes i,
   * n and u in any case; any parse failure gives null.
   */
  public static Vector parseItemList(ByteArrayInputStream stream)
  {
    try {
      InputStreamReader reader = new InputStreamReader(stream, "ISO-8859-1");
      KXmlParser xml = new KXmlParser();
      xml.setInput(reader);
      XmlBuilder builder = new XmlBuilder();
      KeyValueStore store = builder.build(xml, true);
      Vector result = new Vector();
      int i = 0;
      for (i = 0; i < store.items.size(); i++) {
        StringTriple item = new StringTriple();
        KeyValueStore tempStore = (KeyValueStore)store.items.elementAt(i);
        String[] keys = tempStore.keys();
        for (int k = 0; k < keys.length; k++) {
          if (keys[k].equalsIgnoreCase("i")) {
            item.id = tempStore.get(keys[k]);
          } else if (keys[k].equalsIgnoreCase("n")) {
            item.name = tempStore.get(keys[k]);
          } else if (keys[k].equalsIgnoreCase("u")) {
            item.url = tempStore.get(keys[k]);
          }
        }
        result.addElement(item);
      }
      return result;
    }
    catch (Exception e) {
      Log.log("error: " + e);
    }return null;
  }

  /**
   * Reads only the first child of the root, whose mid, mp3, song, author, albumName, sms and
   * target attributes fill the SongInfo. A root with no children throws inside the try and so
   * yields null.
   */
  public static SongInfo parseSongInfo(ByteArrayInputStream stream)
  {
    try
    {
      InputStreamReader reader = new InputStreamReader(stream, "ISO-8859-1");
      KXmlParser xml = new KXmlParser();
      xml.setInput(reader);
      XmlBuilder builder = new XmlBuilder();
      KeyValueStore store = builder.build(xml, true);
      KeyValueStore tempStore = null;
      SongInfo info = new SongInfo();
      tempStore = (KeyValueStore)store.items.elementAt(0);
      String[] keys = tempStore.keys();
      for (int k = 0; k < keys.length; k++) {
        if (keys[k].equalsIgnoreCase("mid")) {
          info.downloadUrl = tempStore.get(keys[k]);
        }
        else if (keys[k].equalsIgnoreCase("mp3")) {
          info.url = tempStore.get(keys[k]);
        }
        else if (keys[k].equalsIgnoreCase("song")) {
          info.songName = tempStore.get(keys[k]);
        }
        else if (keys[k].equalsIgnoreCase("author")) {
          info.artist = tempStore.get(keys[k]);
        }
        else if (keys[k].equalsIgnoreCase("albumName")) {
          info.album = tempStore.get(keys[k]);
        }
        else if (keys[k].equalsIgnoreCase("sms")) {
          info.smsContent = tempStore.get(keys[k]);
        }
        else if (keys[k].equalsIgnoreCase("target"))
          info.smsNumber = tempStore.get(keys[k]);
      }
      return info; } catch (Exception e) {
      Log.log("error: " + e);
    }return null;
  }

  /**
   * Builds one GameInfo per child of the root from the attribute names i, n, u, t, size, sms,
   * target, r and irc, matched in any case. Unmatched attributes are skipped, and any failure
   * gives null.
   */
  public static Vector parseLinkList(ByteArrayInputStream stream)
  {
    try {
      InputStreamReader reader = new InputStreamReader(stream, "ISO-8859-1");
      KXmlParser xml = new KXmlParser();
      xml.setInput(reader);
      XmlBuilder builder = new XmlBuilder();
      KeyValueStore store = builder.build(xml, true);
      Vector result = new Vector();
      KeyValueStore tempStore = null;
      for (int i = 0; i < store.items.size(); i++) {
        GameInfo item = new GameInfo();
        tempStore = (KeyValueStore)store.items.elementAt(i);
        String[] keys = tempStore.keys();
        for (int k = 0; k < keys.length; k++) {
          if (keys[k].equalsIgnoreCase("i")) {
            item.id = tempStore.get(keys[k]);
          } else if (keys[k].equalsIgnoreCase("n")) {
            item.name = tempStore.get(keys[k]);
          } else if (keys[k].equalsIgnoreCase("u")) {
            item.url = tempStore.get(keys[k]);
          }
          else if (keys[k].equalsIgnoreCase("t")) {
            item.type = tempStore.get(keys[k]);
          }
          else if (keys[k].equalsIgnoreCase("size")) {
            item.size = tempStore.get(keys[k]);
          }
          else if (keys[k].equalsIgnoreCase("sms")) {
            item.sms = tempStore.get(keys[k]);
          }
          else if (keys[k].equalsIgnoreCase("target")) {
            item.target = tempStore.get(keys[k]);
          }
          else if (keys[k].equalsIgnoreCase("r")) {
            item.rating = tempStore.get(keys[k]);
          }
          else if (keys[k].equalsIgnoreCase("irc")) {
            item.irc = tempStore.get(keys[k]);
          }
        }
        result.addElement(item);
      }
      return result;
    }
    catch (Exception e) {
      Log.log("error: " + e);
    }return null;
  }

  /**
   * Scans the store for the first record whose leading int, the id written by saveRecord, equals
   * id, and deletes it. Errors are logged and return false, and the store is closed in finally.
   */
  public static boolean deleteRecordById(String storeName, int id)
  {
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore(storeName, true);

      RecordEnumeration re = rs.enumerateRecords(null, null, true);
      int numRecords = re.numRecords();
      for (int i = 0; i < numRecords; i++) {
        int itemId = re.nextRecordId();
        byte[] mByte = rs.getRecord(itemId);
        ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
        DataInputStream dis = new DataInputStream(bais);

        int idd = dis.readInt();
        if (idd == id) {
          Log.log("Delete record id: " + itemId);
          dis.close();
          bais.close();
          rs.deleteRecord(itemId);
          return true;
        }
      }
    } catch (InvalidRecordIDException ie) {
      Log.log("Error RMS:" + ie);
      return false;
    }
    catch (Exception e) {
      Log.log("Error RMS:" + e);
      return false;
    } finally {
      try {
        if (rs != null) {
          rs.closeRecordStore();
        }
      } catch (Exception e) {
      }
    }
    return true;
  }

  /**
   * Returns the payload of the first record whose leading int equals id, read using the length
   * stored after that int. Gives null if no record matches, if the payload length is 0, or if an
   * error occurs before a match.
   */
  public static ByteArrayOutputStream readRecordData(String storeName, int id)
  {
    RecordStore rs = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    boolean found = false;
    try {
      RecordEnumeration re = (rs = RecordStore.openRecordStore(storeName, true)).enumerateRecords(null, null, true);
      int numRecords = re.numRecords();
      for (int i = 0; i < numRecords; i++) {
        int itemId = re.nextRecordId();
        byte[] mByte = rs.getRecord(itemId);
        ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
        DataInputStream dis = new DataInputStream(bais);

        int idd = dis.readInt();
       
        if (idd == id) {
          // For id 5 with a 3-byte payload the record is 4 + 4 + 3 = 11 bytes; lenbyte here is 3,
          // and the payload bytes follow it.
          int lenbyte = dis.readInt();

          byte[] mmByte = new byte[lenbyte];
          dis.read(mmByte);
          baos.write(mmByte);

          found = true;
          dis.close();
          bais.close();
          if (lenbyte == 0)
          {
            return null;
          }

          break;
        }
      }
    }
    catch (InvalidRecordIDException ie)
    {
      Log.log("Error RMS:" + ie);
    } catch (Exception e) {
      Log.log("Error RMS:" + e);
    } finally {
      try {
        if (rs != null)
          rs.closeRecordStore();
      }
      catch (Exception e)
      {
      }
    }
    if (found) {
      return baos;
    }
    return null;
  }

  /**
   * Checks a date laid out as dd?mm?yyyy, taking day, month and year from fixed character
   * positions, so any single-character separator works. E.g. "29/02/2023" fails because 2023 is
   * not a leap year, while "29/02/2024" passes. Short or non-numeric input throws and gives false.
   */
  public final boolean isValidDate(String date)
  {
    try
    {
      int day = Integer.parseInt(date.substring(0, 2));
      int month = Integer.parseInt(date.substring(3, 5));
      int year = Integer.parseInt(date.substring(6, 10));
      if (month > 12 || month < 1 || day < 1) {
        return false;
      }

      Log.log("Checkdate: " + date + ":" + day + "-" + month + "-" + year);

      // These months have 31 days.
      if ((month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10) || (month == 12))
      {
        if (day <= 31) {
          return true;
        }
        return false;
      }if (month == 2) {
        if (isLeapYear(year)) {
          if (day <= 29) {
            return true;
          }
          return false;
        }

        if (day <= 28) {
          return true;
        }
        return false;
      }

      // The remaining months, April, June, September and November, allow 30 days.
      if (day <= 30) {
        return true;
      }
      return false;
    }
    catch (Exception e) {
      Log.log("Checkdate: " + e);
    }return false;
  }

  /**
   * Gregorian rule: a year divisible by 4 is a leap year unless it is divisible by 100 and not by
   * 400, so 1900 is not a leap year and 2000 is.
   */
  public static boolean isLeapYear(int year) {
    boolean leap = false;

    if (year % 4 == 0) {
      if (year % 100 != 0) {
        leap = true;
      }
      else if (year % 400 == 0) {
        leap = true;
      } else {
        leap = false;
      }
    }
    else leap = false;

    return leap;
  }

  /**
   * True only when no slot is null; an empty array counts as all loaded.
   */
  public static boolean allLoaded(Image[] images) {
    for (int loop = 0; loop < images.length; loop++) {
      if (images[loop] == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Downloads an image from a URL and decodes it, then adds its size to
   * StartupLoader.bytesReceived. For thumbnails it also keeps the raw bytes in the screen's
   * albumData slot for the current row and column. I/O errors propagate to the caller.
   */
  public static Image downloadImage(String imageUrl, GameListScreen screen, boolean isThumbnail) throws IOException {
    ContentConnection hc = (ContentConnection)Connector.open(imageUrl);

    System.out.println("URL2: " + imageUrl);

    DataInputStream dis = null;
    ByteArrayOutputStream bas = null;
    try {
      dis = hc.openDataInputStream();
      int len = (int)hc.getLength();
      byte[] imageData;
      // With a known length, exactly len bytes are read in 512-byte pieces; readFully throws
      // EOFException if the stream ends early.
      if (len >= 0)
      {
        bas = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        int remaining = len;
        while (remaining > 0) {
          int n = Math.min(remaining, chunk.length);
          dis.readFully(chunk, 0, n);
          bas.write(chunk, 0, n);
          remaining -= n;
        }
        imageData = bas.toByteArray();
      } else {
        bas = new ByteArrayOutputStream();
        int count = 0;
        int offset = 0;
        imageData = new byte[512];
        // With an unknown length, the buffer grows to offset + 512 whenever fewer than 512 bytes
        // remain after offset, until read returns 0 or -1. E.g. after a full first read offset is
        // 512, and the buffer becomes 1024 bytes.
        do
        {
          if (imageData.length < offset + 512) {
            byte[] newBuff = new byte[offset + 512];
            System.arraycopy(imageData, 0, newBuff, 0, imageData.length);
            imageData = newBuff;
          }
          count = dis.read(imageData, offset, 512);
          if (count > 0) {
            offset += count;
          }
        }while (count > 0);
        // only the bytes read, up to the end of the stream
        bas.write(imageData, 0, offset);
        imageData = bas.toByteArray();
      }
      
     
      Image downloadImage = Image.createImage(imageData, 0, imageData.length);
      if (isThumbnail == true) {
        // The slot index is row-major: column 2 of row 1 with 3 columns gives 2 + 1 * 3 = 5.
        screen.albumData[(screen.albumColIndex + screen.albumRow * screen.columnCount)] = imageData;
      }
      StartupLoader.bytesReceived += imageData.length;
      
      return downloadImage;
    } finally {
      if (hc != null) {
        hc.close();
      }
      if (dis != null) {
        dis.close();
      }
      if (bas != null)
        bas.close();
    }
  }

  /**
   * Reports whether the optional PIM API is present by checking that the microedition.pim.version
   * system property is set; any exception counts as unsupported.
   */
  public static boolean isPimSupported()
  {
    boolean supported = false;
    try
    {
      supported = System.getProperty("microedition.pim.version") != null;
    }
    catch (Exception e) {
      supported = false;
    }
    return supported;
  }
}
