/*
 * Loads startup assets and saved settings in small steps, so a caller can spread the work across
 * several calls. advanceStage runs one numbered stage per call. The stages load images through the
 * inherited cache, build bitmap fonts from an image plus a metrics file, and then read persisted
 * values from a record store into static fields. Those statics are shared application state.
 * generateCode builds a time-seeded random code, and readActiveCode supplies the fallback
 * activation code from a bundled resource.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class StartupLoader extends AppUtils {
	public ScreenManager context;
	public TaskRunner taskRunner;
	public int stage = 0;
	public Image font_sew8003ImageR, tahoma8ImageB, font_arial12_bold_blackImage, tahoma8ImageR;
	public Image font_sew8003Image, font_arial12_boldImage, headerImage;
	public RandomGenerator random = new RandomGenerator();
	public static int maxTextLength = 130;

	public Image logoImage;
	public Image font_arial12_blackImage;
	public Image codeImage;
	public TextUtil sew8003RedFont;
	public TextUtil arial12BoldBlackFont;
	public TextUtil tahoma8Font;
	public TextUtil tahoma8RedFont;
	public TextUtil arial12Font;
	public TextUtil arial12BoldFont;
	public TextUtil sew8003Font;

	public Image footerImage;
	public static String registerUrl = "http://n1.sms-portal.example/register.aspx";       // ĐK
	public static String sendMessageUrl = "http://n1.sms-portal.example/sendmessage.aspx";
	public static String checkVersionUrl = "http://n1.sms-portal.example/checkversion.aspx";
	public static String configUrl = "http://n1.sms-portal.example/getconfig.aspx";
	public static String requestMsgUrl = "http://n1.sms-portal.example/requestmsg.aspx";

	public static String serverUrl = "";
	public static String activeCode = "";
	public static int messageServiceCount = 0;
	public static String appVersion = "1.9", buildNumber = "13";
	public static String phoneNumber = "";
	public static String releaseDate = "11/11/2008";
	public static String freeSmsLeft = "";
	public static String gprsSms = "";
	public static String gprsTarget = "";
	public static String registerLabel = "ma reg";
	public static String shortCode = "8775";
	public static String changeNumberSms = "";
	public static String changeNumberTarget = "";
	public static String extraText3 = "";
	public static String imeiSent;

	public String language = "vn_Vn";
	public String layoutMode = "GRID_MODE";
	public static long contentLength = 1;

	public static int retryCount = 0;
	public static int messageLimit = 0; 
	public static int bytesReceived = 0;
	public static String imei = "";
	public static String checkedValue = "CHECKED";
	public static Hashtable cache;

	public static long loadingMax = 100;
	public static long loadingValue = 1;
	
	public static int freeSmsPerDay = 50; 
	/**
	 * Construct the loader that loads assets
	 */
	public StartupLoader(ScreenManager context) {
		// Each new loader replaces the shared static cache with an empty table.
		cache = new Hashtable();
		this.context = context;
		taskRunner = context.display;
		Log.log("Context");
	}

	/**
	 * Return false when this has finished loading.
	 */
	public final boolean advanceStage() {
		// Each call does the work of the current stage and then advances it. Stage 10 returns
		// false without incrementing, so later calls keep returning false. Stages 6, 8 and 9 do
		// nothing but still take one call each.
		switch (stage) {
			case 0 : 
				logoImage = loadCachedImage("/logoTV.png");
				break;
			case 1 : 
				loadCachedImage("/read.png");
				loadCachedImage("/unread.png");
				loadCachedImage("/options.png");
				break;
			case 2 : // Load footer
				footerImage = loadCachedImage("/footer.png");
				break;
			case 3 : // Load background				
				loadCachedImage("/bg_text.png");
				headerImage = loadCachedImage("/header.png");
				loadCachedImage("/logoTV.png");
				loadCachedImage("/free_mess.png");
				break;
			// Each font pairs a glyph image with a metrics file. The red and black tahoma fonts
			// share one metrics file, and so do the two arial bold fonts.
			case 4 : // Load Fonts
				font_arial12_bold_blackImage = loadCachedImage("/font/font_arial12_bold_black.png");
				arial12BoldBlackFont = new TextUtil(this, font_arial12_bold_blackImage, "/font/font_arial12_bold.dat", 0);
				font_sew8003ImageR = loadCachedImage("/font/font_sew8003_red.png");
				sew8003RedFont = new TextUtil(this, font_sew8003ImageR, "/font/font_sew8003.dat", 0);
				tahoma8ImageB = loadCachedImage("/font/font_tahoma8_black.png");
				tahoma8Font = new TextUtil(this, tahoma8ImageB, "/font/font_tahoma8.dat", 0);
				tahoma8ImageR = loadCachedImage("/font/font_tahoma8_red.png");
				tahoma8RedFont = new TextUtil(this, tahoma8ImageR, "/font/font_tahoma8.dat", 0);
				font_arial12_blackImage = loadCachedImage("/font/font_arial12_black.png");
				arial12Font = new TextUtil(this, font_arial12_blackImage, "/font/font_arial12.dat", 0);
				font_arial12_boldImage = loadCachedImage("/font/font_arial12_bold_black.png");
				arial12BoldFont = new TextUtil(this, font_arial12_boldImage, "/font/font_arial12_bold.dat", 0);
				font_sew8003Image = loadCachedImage("/font/font_sew8003.png");
				sew8003Font = new TextUtil(this, font_sew8003Image, "/font/font_sew8003.dat", 0);
				break;
			case 5 :
				codeImage = loadCachedImage("/code.png");
				break;
			case 6 :
				break;
			// Each record read falls back to a default when the entry is missing or decoding or
			// parsing fails. On a store with no entries this gives the active code from the
			// bundled resource, an empty phone number, the default language, imeiSent "0", zero
			// limit and service counts, and freeSmsPerDay messages left.
			case 7 : // load data tu record

				ByteArrayOutputStream baos = readRecordData("MOBION_RS", 1);
				try {
					if (baos != null)
						activeCode = new String((baos).toByteArray(), "ISO-8859-1");
					else
						activeCode = readActiveCode();
				} catch (Exception e) {
					activeCode = readActiveCode();
				}
				baos = readRecordData("MOBION_RS", 2);
				try {
					if (baos != null)
						phoneNumber = new String((baos).toByteArray(), "ISO-8859-1");
					else
						phoneNumber = "";
				} catch (Exception e) {
					phoneNumber = "";
				}
				baos = readRecordData("MOBION_RS", 7);
				try {
					if (baos != null)
						language = new String((baos).toByteArray(), "ISO-8859-1");
					else
						language = "vn_Vn";
				} catch (Exception e) {
					language = "vn_Vn";
				}
				// ItemData is constructed with the resolved language, so this line has to follow
				// the language read.
				new ItemData(language);
				baos = readRecordData("MOBION_RS", 9);
				try {
					if (baos != null)
						imeiSent = new String((baos).toByteArray(), "ISO-8859-1");
					else
						imeiSent = "0";
				} catch (Exception e) {
					imeiSent = "0";
				}
				baos = readRecordData("MOBION_RS", 8);
				try {
					if (baos != null)
						messageLimit = Integer.parseInt(new String((baos).toByteArray(), "ISO-8859-1"));
					else
						messageLimit = 0;
				} catch (Exception e) {
					messageLimit = 0;
				}
				// imei is overwritten only when the "phone.imei" property is present and readable;
				// otherwise it keeps its previous value.
				String IMEI = "";
				try {
					if (IMEI.equals(""))
						IMEI = System.getProperty("phone.imei");
				} catch (Exception e) {
				}
				;

				if (IMEI != null)
					imei = IMEI;

				baos = readRecordData("MOBION_RS", 5);
				try {
					if (baos != null)
						messageServiceCount = Integer.parseInt(new String((baos).toByteArray(), "ISO-8859-1"));
					else
						messageServiceCount = 0;
				} catch (Exception e) {
					messageServiceCount = 0;
				}
				Log.log("So luong message service: " + messageServiceCount);

				baos = readRecordData("MOBION_RS", 4);
				try {
					if (baos != null)
						freeSmsLeft = new String((baos).toByteArray(), "ISO-8859-1");
					else
						freeSmsLeft = Integer.toString(freeSmsPerDay);
				} catch (Exception e) {
					freeSmsLeft = Integer.toString(freeSmsPerDay);
				}
				System.gc();
				baos = readRecordData("MOBION_RS", 6);
				try {
					if (baos != null)
						layoutMode = new String((baos).toByteArray(), "ISO-8859-1");
					else
						layoutMode = "GRID_MODE";
				} catch (Exception e) {
					layoutMode = "GRID_MODE";
				}
				layoutMode = "GRID_MODE";
				System.gc();
				baos = readRecordData("MOBION_RS", 8);
				try {
					if (baos != null)
						checkedValue = new String((baos).toByteArray(), "ISO-8859-1");
					else
						checkedValue = "CHECKED";
				} catch (Exception e) {
					checkedValue = "CHECKED";
				}

				break;
			case 8 :

				break;

			case 9 :

				break;

			case 10 :

				return false;
		}
		stage++;
		return true;
	}

	/**
	 * Returns the result of formatGmtDate(1) followed by 16 characters, using a generator seeded
	 * with the current time. For cc from 0 to 61, values below 10 give a digit. Values 10 to 35
	 * give 'A' plus cc-10, so cc 12 is byte 67, 'C'. Values 36 to 61 give 'a' plus cc-36, so cc 40
	 * is byte 101, 'e'. The final toUpperCase folds the lowercase letters into uppercase.
	 */
	public final String generateCode() {
		Object obj = null;
		String resultCode = formatGmtDate(1);
		long time;
		time = System.currentTimeMillis();
		random.setSeed(time);
		String retStr = "";
		for (int k = 0; k < 16; k++) {
			int cc = (random.nextInt() % 62);
			retStr = "";
			if (cc < 10) {
				retStr = Integer.toString(cc);
			} else if (cc < 36) {
				byte[] buff = new byte[1];
				buff[0] = (byte) (cc - 10 + 65);
				retStr = new String(buff);
			} else if (cc < 62) {
				byte[] buff = new byte[1];
				buff[0] = (byte) (cc - 36 + 97);
				retStr = new String(buff);
			}
			resultCode += retStr;
		}
		resultCode = resultCode.toUpperCase().trim();
		return resultCode;
	}

	/**
	 * Reads the bundled code resource one char at a time, logs it, and saves it as entry 1 of the
	 * record store so later startups find it there. Any failure, including a missing resource,
	 * returns a fixed default code.
	 */
	private String readActiveCode() {
		InputStream is = getClass().getResourceAsStream("/code.txt");
		char content = 0;
		StringBuffer local = new StringBuffer();
		try {
			while ((content = (char) is.read()) != ((char) -1)) {
				local.append(content);
			}
			Log.log("Active Code  = '" + local.toString() + "'");
			byte[] EntryValue = (local.toString().getBytes(("ISO-8859-1")));
			saveRecord("MOBION_RS", 1, EntryValue);
			return local.toString();
		} catch (Exception ecep) {
			return "app_vendortelecom_vendorgroup";
		}
	}
}
